/*
 * Stores users keyed by a string id and looks them up, or checks that they exist, by email.
 */
package se.selvaria.bookingapi.repository;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

import se.selvaria.bookingapi.entity.User;

public interface UserRepository extends CrudRepository<User, String> {
    Optional<User> findByEmail(String email);
    Boolean existsByEmail(String email);
}
