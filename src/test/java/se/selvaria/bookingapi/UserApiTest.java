/*
 * Covers the account side: login with the seeded admin, the token-protected admin listing, and
 * sign-up, which these tests always call with an admin token. Role ids are read straight from
 * RoleRepository because sign-up names roles only by id. The outcomes map as follows: no token or
 * an unreadable one gives 401, a valid token without ROLE_ADMIN gives 403, and a bad form or an
 * unknown role gives 400.
 */
package se.selvaria.bookingapi;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

import se.selvaria.bookingapi.entity.Role;
import se.selvaria.bookingapi.repository.RoleRepository;

class UserApiTest extends ApiTestSupport {

    @Autowired
    private RoleRepository roleRepository;

    /**
     * Builds a sign-up body with exactly one role, given by id in the shape RoleForm expects, and
     * sends the token as a bearer header.
     */
    private ResultActions signup(String token, String email, String password, long roleId) throws Exception {
        return mockMvc.perform(post("/api/v1/users/signup")
                .header("Authorization", "Bearer " + token)
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"roles\":[{\"id\":" + roleId + "}]}"));
    }

    /**
     * Reads the role that GenerateAdminUser seeded; orElseThrow fails the test if seeding did not
     * run.
     */
    private long adminRoleId() {
        return roleRepository.findByName("ROLE_ADMIN").orElseThrow().getId();
    }

    @Test
    void seededAdminLogsInAndSeesTheAdminView() throws Exception {
        String token = login(ADMIN_EMAIL, ADMIN_PASSWORD);
        LocalDate day = openDay();
        // Every slot of the day is listed with the admin fields. hasJsonPath accepts the email key
        // even when it holds null, as it does for an unbooked slot.
        mockMvc.perform(get("/api/v1/booking/admin/from/{from}/to/{to}", day, day).header("Authorization", "Bearer " + token))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(16)))
                .andExpect(jsonPath("$[0].date").value(day.toString()))
                .andExpect(jsonPath("$[0].email").hasJsonPath());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        // A wrong password gets 400 with the fixed text INVALID_CREDENTIALS, not the 200 that
        // login() requires.
        mockMvc.perform(post("/api/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"email\":\"" + ADMIN_EMAIL + "\",\"password\":\"wrong-password\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(content().string("INVALID_CREDENTIALS"));
    }

    @Test
    void adminViewNeedsAValidAdminToken() throws Exception {
        LocalDate day = openDay();
        mockMvc.perform(get("/api/v1/booking/admin/from/{from}/to/{to}", day, day))
                .andExpect(status().isUnauthorized());
        // "not.a.token" fails verification, so JwtAuthenticationFilter leaves the request
        // anonymous and it gets the same 401 as a request with no header.
        mockMvc.perform(get("/api/v1/booking/admin/from/{from}/to/{to}", day, day).header("Authorization", "Bearer not.a.token"))
                .andExpect(status().isUnauthorized());

        // ROLE_USER is created here because seeding adds only the admin role.
        long userRoleId = roleRepository.save(new Role("ROLE_USER")).getId();
        signup(login(ADMIN_EMAIL, ADMIN_PASSWORD), "user@example.com", "longenough1", userRoleId)
                .andExpect(status().isCreated());
        // A valid token whose user lacks ROLE_ADMIN gives 403: the request is authenticated but
        // not allowed.
        mockMvc.perform(get("/api/v1/booking/admin/from/{from}/to/{to}", day, day)
                        .header("Authorization", "Bearer " + login("user@example.com", "longenough1")))
                .andExpect(status().isForbidden());
    }

    @Test
    void adminSignsUpAUserWhoThenLogsIn() throws Exception {
        // Logging in right after sign-up shows the password was stored in a form that login can
        // verify.
        signup(login(ADMIN_EMAIL, ADMIN_PASSWORD), "new@example.com", "longenough1", adminRoleId())
                .andExpect(status().isCreated());
        login("new@example.com", "longenough1");
    }

    @Test
    void signupRefusesInvalidFormsAndUnknownRoles() throws Exception {
        String token = login(ADMIN_EMAIL, ADMIN_PASSWORD);
        // Both of these forms fail validation: the email is malformed, and the password is five
        // characters long.
        signup(token, "not-an-email", "longenough1", adminRoleId()).andExpect(status().isBadRequest());
        signup(token, "short@example.com", "short", adminRoleId()).andExpect(status().isBadRequest());
        // Role id 999 passes form validation but matches no role, so the service refuses it with
        // its own message.
        signup(token, "norole@example.com", "longenough1", 999)
                .andExpect(status().isBadRequest())
                .andExpect(content().string("Role is not valid."));
    }
}
