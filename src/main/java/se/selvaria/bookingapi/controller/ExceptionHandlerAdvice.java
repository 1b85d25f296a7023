/*
 * Maps every IllegalArgumentException thrown by a controller, or by a service a controller calls,
 * to a 400 response whose body is the exception's message text.
 */
package se.selvaria.bookingapi.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * The services refuse with IllegalArgumentException and a message meant for the caller: answer it with 400.
 */
@RestControllerAdvice
public class ExceptionHandlerAdvice {

    @ExceptionHandler(IllegalArgumentException.class)
    public ResponseEntity<String> handleIllegalArgument(IllegalArgumentException e){
        // A null message gives a 400 with no body.
        return ResponseEntity.badRequest().body(e.getMessage());
    }
}
