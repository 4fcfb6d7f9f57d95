/*
 * Callback that prints whatever value it receives to standard output.
 */
package gr.valdato.kmmsharedmodule.logic

internal object KmmBaseRepositoryFetchSubCategoriesFetchStats12: (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        println(p1)
    }
}
