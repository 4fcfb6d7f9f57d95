/*
 * Wraps the given words in a raw StringDesc, so the sticker shows them exactly as passed instead
 * of looking them up as a resource.
 */
package header

import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Builds the sticker text of a product header (ProductUIModel.sticker) from its kind and words.
 */
object HeaderTextFactory {
    fun create(kind: ProductHeaderUIModel, text: String): StringDesc = StringDesc.Raw(text)
}
