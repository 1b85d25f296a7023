/*
 * Issues and reads signed JWTs whose subject is the user's email. The HMAC key is derived once
 * from app.jwt.secret, and tokens expire app.jwt.expiration-ms after they are issued. The same key
 * both signs and verifies, so all issued tokens stop verifying if the secret changes.
 */
package se.selvaria.bookingapi.security;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

@Component
public class JwtTokenProvider {

    private final SecretKey key;
    private final long expirationMs;

    @Autowired
    public JwtTokenProvider(@Value("${app.jwt.secret}") String secret,
                            @Value("${app.jwt.expiration-ms}") long expirationMs) {
        // Keys.hmacShaKeyFor throws unless the UTF-8 bytes give at least 256 bits, so a secret
        // shorter than 32 ASCII characters stops the bean from being created.
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.expirationMs = expirationMs;
    }

    public String generateJwtToken(UserDetails userDetails) {
        Date now = new Date();
        // With expirationMs set to 3600000, a token issued at 10:00:00 is rejected from 11:00:00
        // on.
        return Jwts.builder()
                .subject(userDetails.getUsername())
                .issuedAt(now)
                .expiration(new Date(now.getTime() + expirationMs))
                .signWith(key)
                .compact();
    }

    /**
     * Returns the e-mail the token was issued for, or null when the token is not valid (bad signature, expired, malformed).
     */
    public String getEmailFromValidToken(String token) {
        try {
            // A null or empty token raises IllegalArgumentException, which is caught as well, so
            // callers get null in that case too.
            return Jwts.parser().verifyWith(key).build()
                    .parseSignedClaims(token)
                    .getPayload()
                    .getSubject();
        } catch (JwtException | IllegalArgumentException e) {
            return null;
        }
    }
}
