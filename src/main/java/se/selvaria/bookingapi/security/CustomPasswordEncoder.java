package se.selvaria.bookingapi.security;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * The password encoder of the application: a one-way BCrypt hash.
 */
@Component
public class CustomPasswordEncoder extends BCryptPasswordEncoder {
}
