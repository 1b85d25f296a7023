/*
 * Runs once per request and turns a bearer token's subject into a Spring Security authentication.
 * JwtTokenProvider verifies the token and yields the email. CustomUserDetailsService then reloads
 * that user, so the authorities come from the roles currently in the database, not from the token.
 * The chain always continues, so the access rules that follow make the allow-or-deny decision.
 */
package se.selvaria.bookingapi.security;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Reads "Authorization: Bearer &lt;token&gt;" and, when the token is valid, authenticates the request as its user.
 * A missing or bad token leaves the request anonymous.
 */
@Component
public class JwtAuthenticationFilter extends OncePerRequestFilter {

    private static final String BEARER_PREFIX = "Bearer ";

    private final JwtTokenProvider jwtTokenProvider;
    private final CustomUserDetailsService customUserDetailsService;

    @Autowired
    public JwtAuthenticationFilter(JwtTokenProvider jwtTokenProvider, CustomUserDetailsService customUserDetailsService) {
        this.jwtTokenProvider = jwtTokenProvider;
        this.customUserDetailsService = customUserDetailsService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String header = request.getHeader("Authorization");
        // The check is case-sensitive and needs the trailing space, so "bearer x" or a bare
        // "Bearer" passes through unauthenticated.
        if (header != null && header.startsWith(BEARER_PREFIX)) {
            // For "Bearer abc.def.ghi" the token is "abc.def.ghi". A header of "Bearer " alone
            // passes an empty string, for which the provider returns null.
            String email = jwtTokenProvider.getEmailFromValidToken(header.substring(BEARER_PREFIX.length()));
            if (email != null) {
                try {
                    UserDetails userDetails = customUserDetailsService.loadUserByUsername(email);
                    // Credentials stay null because the token has already proved identity. The
                    // three-argument constructor marks the authentication as authenticated.
                    SecurityContextHolder.getContext().setAuthentication(
                            new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities()));
                } catch (UsernameNotFoundException e) {
                    // the token's user is gone: the request stays anonymous
                }
            }
        }
        // Reached on every path, whether or not an authentication was set.
        filterChain.doFilter(request, response);
    }
}
