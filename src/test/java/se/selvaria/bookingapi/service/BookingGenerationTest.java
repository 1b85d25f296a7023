/*
 * Calls slot generation directly for a range that crosses a year boundary, then reads the stored
 * slots back through the repository, grouped by date. It proves that weekends and the holidays of
 * both years get no slots, while every other day gets sixteen.
 */
package se.selvaria.bookingapi.service;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import se.selvaria.bookingapi.ApiTestSupport;
import se.selvaria.bookingapi.entity.Booking;
import se.selvaria.bookingapi.repository.BookingRepository;

class BookingGenerationTest extends ApiTestSupport {

    @Autowired
    private BookingService bookingService;

    @Autowired
    private BookingRepository bookingRepository;

    @Test
    void weekdaysGetSixteenSlotsAndHolidaysOfEitherYearNone() {
        LocalDate from = LocalDate.of(2028, 12, 20);
        LocalDate to = LocalDate.of(2029, 1, 5);
        // Generation writes to the same database the application uses; the query below reads back
        // only this range.
        bookingService.generateBookingListBetweenDates(from, to);

        // Sorting before grouping keeps each day's times in order, which the startsWith and
        // endsWith checks need.
        Map<LocalDate, List<LocalTime>> slotsByDay = bookingRepository.findAllByDateBetween(from, to).stream()
                .map(Booking::getDateTime)
                .sorted()
                .collect(Collectors.groupingBy(LocalDateTime::toLocalDate,
                        Collectors.mapping(LocalDateTime::toLocalTime, Collectors.toList())));

        // 2028-12-25 and 2029-01-01 are Mondays; 23-24 and 30-31 December are weekends.
        assertThat(slotsByDay.keySet()).containsExactlyInAnyOrder(
                LocalDate.of(2028, 12, 20), LocalDate.of(2028, 12, 21), LocalDate.of(2028, 12, 22),
                LocalDate.of(2028, 12, 26), LocalDate.of(2028, 12, 27), LocalDate.of(2028, 12, 28), LocalDate.of(2028, 12, 29),
                LocalDate.of(2029, 1, 2), LocalDate.of(2029, 1, 3), LocalDate.of(2029, 1, 4), LocalDate.of(2029, 1, 5));
        // Sixteen half-hour start times per day: 08:00, 08:30, and so on up to 15:30.
        assertThat(slotsByDay.values()).allSatisfy(times -> assertThat(times).hasSize(16)
                .startsWith(LocalTime.of(8, 0)).endsWith(LocalTime.of(15, 30)));
    }
}
