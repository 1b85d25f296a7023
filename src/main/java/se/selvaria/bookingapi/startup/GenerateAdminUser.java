/*
 * Seeds the admin role and one admin account at startup, with the email and password taken from
 * app.admin.email and app.admin.password. The role is looked up by name and created only when it
 * is missing. The user is inserted only when no account has that email, so restarting against a
 * kept database changes nothing. The password is stored as a hash from CustomPasswordEncoder.
 */
package se.selvaria.bookingapi.startup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

import se.selvaria.bookingapi.entity.Role;
import se.selvaria.bookingapi.entity.User;
import se.selvaria.bookingapi.repository.RoleRepository;
import se.selvaria.bookingapi.repository.UserRepository;
import se.selvaria.bookingapi.security.CustomPasswordEncoder;

/**
 * Order(1) makes Spring run this before GenerateBookingData: it seeds the admin role and the first admin user.
 */
@Component
@Order(1)
public class GenerateAdminUser implements CommandLineRunner {

    // hasRole("ADMIN") in SecurityConfiguration checks for the authority "ROLE_ADMIN".
    private static final String ADMIN_ROLE = "ROLE_ADMIN";

    private final RoleRepository roleRepository;
    private final UserRepository userRepository;
    private final CustomPasswordEncoder passwordEncoder;
    private final String adminEmail;
    private final String adminPassword;

    @Autowired
    public GenerateAdminUser(RoleRepository roleRepository, UserRepository userRepository, CustomPasswordEncoder passwordEncoder,
                             @Value("${app.admin.email}") String adminEmail, @Value("${app.admin.password}") String adminPassword) {
        this.roleRepository = roleRepository;
        this.userRepository = userRepository;
        this.passwordEncoder = passwordEncoder;
        this.adminEmail = adminEmail;
        this.adminPassword = adminPassword;
    }

    //This method will run at startup
    @Override
    public void run(String... args) throws Exception {
        // orElseGet runs the save only when the lookup is empty. save returns the persisted role
        // with its generated id, which the user's role link needs.
        Role adminRole = roleRepository.findByName(ADMIN_ROLE)
                .orElseGet(() -> roleRepository.save(new Role(ADMIN_ROLE)));

        // An existing account with this email is left untouched, even if its password or roles
        // differ from the configured ones.
        if (!userRepository.existsByEmail(adminEmail)) {
            User admin = new User(adminEmail, passwordEncoder.encode(adminPassword));
            admin.addRole(adminRole);
            userRepository.save(admin);
        }
    }
}
