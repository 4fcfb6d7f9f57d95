package gr.valdato.kmmsharedmodule.communication.models

/***
 *  Maps an API loyalty card to a LoyaltyCardModel, wrapping its points count in a single PointsModel
 */

fun ApiUserModel.LoyaltyCardModel.toV3Model(): LoyaltyCardModel {
    return LoyaltyCardModel().also {
        it.cardId = cardId
        it.enabled = enabled
        it.points = arrayListOf(
            PointsModel().also {
                // A null points count becomes 0, so the list always has exactly one entry.
                it.value = points ?: 0
            }
        )
    }
}

/**
 * Keeps input order; an empty input gives an empty list.
 */
fun ArrayList<ApiUserModel.LoyaltyCardModel>.toV3Models(): ArrayList<LoyaltyCardModel> {
    return this.mapTo(ArrayList()) { model ->
        model.toV3Model()
    }
}
