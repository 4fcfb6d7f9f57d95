/*
 * Contract shared by intent handlers: a single onDestroy callback.
 */
package gr.valdato.kmmsharedmodule.logic

interface KmmBaseIntents {
    fun onDestroy()
}
