/*
 * Turns the running application into test inputs: a date that has slots, that date's slot ids read
 * through the public range endpoint, a JSON booking body and a bearer token from a real login.
 * Subclasses chain these, feeding slot ids into booking bodies and tokens into Authorization
 * headers.
 */
package se.selvaria.bookingapi;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The running application with its generated slots and seeded admin (application.properties), driven through MockMvc,
 * or over HTTP where the server's error forwarding matters.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    /**
     * These must equal app.admin.email and app.admin.password, which GenerateAdminUser seeds;
     * otherwise every login() with them fails its 200 check.
     */
    protected static final String ADMIN_EMAIL = "admin@example.com";
    protected static final String ADMIN_PASSWORD = "change-me-admin";

    @Autowired
    protected MockMvc mockMvc;

    /** The first day from today on that has slots: a weekday that is not a public holiday. */
    protected static LocalDate openDay() {
        // The set must list the same days that slot generation skips, or openDay could land on a
        // day with no slots. Example: from a Saturday 23 December, the loop steps over Sunday 24
        // and Monday 25, both listed, and returns Tuesday 26.
        Set<MonthDay> holidays = Set.of(MonthDay.of(1, 1), MonthDay.of(6, 24), MonthDay.of(12, 25));
        LocalDate day = LocalDate.now();
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY
                || holidays.contains(MonthDay.from(day))) {
            day = day.plusDays(1);
        }
        return day;
    }

    /**
     * Ids come in the order the endpoint returns them. Tests pick slots by index in this list, so
     * they rely on that order being the same on every call.
     */
    protected List<String> slotIdsOfOpenDay() throws Exception {
        String body = mockMvc.perform(get("/api/v1/booking/from/{d}/to/{d}", openDay(), openDay()))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$[*].id");
    }

    /**
     * Values are joined in without escaping, so they must not contain quotes or backslashes. An
     * empty email yields "email":"", which BookingRefusalTest relies on.
     */
    protected static String bookingJson(String id, String email) {
        return "{\"id\":\"" + id + "\",\"email\":\"" + email + "\"}";
    }

    /**
     * Posts the credentials to /api/login and fails the test unless the answer is 200. It returns
     * the accessToken field, ready to follow "Bearer " in an Authorization header.
     */
    protected String login(String email, String password) throws Exception {
        String body = mockMvc.perform(post("/api/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.accessToken");
    }
}
