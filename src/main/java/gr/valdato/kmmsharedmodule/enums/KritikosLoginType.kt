/*
 * Plain enum with two login kinds, PHONE and CARD, carrying no values.
 */
package gr.valdato.kmmsharedmodule.enums

enum class KritikosLoginType{
    PHONE,
    CARD
}
