/*
 * Defines the booking operations of the API: reading one slot by id or by id plus owner email,
 * creating the slot grid for a date range, listing slots between dates in a public or an admin
 * shape, and booking or cancelling a slot from a form.
 */
package se.selvaria.bookingapi.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import se.selvaria.bookingapi.dto.BookingAdminView;
import se.selvaria.bookingapi.dto.BookingForm;
import se.selvaria.bookingapi.dto.BookingView;

public interface BookingService {

    Map<String, Object> getBookedBookingByIdAndEmail(String id, String email);

    Map<String, Object> getBookingById(String id);

    void generateBookingListBetweenDates(LocalDate from, LocalDate to);

    List<BookingView> getAllBookingBetweenDates(LocalDate from, LocalDate to);

    List<BookingAdminView> getAllBookingBetweenDatesAdminView(LocalDate from, LocalDate to);

    void bookById(BookingForm bookingForm);

    void cancelById(BookingForm bookingForm);

}
