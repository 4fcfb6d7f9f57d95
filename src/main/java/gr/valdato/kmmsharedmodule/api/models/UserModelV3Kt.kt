/*
 * Converts loyalty cards from the communication model into ApiUserModel's nested card type, first
 * one card and then a whole list.
 */
@file:JvmName("UserModelV3Kt")

package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import gr.valdato.kmmsharedmodule.communication.models.LoyaltyCardModel

fun LoyaltyCardModel.toV2Model(): ApiUserModel.LoyaltyCardModel {
	val g = ApiUserModel.LoyaltyCardModel()
	g.cardId = this.cardId
	g.enabled = this.enabled
	// Only the first points entry is carried over; missing points count as 0
	g.points = this.points?.firstOrNull()?.value ?: 0
	return g
}

/**
 * Keeps the input order and returns an empty list for empty input; a null list must be handled by
 * the caller.
 */
fun ArrayList<LoyaltyCardModel>.toV2Models(): ArrayList<ApiUserModel.LoyaltyCardModel> {
	return ArrayList<ApiUserModel.LoyaltyCardModel>().apply {
		this@toV2Models.forEach {
			val t = it.toV2Model()
			add(t)
		}
	}
}
