/*
 * Booking summary returned by the public date-range listing; Lombok generates its builder,
 * accessors, equality and toString.
 */
package se.selvaria.bookingapi.dto;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder
@EqualsAndHashCode
@Data
@ToString
public class BookingView {
    private String id;
    private boolean isBooked;
    private LocalDateTime dateTime;
}
