/*
 * Request body naming a slot by id together with an email. Book, cancel and look-up all take it,
 * and blank values fail validation.
 */
package se.selvaria.bookingapi.dto;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
public class BookingForm {
    @NotBlank(message = "Id is required")
    private String id;

    @NotBlank(message = "Email is required")
    @Email(message = "Invalid email format")
    private String email;
}
