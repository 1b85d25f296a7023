/*
 * Declares login, which returns token data for valid credentials, and registration of a new user.
 */
package se.selvaria.bookingapi.service;

import java.util.Map;

import se.selvaria.bookingapi.dto.LoginForm;
import se.selvaria.bookingapi.dto.UserForm;

public interface UserService {
    Map<String, String> createToken(LoginForm dto);
    void register(UserForm userDTOForm);
}
