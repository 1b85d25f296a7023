/*
 * Builds the HTTP security chain for a stateless, token-based API. Documentation paths, login and
 * the public booking endpoints are open, signup and the admin booking listing need the ADMIN role,
 * and everything else needs authentication. The injected JWT filter runs ahead of the
 * username/password filter on every request to establish the caller, and the entry point turns a
 * missing authentication into a 401. configureGlobal ties the user details service and password
 * encoder into the authentication manager, which is also exposed as a bean so the login service
 * can verify credentials.
 */
package se.selvaria.bookingapi.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

@Configuration
@EnableWebSecurity
public class SecurityConfiguration {

    private final CustomUserDetailsService customUserDetailsService;
    private final CustomPasswordEncoder passwordEncoder;
    private final JwtAuthenticationFilter jwtAuthenticationFilter;
    private final JwtAuthenticationEntryPoint jwtAuthenticationEntryPoint;

    /**
     * Swagger/OpenAPI documentation paths plus /error, left open so the docs load without a token
     * and error responses are not themselves turned into 401s.
     */
    private static final String[] AUTH_WHITELIST = {
            "/v2/api-docs",
            "/swagger-resources",
            "/swagger-resources/**",
            "/configuration/ui",
            "/configuration/security",
            "/swagger-ui.html",
            "/webjars/**",
            "/v3/api-docs/**",
            "/swagger-ui/**",
            "/error",
    };

    @Autowired
    public SecurityConfiguration(CustomUserDetailsService customUserDetailsService, JwtAuthenticationFilter jwtAuthenticationFilter, CustomPasswordEncoder passwordEncoder, JwtAuthenticationEntryPoint jwtAuthenticationEntryPoint) {
        this.customUserDetailsService = customUserDetailsService;
        this.jwtAuthenticationFilter = jwtAuthenticationFilter;
        this.passwordEncoder = passwordEncoder;
        this.jwtAuthenticationEntryPoint = jwtAuthenticationEntryPoint;
    }

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        http.authorizeHttpRequests(authorize -> {
                            authorize.requestMatchers(AUTH_WHITELIST).permitAll()
                                    .requestMatchers(HttpMethod.POST, "/api/login").permitAll()
                                    .requestMatchers(HttpMethod.PUT, "/api/v1/booking/cancel").permitAll()
                                    .requestMatchers(HttpMethod.POST, "/api/v1/booking/book").permitAll()
                                    .requestMatchers(HttpMethod.GET, "/api/v1/booking").permitAll()
                                    .requestMatchers(HttpMethod.GET, "/api/v1/booking/from/**").permitAll()
                                    .requestMatchers(HttpMethod.GET, "/api/v1/booking/details/*").permitAll()
                                    .requestMatchers(HttpMethod.POST, "/api/v1/users/signup").hasRole("ADMIN")
                                    .requestMatchers(HttpMethod.GET, "/api/v1/booking/admin/from/**").hasRole("ADMIN")
                                    .anyRequest().authenticated();
                        }
                ).exceptionHandling(
                        exceptionHandling -> exceptionHandling.authenticationEntryPoint(jwtAuthenticationEntryPoint)
                )
                .sessionManagement(
                        sessionManagement -> sessionManagement.sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                )
                .csrf(AbstractHttpConfigurer::disable)
                .formLogin(AbstractHttpConfigurer::disable)
                .logout(AbstractHttpConfigurer::disable);
        // Placing the JWT filter before UsernamePasswordAuthenticationFilter sets the caller's
        // authentication before the rules above are checked. With sessions stateless and CSRF and
        // form login disabled, nothing is kept between requests, so each request must carry its
        // own token.
        http.addFilterBefore(jwtAuthenticationFilter, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

    @Autowired
    public void configureGlobal(AuthenticationManagerBuilder auth) throws Exception {
        auth.userDetailsService(customUserDetailsService).passwordEncoder(passwordEncoder);
    }

    /**
     * Exposes the authentication manager set up through configureGlobal as a bean, so
     * UserServiceImpl can inject it and call authenticate with login credentials.
     */
    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration authenticationConfiguration) throws Exception {
        return authenticationConfiguration.getAuthenticationManager();
    }
}
