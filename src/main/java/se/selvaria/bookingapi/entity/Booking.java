/*
 * JPA entity for one bookable time slot, keyed by a generated UUID string. Only dateTime has a
 * setter; booking sets email and booked together, and freeing clears both.
 */
package se.selvaria.bookingapi.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@ToString
public class Booking {

    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;
    /**
     * Unique column, so one email can hold at most one slot row.
     */
    @Column(unique = true)
    private String email;
    private boolean booked;
    @Setter
    private LocalDateTime dateTime;


    public void bookWithCustomerEmail(String email){
        this.email = email;
        this.booked = true;
    }

    public void makeBookingAvailable(){
        booked = false;
        this.email=null;
    }
}
