/*
 * Adapts the users table to Spring Security. It finds a user by exact email and returns the stored
 * password hash with one authority per role. JwtAuthenticationFilter calls it on every request
 * that carries a valid token.
 */
package se.selvaria.bookingapi.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

import se.selvaria.bookingapi.entity.User;
import se.selvaria.bookingapi.repository.UserRepository;

@Service
public class CustomUserDetailsService implements UserDetailsService {

    private final UserRepository userRepository;

    @Autowired
    public CustomUserDetailsService(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public UserDetails loadUserByUsername(String email) throws UsernameNotFoundException {
        // An unknown email throws UsernameNotFoundException, which the filter catches so the
        // request stays anonymous.
        User user = userRepository.findByEmail(email)
                .orElseThrow(() -> new UsernameNotFoundException("User not found: " + email));
        // Role names become authorities unchanged, so hasRole checks need names such as
        // ROLE_ADMIN. A user with no roles gets an empty authority list.
        return new org.springframework.security.core.userdetails.User(
                user.getEmail(),
                user.getPassword(),
                user.getRoles().stream()
                        .map(role -> new SimpleGrantedAuthority(role.getName()))
                        .toList()
        );
    }
}
