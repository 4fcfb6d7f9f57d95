/*
 * A closed set of banner page navigation events where no case carries data, so a when over them
 * can be exhaustive.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage

sealed class KmmBannerPageFlow {
    object CloseScreen : KmmBannerPageFlow()
    object GoToGuestLogin : KmmBannerPageFlow()
    object GoToCart : KmmBannerPageFlow()
    object GoToSearch : KmmBannerPageFlow()
    object GoToProductDetails : KmmBannerPageFlow()
    object GoToAddNewList : KmmBannerPageFlow()
}
