/*
 * Serializable media item identified only by its url. Equality, hash and list diffing all go by
 * the url, while videoId and isYoutube are worked out from it on each access.
 */
package media

import android.net.Uri
import java.io.Serializable

class MediaModel(
  val url: String
) : Serializable {

  companion object {
    const val serialVersionUID = 1L
  }

  // Video id taken from the "v" query parameter of the url
  val videoId: String?
    get() = Uri.parse(url).getQueryParameter("v")

  /**
   * Case-insensitive substring match on the whole url.
   */
  val isYoutube: Boolean
    get() = url.contains("youtube", true)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MediaModel) return false

    if (url != other.url) return false

    return true
  }

  override fun hashCode(): Int {
    return url.hashCode()
  }

  override fun toString(): String {
    return "RADMediaModel(url=$url)"
  }
}
