/*
 * Implements the booking rules on top of BookingRepository. Slots are created up front as free
 * half-hour rows, then booked by attaching an email and freed by clearing it. Reads turn entities
 * into a map or view objects, and only the admin view carries the email. Booking allows one
 * booking per email and rejects taken slots, while cancelling requires the form's email to equal
 * the stored one. The write methods are transactional, which the repository's update queries
 * depend on.
 */
package se.selvaria.bookingapi.service;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.MonthDay;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import se.selvaria.bookingapi.dto.BookingAdminView;
import se.selvaria.bookingapi.dto.BookingForm;
import se.selvaria.bookingapi.dto.BookingView;
import se.selvaria.bookingapi.entity.Booking;
import se.selvaria.bookingapi.repository.BookingRepository;

@Service
public class BookingServiceImpl implements BookingService {

    private final BookingRepository bookingRepository;

    @Autowired
    public BookingServiceImpl(BookingRepository bookingRepository) {
        this.bookingRepository = bookingRepository;
    }

    @Override
    public Map<String, Object> getBookedBookingByIdAndEmail(String id, String email) {
        if (id == null) throw new IllegalArgumentException("id is null");
        Booking booking = bookingRepository.findByIdAndEmailAndBookedTrue(id, email)
                .orElseThrow(() -> new IllegalArgumentException("data not found."));
        return convertBookingToMap(booking);
    }

    @Override
    public Map<String, Object> getBookingById(String id) {
        if (id == null) throw new IllegalArgumentException("id is null");
        Booking booking = bookingRepository.findById(id)
                .orElseThrow(() -> new IllegalArgumentException("data not found."));
        return convertBookingToMap(booking);
    }

    /**
     * Builds the single-slot shape: status is the booked flag, and date and time are split out of
     * dateTime. The email is never put in the map.
     */
    private Map<String, Object> convertBookingToMap(Booking booking) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", booking.getId());
        map.put("status", booking.isBooked());
        map.put("date", booking.getDateTime().toLocalDate());
        map.put("time", booking.getDateTime().toLocalTime());

        return map;
    }

    @Transactional
    @Override
    public void generateBookingListBetweenDates(LocalDate from, LocalDate to) {
        // These are fixed month-days, so they are skipped in every year the range covers.
        List<MonthDay> publicHolidays = Arrays.asList(
                MonthDay.of(Month.JANUARY, 1),
                MonthDay.of(Month.JUNE, 24),
                MonthDay.of(Month.DECEMBER, 25)
        );

        LocalDate currentDate = from;
        // Comparing against the day after to makes to itself inclusive.
        while (currentDate.isBefore(to.plusDays(1))) {
            if (currentDate.getDayOfWeek() != DayOfWeek.SATURDAY &&
                    currentDate.getDayOfWeek() != DayOfWeek.SUNDAY &&
                    !publicHolidays.contains(MonthDay.from(currentDate))) {

                LocalDateTime startTime = LocalDateTime.of(currentDate, LocalTime.of(8, 0));
                LocalDateTime endTime = LocalDateTime.of(currentDate, LocalTime.of(16, 0));

                // isBefore makes 16:00 exclusive, so the last slot starts at 15:30.
                while (startTime.isBefore(endTime)) {
                    Booking booking = new Booking();
                    booking.setDateTime(startTime);
                    booking = bookingRepository.save(booking);
                    startTime = startTime.plusMinutes(30); // Generate booking every 30 minutes
                }
            }
            currentDate = currentDate.plusDays(1);
        }
    }

    @Override
    public List<BookingView> getAllBookingBetweenDates(LocalDate from, LocalDate to) {
        System.out.println("from = " + from);
        System.out.println("to = " + to);
        // Both dates are inclusive, following the repository query, and every slot comes back,
        // booked or free, without its email.
        List<Booking> bookings = bookingRepository.findAllByDateBetween(from, to);
        return mapBookingListToBookingViewList(bookings);
    }

    @Override
    public List<BookingAdminView> getAllBookingBetweenDatesAdminView(LocalDate from, LocalDate to) {
        System.out.println("from = " + from);
        System.out.println("to = " + to);
        List<Booking> bookings = bookingRepository.findAllByDateBetween(from, to);

        // Covers the same range as the public listing, but keeps each slot's email so admins can
        // see who holds it.
        return bookings.stream()
                .map(booking -> BookingAdminView.builder()
                        .id(booking.getId())
                        .isBooked(booking.isBooked())
                        .email(booking.getEmail())
                        .date(booking.getDateTime().toLocalDate())
                        .time(booking.getDateTime().toLocalTime())
                        .build()
                )
                .collect(Collectors.toList());
    }

    @Transactional
    @Override
    public void bookById(BookingForm bookingForm) {
        System.out.println("bookingForm = " + bookingForm);
        // A null form fails here with NullPointerException, not IllegalArgumentException.
        Objects.requireNonNull(bookingForm, "BookingForm must not be null");

        if (bookingRepository.existsByEmailIgnoreCase(bookingForm.getEmail())) {
            throw new IllegalArgumentException("You have already booked a time");
        }

        Booking booking = bookingRepository.findById(bookingForm.getId())
                .orElseThrow(() -> new IllegalArgumentException("Invalid booking data: " + bookingForm.getId()));
        System.out.println("booking = " + booking);
        if (booking.isBooked()) {
            throw new IllegalArgumentException("Booking is already booked!");
        }
        // The loaded entity is left unchanged, because the update query writes booked and email
        // directly.
        bookingRepository.bookById(bookingForm.getId(), bookingForm.getEmail());
    }

    @Transactional
    @Override
    public void cancelById(BookingForm bookingForm) {
        System.out.println("bookingForm = " + bookingForm);
        Objects.requireNonNull(bookingForm, "BookingForm must not be null");

        Booking booking = bookingRepository.findById(bookingForm.getId())
                .orElseThrow(() -> new IllegalArgumentException("Invalid booking data: " + bookingForm.getId()));
        System.out.println("booking = " + booking);

        // Objects.equals compares exactly, including case, and counts two nulls as equal.
        if (!Objects.equals(booking.getEmail(), bookingForm.getEmail())) {
            throw new IllegalArgumentException("Invalid booking data");
        }

        // Clears booked and email, so both the slot and the address can be booked again.
        bookingRepository.cancelById(bookingForm.getId());
    }

    /**
     * Returns null for a null entity. Unlike the map form, the view keeps the full dateTime
     * instead of separate date and time.
     */
    private BookingView mapBookingToBookingView(Booking booking) {
        if (booking == null) {
            return null;
        }
        return BookingView.builder()
                .id(booking.getId())
                .isBooked(booking.isBooked())
                .dateTime(booking.getDateTime())
                .build();
    }

    private List<BookingView> mapBookingListToBookingViewList(List<Booking> bookings) {
        return bookings.stream()
                .map(this::mapBookingToBookingView)
                .collect(Collectors.toList());
    }

}
