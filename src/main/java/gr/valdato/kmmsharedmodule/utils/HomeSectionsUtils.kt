/*
 * Turns a HomepageConfig into domain home sections, then into one flat list of UI sections sorted
 * by index. buildHomeSections filters the config, and a section survives only when it is enabled.
 * Banner sections also need at least one eligible banner to survive. Promoted product sections are
 * taken from the caller as given. buildHomeUISectionsList maps each surviving section to its UI
 * model and orders the results. Category items are read from AppPrefs.categoriesTree at both
 * stages, and the UI stage also reads AppPrefs.remoteConfig, so the output depends on those prefs
 * at call time.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeSectionsData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISectionsData
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

/**
 * Only the carousel, categories and mini banner sections come from the config and may be null;
 * promotedProductsSections is stored exactly as passed.
 */
internal fun HomepageConfig.buildHomeSections(
    promotedProductsSections: ArrayList<HomeSectionsData.PromotedProductsSection>
): HomeSectionsData {
    return HomeSectionsData(
        carouselBannersSection = buildCarouselBannersSection(this),
        categoriesSection = buildCategoriesSection(this),
        miniBannersSection = buildMiniBannersSection(this),
        promotedProductsSections = promotedProductsSections
    )
}

/**
 * A null receiver makes every UI section null, so the result is an empty list.
 */
internal fun HomeSectionsData?.buildHomeUISectionsList(): ArrayList<HomeUISection> {
    val homeUISectionsData = HomeUISectionsData(
        carouselBannersSection = this?.let { buildCarouselBannersUISection(it) },
        categoriesSection = this?.let { buildCategoriesUISection(it) },
        miniBannersSection = this?.let { buildMiniBannersUISection(it) },
        promotedProductsSections = this?.let { buildPromotedProductsUISections(it) }
    )
    // Sections are keyed and ordered by their index; a missing index counts as 0.
    val orderedMap = HashMap<Int, HomeUISection>()
    // Sections are stored in a fixed order: carousel, categories, mini banners, then promoted
    // products. When two share a key, the later one replaces the earlier. For example, a carousel
    // with index 0 and a categories section with no index both land on key 0, and only the
    // categories section is kept.
    homeUISectionsData.carouselBannersSection?.let {
        orderedMap[it.index ?: 0] = HomeUISection.CarouselBannersUISection(
            index = it.index,
            items = it.items
        )
    }
    homeUISectionsData.categoriesSection?.let {
        orderedMap[it.index ?: 0] = HomeUISection.CategoriesUISection(
            index = it.index,
            title = it.title,
            items = it.items
        )
    }
    homeUISectionsData.miniBannersSection?.let {
        orderedMap[it.index ?: 0] = HomeUISection.MiniBannersUISection(
            index = it.index,
            title = it.title,
            items = it.items
        )
    }
    // Promoted sections with equal indexes also overwrite one another, so the last one in the list
    // wins.
    homeUISectionsData.promotedProductsSections?.let { sections ->
        sections.forEach { promotedProductsSection ->
            orderedMap[promotedProductsSection.index ?: 0] = HomeUISection.PromotedProductsUISection(
                index = promotedProductsSection.index,
                title = promotedProductsSection.title,
                items = promotedProductsSection.items
            )
        }
    }

    val orderedList = ArrayList<HomeUISection>()
    // Entries are sorted by key in ascending order, so keys 3, 0, 1 come out as 0, 1, 3, and
    // negative indexes come first.
    orderedMap.entries.sortedBy { it.key }.forEach { sectionEntry ->
        orderedList.add(sectionEntry.value)
    }
    return orderedList
}

/**
 * The section is returned only when enabled is true (a null value counts as disabled), its items
 * are non-empty, and at least one banner passes isBannerEligible; otherwise it returns null.
 */
private fun buildCarouselBannersSection(homepageConfig: HomepageConfig): HomeSectionsData.CarouselBannersSection? {
    val carouselBannersSection = homepageConfig.carouselBannersSection
    return if (carouselBannersSection?.enabled == true && !carouselBannersSection.items.isNullOrEmpty()) {
        val items = buildBannerItems(carouselBannersSection.items)
        // buildBannerItems returns null when no banner is eligible, which drops the whole section.
        items?.let {
            HomeSectionsData.CarouselBannersSection(
                index = carouselBannersSection.index,
                items = items
            )
        }
    } else {
        null
    }
}

/**
 * Only the enabled flag decides this section. Its items may be null or empty and the section is
 * still kept.
 */
private fun buildCategoriesSection(homepageConfig: HomepageConfig): HomeSectionsData.CategoriesSection? {
    val categoriesSection = homepageConfig.categoriesSection
    return if (categoriesSection?.enabled == true) {
        HomeSectionsData.CategoriesSection(
            index = categoriesSection.index,
            title = categoriesSection.title,
            items = buildCategoriesItems()
        )
    } else {
        null
    }
}

/**
 * Follows the same rules as the carousel section, plus a title.
 */
private fun buildMiniBannersSection(homepageConfig: HomepageConfig): HomeSectionsData.MiniBannersSection? {
    val miniBannersSection = homepageConfig.miniBannersSection
    return if (miniBannersSection?.enabled == true && !miniBannersSection.items.isNullOrEmpty()) {
        val items = buildBannerItems(miniBannersSection.items)
        items?.let {
            HomeSectionsData.MiniBannersSection(
                index = miniBannersSection.index,
                title = miniBannersSection.title,
                items = items
            )
        }
    } else {
        null
    }
}

/**
 * Keeps the eligible banners in their original order. It returns null instead of an empty list, so
 * callers can drop the section.
 */
private fun buildBannerItems(items: ArrayList<HomepageConfig.BannerItem>?): ArrayList<HomeSectionsData.BannerItem>? {
    val bannerItems = items?.mapNotNull { bannerItem ->
        if (bannerItem.isBannerEligible()) {
            HomeSectionsData.BannerItem(
                image = bannerItem.image,
                landingPage = bannerItem.landingPage,
                redirectionPage = bannerItem.redirectionPage
            )
        } else {
            null
        }
    }
    return if (bannerItems.isNullOrEmpty()) null else ArrayList(bannerItems)
}

/**
 * Categories are sorted by index with a missing index treated as -1, so those come first.
 * Categories whose enabled is false or null are dropped. The result is null only when
 * categoriesTree is null, and it can be an empty list.
 */
private fun buildCategoriesItems(): ArrayList<HomeSectionsData.CategoryItem>? {
    val categoryItems = AppPrefs.categoriesTree?.sortedBy { it.index ?: -1 }?.map { category ->
        if (category.enabled == true) {
            HomeSectionsData.CategoryItem(
                id = category.id,
                image = category.image,
                name = category.name
            )
        } else {
            null
        }
    }
    return categoryItems?.filterNotNull()?.let { ArrayList(it) }
}

/**
 * Unlike buildCategoriesItems, this keeps the tree order unsorted. The image comes from the remote
 * config category whose slug equals slugAscii, using its large or small image, and falls back to
 * category.image when there is no match or that image is null.
 */
fun buildCategoriesUIItems(useLargeImages: Boolean): ArrayList<HomeUISectionsData.CategoryUIItem>? {
    return AppPrefs.categoriesTree?.map { category ->
        if (category.enabled == true) {
            val categoryItem = AppPrefs.remoteConfig?.categories?.firstOrNull { remoteConfigCategory ->
                remoteConfigCategory.slug == category.slugAscii
            }
            HomeUISectionsData.CategoryUIItem(
                id = category.id,
                image = if (useLargeImages) categoryItem?.imageLarge ?: category.image else categoryItem?.imageSmall ?: category.image,
                name = category.name
            )
        } else {
            null
        }
    }?.filterNotNull()?.let { ArrayList(it) }
}

private fun buildCarouselBannersUISection(homeSectionsData: HomeSectionsData): HomeUISectionsData.CarouselBannersUISection? {
    val carouselBannersSection = homeSectionsData.carouselBannersSection
    return carouselBannersSection?.let {
        HomeUISectionsData.CarouselBannersUISection(
            index = it.index,
            items = buildBannerUIItems(it.items)
        )
    }
}

/**
 * The items built at the domain stage are ignored here and rebuilt from AppPrefs with small
 * images, in tree order.
 */
private fun buildCategoriesUISection(homeSectionsData: HomeSectionsData): HomeUISectionsData.CategoriesUISection? {
    val categoriesSection = homeSectionsData.categoriesSection
    return categoriesSection?.let {
        HomeUISectionsData.CategoriesUISection(
            index = it.index,
            title = it.title,
            items = buildCategoriesUIItems(false)
        )
    }
}

private fun buildMiniBannersUISection(homeSectionsData: HomeSectionsData): HomeUISectionsData.MiniBannersUISection? {
    val miniBannersSection = homeSectionsData.miniBannersSection
    return miniBannersSection?.let {
        HomeUISectionsData.MiniBannersUISection(
            index = it.index,
            title = it.title,
            items = buildBannerUIItems(it.items)
        )
    }
}

/**
 * Each productsSection is passed to buildProductsSectionsUIModels as a one-element list, and the
 * items of the first result are used. Items is null when productsSection is null or the result is
 * empty.
 */
private fun buildPromotedProductsUISections(homeSectionsData: HomeSectionsData): ArrayList<HomeUISectionsData.PromotedProductsUISection>? {
    val promotedProductsSections = homeSectionsData.promotedProductsSections
    return promotedProductsSections?.map {
        HomeUISectionsData.PromotedProductsUISection(
            index = it.index,
            title = it.title,
            items = it.productsSection?.let { items ->
                buildProductsSectionsUIModels(listOf(items))
            }?.getOrNull(0)?.items
        )
    }?.let {
        ArrayList(it)
    }
}

/**
 * Copies the fields one to one; null input gives null.
 */
private fun buildBannerUIItems(items: ArrayList<HomeSectionsData.BannerItem>?): ArrayList<HomeUISectionsData.BannerUIItem>? {
    return items?.map { bannerItem ->
        HomeUISectionsData.BannerUIItem(
            image = bannerItem.image,
            landingPage = bannerItem.landingPage,
            redirectionPage = bannerItem.redirectionPage
        )
    }?.let {
        ArrayList(it)
    }
}

/**
 * Requires enabled to be exactly true and both date checks to pass, the end-date check on endDate
 * and the start-date check on startDate.
 */
private fun HomepageConfig.BannerItem.isBannerEligible(): Boolean {
    return isAfterCurrentDate(endDate) && isBeforeCurrentDate(startDate) && enabled == true
}
