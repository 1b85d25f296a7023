/*
 * Handles login and user registration. Login hands the credential check to the Spring
 * authentication manager, then reloads the user's details to sign a JWT, which it returns with the
 * Bearer token type. Two known authentication failures are rethrown as IllegalArgumentException
 * with a fixed code. Registration checks that the email is unused and that every requested role id
 * exists, and only then encodes the password and saves the user with those roles.
 */
package se.selvaria.bookingapi.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;

import se.selvaria.bookingapi.dto.LoginForm;
import se.selvaria.bookingapi.dto.UserForm;
import se.selvaria.bookingapi.entity.Role;
import se.selvaria.bookingapi.entity.User;
import se.selvaria.bookingapi.repository.RoleRepository;
import se.selvaria.bookingapi.repository.UserRepository;
import se.selvaria.bookingapi.security.CustomPasswordEncoder;
import se.selvaria.bookingapi.security.CustomUserDetailsService;
import se.selvaria.bookingapi.security.JwtTokenProvider;

@Service
public class UserServiceImpl implements UserService {

    private final CustomUserDetailsService userDetailsService;
    private final AuthenticationManager authenticationManager;
    private final JwtTokenProvider jwtTokenProvider;
    private final UserRepository userRepository;
    private final CustomPasswordEncoder passwordEncoder;
    private final RoleRepository roleRepository;

    @Autowired
    public UserServiceImpl(CustomUserDetailsService userDetailsService, AuthenticationManager authenticationManager, JwtTokenProvider jwtTokenProvider, UserRepository userRepository, CustomPasswordEncoder passwordEncoder, RoleRepository roleRepository) {
        this.userDetailsService = userDetailsService;
        this.authenticationManager = authenticationManager;
        this.jwtTokenProvider = jwtTokenProvider;
        this.userRepository = userRepository;
        this.passwordEncoder = passwordEncoder;
        this.roleRepository = roleRepository;
    }

    @Override
    public Map<String, String> createToken(LoginForm dto) {
        // Both null checks run before any authentication attempt, so bad input fails with its own
        // message.
        if (dto == null){
            throw new IllegalArgumentException("Login Data is null.");
        }
        if (dto.getEmail() == null) throw new IllegalArgumentException("Email was null.");
        try{
            UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(dto.getEmail(), dto.getPassword());
            // authenticate throws on bad credentials or a disabled account, so a token is only
            // built after it succeeds. Its returned Authentication is not used; the details for
            // the token are loaded again.
            authenticationManager.authenticate(authenticationToken);
            UserDetails userDetails = userDetailsService.loadUserByUsername(dto.getEmail());

            String jwtToken = jwtTokenProvider.generateJwtToken(userDetails);
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("tokenType", "Bearer");
            stringMap.put("accessToken", jwtToken);

            return stringMap;

        } catch (DisabledException e){
            // Only these two failures are mapped. Other authentication exceptions, such as one for
            // a locked account, pass through unchanged.
            throw new IllegalArgumentException("USER_DISABLED");
        } catch (BadCredentialsException e){
            throw new IllegalArgumentException("INVALID_CREDENTIALS");
        }
    }

    @Override
    public void register(UserForm userDTOForm) {
        if (userRepository.existsByEmail(userDTOForm.getEmail())){
            throw new IllegalArgumentException("Email is already exist!");
        }

        // An empty role list is rejected before any role lookup runs.
        if (userDTOForm.getRoles().isEmpty()){
            throw new IllegalArgumentException("role should o be empty");
        }

        // Role ids are looked up in order, and the first unknown id throws "Role is not valid."
        // before a user object is built. A partly invalid list therefore saves nothing.
        List<Role> roleList = userDTOForm.getRoles().stream()
                .map(roleDTOForm -> roleRepository.findById(roleDTOForm.getId())
                        .orElseThrow(() -> new IllegalArgumentException("Role is not valid.")))
                .toList();

        // Only the encoded password reaches the entity; the raw password from the form goes no
        // further.
        User user = new User(
                userDTOForm.getEmail(),
                passwordEncoder.encode(userDTOForm.getPassword())
        );

        roleList.forEach(user::addRole);

        userRepository.save(user);
    }
}
