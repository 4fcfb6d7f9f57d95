/*
 * Supplies one main-looper Handler, created lazily on first use without locking.
 */
package painter

import android.os.Handler
import android.os.Looper

object MainHandler {
  fun getMainHandler(): Handler = handler

  private val handler by lazy(LazyThreadSafetyMode.NONE) {
    Handler(Looper.getMainLooper())
  }
}
