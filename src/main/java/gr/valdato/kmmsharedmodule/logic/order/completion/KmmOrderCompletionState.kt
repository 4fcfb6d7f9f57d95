package gr.valdato.kmmsharedmodule.logic.order.completion

import dev.icerock.moko.resources.desc.StringDesc

/**
 * All fields stay null until the view model's init fills them.
 */
data class KmmOrderCompletionState(
    val success: Boolean? = null,
    val title: StringDesc? = null,
    val message: StringDesc? = null,
    val actionText: StringDesc? = null
)
