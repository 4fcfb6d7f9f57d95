/*
 * Lists the two platforms that the shared code tells apart.
 */
package gr.valdato.kmmsharedmodule

enum class PlatformType{
    Android,
    Ios
}
