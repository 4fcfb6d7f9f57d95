/*
 * Plain enum with two contact targets, phone and email, carrying no values.
 */
package gr.valdato.kmmsharedmodule.enums

enum class ContactUsTarget {
    PHONE,
    EMAIL
}
