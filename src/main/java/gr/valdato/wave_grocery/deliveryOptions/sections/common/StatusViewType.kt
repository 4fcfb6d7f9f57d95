/*
 * Selects which colour pair Status uses for its pill.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections.common

enum class StatusViewType {
    SUCCESS, WARNING, DANGER
}
