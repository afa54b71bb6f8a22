/*
 * Process-wide rating values shared by the rating listeners; selectedRating stays 0 until a star
 * listener sets it to a value from 1 to 5.
 */
package app.rating

object RatingState {

    var selectedRating = 0
    var checkCount = 0
}
