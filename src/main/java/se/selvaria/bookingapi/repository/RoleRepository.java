/*
 * Stores roles keyed by a numeric id and finds a role by its exact name.
 */
package se.selvaria.bookingapi.repository;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

import se.selvaria.bookingapi.entity.Role;

public interface RoleRepository extends CrudRepository<Role, Long> {
    Optional<Role> findByName(String name);
}
