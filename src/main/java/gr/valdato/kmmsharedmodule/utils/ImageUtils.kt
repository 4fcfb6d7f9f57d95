/*
 * Rewrites the size marker in image URL strings to switch between variants. getProperImageUrl
 * raises "/1x@" or "/3x@" to "/5x@", the placeholder helpers lower the marker, and removeImageSize
 * strips it. Null stays null, and a string with no matching marker is returned unchanged.
 */
package gr.valdato.kmmsharedmodule.utils

internal fun String?.getProperImageUrl(): String? {
    return when {
        // Only the first matching branch runs, but replace changes every occurrence of that
        // marker.
        this?.contains("/1x@") == true -> this.replace("/1x@", "/5x@")
        this?.contains("/3x@") == true -> this.replace("/3x@", "/5x@")
        else -> this
    }
}

internal fun String?.removeImageSize(): String? {
    return when {
        this?.contains("5x@") == true -> this.replace("5x@", "")
        this?.contains("3x@") == true -> this.replace("3x@", "")
        else -> this
    }
}

internal fun String?.getProductPlaceHolderUrl(): String? {
    return when {
        this?.contains("/5x@") == true -> this.replace("/5x@", "/1x@")
        this?.contains("/3x@") == true -> this.replace("/3x@", "/1x@")
        else -> this
    }
}

internal fun ArrayList<String>?.getProductPlaceHolderUrl(): ArrayList<String?> {
    val returnUrls = arrayListOf<String?>()
    this?.forEach {
        returnUrls.add(
            it.getProductPlaceHolderUrl()
        )
    }
    return returnUrls
}

internal fun String?.getOfferPlaceHolderUrl(): String? {
    return when {
        this?.contains("/5x@") == true -> this.replace("/5x@", "/3x@")
        else -> this
    }
}
