/*
 * Carries a user's email, password and roles. When validated, the email must be non-blank and well
 * formed, the password at least eight characters, and roles a non-null set whose elements are
 * validated too; an empty set still passes.
 */
package se.selvaria.bookingapi.dto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
public class UserForm {
    @NotBlank(message = "Email is required")
    @Email(message = "Invalid email format")
    private String email;

    @NotBlank(message = "Password is required")
    @Size(min=8, message = "Password must be at least 8 characters")
    private String password;

    @NotNull
    @Valid
    private Set<RoleForm> roles;
}
