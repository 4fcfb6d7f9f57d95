/*
 * Declares an empty abstract class with no members, so it cannot be instantiated directly.
 */
package gr.valdato.wave_grocery.onboarding.postalCode;

public abstract class PostalCodeBase {
}
