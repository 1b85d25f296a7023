/*
 * One row of the admin slot listing: the slot's id, whether it is booked, the booker's email, and
 * its date and time.
 */
package se.selvaria.bookingapi.dto;

import java.time.LocalDate;
import java.time.LocalTime;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder
@EqualsAndHashCode
@Data
@ToString
public class BookingAdminView {
    private String id;
    private boolean isBooked;
    private String email;
    private LocalDate date;
    private LocalTime time;
}
