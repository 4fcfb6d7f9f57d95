/*
 * Error path for categories ignores the error model and only runs completion.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

internal fun KmmBaseRepository.onCategoriesError(
    model: KmmErrorWrapperModel,
    completionBlock: () -> Unit
) {
    completionBlock()
}
