/*
 * Handles sign-up: a validated UserForm goes to UserService.register, and the caller gets an empty
 * 201 Created.
 */
package se.selvaria.bookingapi.controller;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import se.selvaria.bookingapi.dto.UserForm;
import se.selvaria.bookingapi.service.UserService;

@CrossOrigin("*")
@RestController
@RequestMapping("/api/v1/users")
public class UserController {

    private final UserService service;

    @Autowired
    public UserController(UserService service) {
        this.service = service;
    }

    @PostMapping("/signup")
    public ResponseEntity<Void> signup(@RequestBody @Valid UserForm userForm){

        // A form that breaks its constraints is rejected before this line runs. A refusal from
        // register, such as an unknown role id, comes back as a 400 with the service's message, as
        // UserApiTest shows.
        service.register(userForm);

        // No body or Location header is sent, so the caller cannot learn the new account's id.
        return ResponseEntity.status(HttpStatus.CREATED).build();
    }
}
