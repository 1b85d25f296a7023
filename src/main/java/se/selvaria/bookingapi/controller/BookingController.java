/*
 * Exposes booking operations over HTTP, with every handler passing its input to the injected
 * BookingService and wrapping the result in a status code. Bean Validation checks bodies marked
 * @Valid and the path variables before a handler runs, because the class is marked @Validated. The
 * date-range endpoints reject reversed ranges here, before any service call, and the public one
 * also caps the span at seven days.
 */
package se.selvaria.bookingapi.controller;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import se.selvaria.bookingapi.dto.BookingAdminView;
import se.selvaria.bookingapi.dto.BookingForm;
import se.selvaria.bookingapi.dto.BookingView;
import se.selvaria.bookingapi.service.BookingService;

@CrossOrigin("*")
@RestController
@RequestMapping("/api/v1/booking")
@Validated
public class BookingController {

    private final BookingService service;


    @Autowired
    public BookingController(BookingService service) {
        this.service = service;
    }

    /**
     * Hidden from the API docs; takes the id and email from a validated body and returns whatever
     * map the service builds for that pair.
     */
    @Hidden
    @GetMapping
    public ResponseEntity<Map<String, Object>> getBookedBookingById(@RequestBody @Valid BookingForm bookingForm){
        return ResponseEntity.ok(service.getBookedBookingByIdAndEmail(bookingForm.getId(),bookingForm.getEmail()));
    }

    /**
     * Looks a booking up by its path id and returns the service's map unchanged with 200.
     */
    @GetMapping("/details/{id}")
    public ResponseEntity<Map<String, Object>> getBookingById(@PathVariable @NotNull String id){
        return ResponseEntity.ok(service.getBookingById(id));
    }

    @Operation(
            summary = "Get All Bookings Between Dates",
            description = "the difference between 'from' and 'to' should not be more than 1 week"
    )

    @GetMapping("/from/{from}/to/{to}")
    public ResponseEntity<List<BookingView>> getAllBookingView(@PathVariable @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) @NotNull LocalDate from,
                                                                                @PathVariable @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) @NotNull LocalDate to){

        System.out.println("from = " + from);
        System.out.println("to = " + to);

        // A range that ends before it starts gets 400 with no body; equal dates pass.
        if(from.isAfter(to)) return ResponseEntity.badRequest().build();

        // The cap is inclusive: starting from the 1st the limit is the 8th, so to = 8th passes and
        // to = 9th gets 400.
        LocalDate oneWeekLater = from.plusDays(7);
        if (to.isAfter(oneWeekLater)) return ResponseEntity.badRequest().build();

        return ResponseEntity.ok(service.getAllBookingBetweenDates(from,to));
    }

    /**
     * Hidden admin variant: only the ordering check applies, so a span of any length reaches the
     * service.
     */
    @Hidden
    @GetMapping("/admin/from/{from}/to/{to}")
    public ResponseEntity<List<BookingAdminView>> getAllBookingAdminView(@PathVariable @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) @NotNull LocalDate from,
                                                                                          @PathVariable @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) @NotNull LocalDate to){

        System.out.println("from = " + from);
        System.out.println("to = " + to);

        if(from.isAfter(to)) return ResponseEntity.badRequest().build();
        return ResponseEntity.ok(service.getAllBookingBetweenDatesAdminView(from,to));
    }

    /**
     * A normal return answers 201 with no body; any exception the service throws propagates past
     * this handler.
     */
    @PostMapping("/book")
    public ResponseEntity<Void> bookById(@RequestBody @Valid BookingForm bookingForm){

        service.bookById(bookingForm);

        return ResponseEntity.status(HttpStatus.CREATED).build();
    }
    /**
     * Takes the same form as booking; on a normal return it answers 204 No Content.
     */
    @PutMapping("/cancel")
    public ResponseEntity<Void> cancelById(@RequestBody @Valid BookingForm bookingForm){

        service.cancelById(bookingForm);

        return ResponseEntity.noContent().build();
    }



}
