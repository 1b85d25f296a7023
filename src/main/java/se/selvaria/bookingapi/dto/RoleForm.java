/*
 * Names an existing role by id only. A null id fails validation, and sign-up refuses ids that
 * match no role.
 */
package se.selvaria.bookingapi.dto;

import jakarta.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
public class RoleForm {
    @NotNull(message = "Role id is required")
    private Long id;
}
