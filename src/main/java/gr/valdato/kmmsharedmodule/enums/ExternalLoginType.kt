/*
 * Plain enum with two external login kinds, ACCESS_TOKEN and CODE, carrying no values.
 */
package gr.valdato.kmmsharedmodule.enums

enum class ExternalLoginType {
    ACCESS_TOKEN, CODE
}
