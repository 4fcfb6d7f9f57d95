/*
 * Pairs a boolean flag with an add or remove action string.
 */
package gr.valdato.kmmsharedmodule.enums

enum class ListUpdateAction(val value: Boolean, val actionType: String) {
    ADD(true, "add"),
    REMOVE(false, "remove");

    companion object {
        /**
         * true gives ADD and false gives REMOVE, so getEnum(x).value always equals x.
         */
        fun getEnum(value: Boolean) : ListUpdateAction {
            return when (value) {
                true -> ADD
                else -> REMOVE
            }
        }
    }
}
