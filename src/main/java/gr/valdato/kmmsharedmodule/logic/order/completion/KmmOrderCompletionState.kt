/*
 * Holds the screen state: the outcome flag plus localized title, message and button text, all null
 * until init fills them.
 */
package gr.valdato.kmmsharedmodule.logic.order.completion

import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

data class KmmOrderCompletionState(
    val success: Boolean? = null,
    val title: ProductHeaderUIModel? = null,
    val message: ProductHeaderUIModel? = null,
    val actionText: ProductHeaderUIModel? = null
)
