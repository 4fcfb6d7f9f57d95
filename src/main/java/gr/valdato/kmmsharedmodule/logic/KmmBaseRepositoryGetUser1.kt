package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

//suspend conversion of the error block reference
suspend fun kmmBaseRepositoryGetUser1(
    receiver : (error : KmmErrorWrapperModel) -> Unit,
    model : KmmErrorWrapperModel
) {
    // The model is passed on unchanged, once.
    receiver(
        model
    )
}
