/*
 * Accepts login credentials as a JSON body, hands them to UserService and returns the resulting
 * string map with 200. The endpoint is hidden from the API docs and accepts requests from any
 * origin.
 */
package se.selvaria.bookingapi.controller;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import se.selvaria.bookingapi.dto.LoginForm;
import se.selvaria.bookingapi.service.UserService;

@CrossOrigin("*")
@RestController
@RequestMapping("/api/login")
public class LoginController {

    private final UserService service;

    @Autowired
    public LoginController(UserService service) {
        this.service = service;
    }

    @Hidden
    @PostMapping
    public ResponseEntity<Map<String,String>> createToken(@RequestBody LoginForm dto){
        return ResponseEntity.ok(service.createToken(dto));
    }
}
