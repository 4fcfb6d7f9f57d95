/*
 * Runtime-retained marker annotation applicable only to classes.
 */
package gr.valdato.kmmsharedmodule.base

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ExcludeFromTestsGenerated
