/*
 * Serializable holder of a nullable name and address string.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

import kotlinx.serialization.Serializable

@Serializable
data class ShopUIModel(
    val name: String?,
    val address: String?,
)
