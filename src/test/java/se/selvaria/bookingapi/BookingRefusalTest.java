/*
 * Checks the exact texts with which booking, cancelling and look-up are refused, each sent as a
 * 400 whose body is the service's message. Only this class uses the slots at indexes 3 to 5 of the
 * open day, so these bookings never touch the slots that other classes book or read.
 */
package se.selvaria.bookingapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class BookingRefusalTest extends ApiTestSupport {

    @Autowired
    private TestRestTemplate restTemplate;

    /**
     * Attaches the JSON booking body built from id and email; the caller chooses the method and
     * URL.
     */
    private ResultActions send(MockHttpServletRequestBuilder request, String id, String email) throws Exception {
        return mockMvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(bookingJson(id, email)));
    }

    @Test
    void bookingRefusals() throws Exception {
        List<String> ids = slotIdsOfOpenDay();
        // This booking of index 3 sets up both refusals below: the same slot by another email, and
        // another slot by the same email.
        send(post("/api/v1/booking/book"), ids.get(3), "first@example.com").andExpect(status().isCreated());

        send(post("/api/v1/booking/book"), ids.get(3), "second@example.com")
                .andExpect(status().isBadRequest())
                .andExpect(content().string("Booking is already booked!"));
        // An email that already holds a booking is refused even for a free slot, so each email
        // holds at most one booking.
        send(post("/api/v1/booking/book"), ids.get(4), "first@example.com")
                .andExpect(status().isBadRequest())
                .andExpect(content().string("You have already booked a time"));

        // over HTTP, so that the validation error is forwarded to /error as in the running service
        RequestEntity<String> emptyEmail = RequestEntity.post("/api/v1/booking/book")
                .contentType(MediaType.APPLICATION_JSON).body(bookingJson(ids.get(4), ""));
        // Only the status is checked, because this body comes from the error endpoint rather than
        // from ExceptionHandlerAdvice.
        assertThat(restTemplate.exchange(emptyEmail, String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void cancelAndLookUpRefusals() throws Exception {
        List<String> ids = slotIdsOfOpenDay();
        send(post("/api/v1/booking/book"), ids.get(5), "owner@example.com").andExpect(status().isCreated());

        // Cancelling needs the email that made the booking; any other email gets the same generic
        // message.
        send(put("/api/v1/booking/cancel"), ids.get(5), "other@example.com")
                .andExpect(status().isBadRequest())
                .andExpect(content().string("Invalid booking data"));
        // An unknown id is refused with 400, not 404.
        mockMvc.perform(get("/api/v1/booking/details/{id}", "no-such-id"))
                .andExpect(status().isBadRequest())
                .andExpect(content().string("data not found."));
    }
}
