/*
 * Persists booking slots keyed by a string id and runs the queries the booking service needs.
 * These are a lookup by owner, a per-email existence check, a date-range listing, and in-place
 * updates that mark a slot booked or free.
 */
package se.selvaria.bookingapi.repository;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import se.selvaria.bookingapi.entity.Booking;

@Repository
public interface BookingRepository extends JpaRepository<Booking, String> {
    Optional<Booking> findByIdAndEmailAndBookedTrue(String id, String email);
    boolean existsByEmailIgnoreCase(String email);
    /**
     * The cast drops the time of day and BETWEEN includes both ends, so a slot at 15:30 on toDate
     * is still returned.
     */
    @Query("SELECT b FROM Booking b WHERE CAST(b.dateTime AS DATE) BETWEEN :fromDate AND :toDate")
    List<Booking> findAllByDateBetween(@Param("fromDate") LocalDate fromDate, @Param("toDate") LocalDate toDate);
    /**
     * Writes through an update statement without loading the entity, so it runs inside the
     * caller's transaction, as the service's write methods provide.
     */
    @Modifying
    @Query("UPDATE Booking b SET b.booked = true, b.email = :email WHERE b.id = :id")
    void bookById(@Param("id") String id, @Param("email") String email);
    /**
     * Clearing email means existsByEmailIgnoreCase no longer finds that address, so it can book
     * again.
     */
    @Modifying
    @Query("UPDATE Booking b SET b.booked = false, b.email = null WHERE b.id = :id")
    void cancelById(@Param("id") String id);
}
