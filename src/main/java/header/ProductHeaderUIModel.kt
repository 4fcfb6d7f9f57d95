/*
 * The two sticker kinds passed to HeaderTextFactory.create together with the sticker's words.
 */
package header

/**
 * The kind of header a product tile shows over its image: an offer or a promotion sticker.
 */
enum class ProductHeaderUIModel {
    OFFER,
    PROMOTION
}
