/*
 * Drives the public booking endpoints end to end: listing one day's slots, the range limits, slot
 * details, the book, look-up and cancel cycle, and the OpenAPI document with its Swagger UI
 * redirect. Every test reads live slot ids for openDay, so the results depend on the slots
 * generated at startup rather than on fixtures. Each test uses its own slot index, keeping
 * bookings from leaking between tests.
 */
package se.selvaria.bookingapi;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class BookingApiTest extends ApiTestSupport {

    @Test
    void startGeneratesTheSlotsOfEachOpenDayOfTheWindow() throws Exception {
        LocalDate day = openDay();
        // An open day has slots every half hour from 08:00 to 15:30, giving (15.5 − 8) × 2 + 1 =
        // 16.
        mockMvc.perform(get("/api/v1/booking/from/{from}/to/{to}", day, day))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(16)));
    }

    @Test
    void dateRangeMustBeInOrderAndAtMostOneWeek() throws Exception {
        // Both calls are refused: day+1 to day is out of order, and day to day+8 spans more than
        // the one week allowed.
        LocalDate day = openDay();
        mockMvc.perform(get("/api/v1/booking/from/{from}/to/{to}", day.plusDays(1), day))
                .andExpect(status().isBadRequest());
        mockMvc.perform(get("/api/v1/booking/from/{from}/to/{to}", day, day.plusDays(8)))
                .andExpect(status().isBadRequest());
    }

    @Test
    void detailsShowOneSlot() throws Exception {
        // No test books index 0, so its status stays false here.
        String id = slotIdsOfOpenDay().get(0);
        mockMvc.perform(get("/api/v1/booking/details/{id}", id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(id))
                .andExpect(jsonPath("$.status").value(false))
                .andExpect(jsonPath("$.date").value(openDay().toString()))
                .andExpect(jsonPath("$.time").isNotEmpty());
    }

    @Test
    void bookLookUpAndCancelASlot() throws Exception {
        // The slot is freed again at the end, so later tests see index 1 unbooked.
        String id = slotIdsOfOpenDay().get(1);
        String json = bookingJson(id, "booker@example.com");

        mockMvc.perform(post("/api/v1/booking/book").contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isCreated());
        // The look-up is a GET that carries the same JSON body: the slot id together with the
        // booker's email identifies the booking.
        mockMvc.perform(get("/api/v1/booking").contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(id))
                .andExpect(jsonPath("$.status").value(true));

        // Cancel answers 204 with no body. The details call that follows confirms the slot is free
        // again.
        mockMvc.perform(put("/api/v1/booking/cancel").contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isNoContent());
        mockMvc.perform(get("/api/v1/booking/details/{id}", id))
                .andExpect(jsonPath("$.status").value(false));
    }

    @Test
    void openApiDocumentAndSwaggerUi() throws Exception {
        // The title comes from the OpenAPI configuration, and /swagger-ui.html answers with a
        // redirect to the bundled UI page.
        mockMvc.perform(get("/v3/api-docs"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.info.title").value("Booking API"));
        mockMvc.perform(get("/swagger-ui.html"))
                .andExpect(redirectedUrl("/swagger-ui/index.html"));
    }
}
