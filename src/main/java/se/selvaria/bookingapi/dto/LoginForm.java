/*
 * Email and password posted to log in; no constraints are declared.
 */
package se.selvaria.bookingapi.dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class LoginForm {
    private String email;
    private String password;
}
