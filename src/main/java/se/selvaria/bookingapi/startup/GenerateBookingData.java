/*
 * Seeds booking data at startup. Spring Boot calls run once the application context is ready, and
 * run asks the booking service to generate bookings for the span from today to thirty days ahead.
 */
package se.selvaria.bookingapi.startup;

import java.time.LocalDate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

import se.selvaria.bookingapi.service.BookingService;

/**
 * Order value 2 makes Spring run this after CommandLineRunner beans with lower order values.
 */
@Component
@Order(2)
public class GenerateBookingData implements CommandLineRunner {

    private final BookingService service;

    @Autowired
    public GenerateBookingData(BookingService service) {
        this.service = service;
    }

    //This method will run at startup
    @Override
    public void run(String... args) throws Exception {
        // Both dates come from the system clock in the JVM default time zone, so the end date is
        // thirty days after the start.
        service.generateBookingListBetweenDates(LocalDate.now(), LocalDate.now().plusDays(30));

    }
}
