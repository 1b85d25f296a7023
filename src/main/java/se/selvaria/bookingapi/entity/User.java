/*
 * JPA entity for an account: a unique email, the password string it was given, and a set of roles
 * joined many-to-many and loaded with the user.
 */
package se.selvaria.bookingapi.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.util.HashSet;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

// "user" is a reserved word in H2, hence the table name.
@Entity
@Table(name = "users")
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class User {

    /**
     * The UUID is assigned when the user is saved, so it is null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;
    /**
     * A second user with the same email fails on save; GenerateAdminUser avoids this by checking
     * existsByEmail first.
     */
    @Column(unique = true, nullable = false)
    private String email;
    @Column(nullable = false)
    private String password;
    /**
     * Eager fetching loads the roles together with the user, so CustomUserDetailsService can still
     * read them after the repository call has returned.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<Role> roles = new HashSet<>();

    /**
     * The password is stored exactly as passed in; GenerateAdminUser passes a BCrypt hash.
     */
    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Role keeps default identity equality, so adding the same instance twice stores it once.
     */
    public void addRole(Role role) {
        roles.add(role);
    }
}
