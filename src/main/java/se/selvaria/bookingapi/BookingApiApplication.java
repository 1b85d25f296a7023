/*
 * Boots the Spring application, scanning this package and its subpackages for controllers,
 * services and configuration.
 */
package se.selvaria.bookingapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BookingApiApplication {

    public static void main(String[] args) {

        SpringApplication.run(BookingApiApplication.class, args);
    }



}
