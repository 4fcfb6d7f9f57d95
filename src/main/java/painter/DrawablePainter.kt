package painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.LayoutDirection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import kotlin.math.roundToInt
import androidx.compose.ui.unit.LayoutDirection as ComposeLayoutDirection

class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {

  /**
   * Maps alpha from 0..1 to 0..255, e.g. 0.5 gives 127.5, which rounds to 128; the clamp keeps
   * out-of-range alpha from wrapping.
   */
  override fun applyAlpha(alpha: Float) =
      drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255)).let { true }

  override fun applyColorFilter(colorFilter: ColorFilter?) =
      drawable.setColorFilter(colorFilter?.asAndroidColorFilter()).let { true }

  override fun onForgotten() {
    // Stops the animation and hides the drawable before detaching the callback, so invalidations
    // raised while stopping still reach this painter.
    if (drawable is Animatable) drawable.stop()
    drawable.setVisible(false, false)
    drawable.callback = null
  }

  override fun onRemembered() {
    // The callback is attached before the drawable is made visible and started, so the first
    // invalidation is not lost.
    drawable.callback = callback
    drawable.setVisible(true, true)
    if (drawable is Animatable) drawable.start()
  }

  /**
   * A negative intrinsic width or height means the drawable has no intrinsic size.
   */
  override val intrinsicSize: Size get() = when {
    // Only return an intrinsic size if the drawable has one
    drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0 -> Size(
        drawable.intrinsicWidth.toFloat(),
        drawable.intrinsicHeight.toFloat(),
    )
    else -> Size.Unspecified
  }

  override fun applyLayoutDirection(layoutDirection: ComposeLayoutDirection) = drawable.setLayoutDirection(
      when (layoutDirection) {
        ComposeLayoutDirection.Ltr -> LayoutDirection.LTR
        ComposeLayoutDirection.Rtl -> LayoutDirection.RTL
      }
  )

  override fun onAbandoned() = onForgotten()

  override fun DrawScope.onDraw() {
    val canvas = drawContext.canvas
    // Read the counter value to connect to the snapshot system so that this painter gets notified when
    // the counter is updated by the Drawable.Callback
    val currentCounter = counter

    // Bounds follow the draw area, rounded to whole pixels, e.g. 100.6 x 50.4 becomes 101 x 50.
    drawable.setBounds(
        0,
        0,
        size.width.roundToInt(),
        size.height.roundToInt(),
    )

    // The finally block runs canvas.restore() even if draw throws, so it always pairs with canvas.save().
    try {
      canvas.save()
      drawable.draw(canvas.nativeCanvas)
    } finally {
      canvas.restore()
    }
  }

  private val counterState: MutableState<Int> = mutableStateOf(0)

  // Incremented by the Drawable.Callback whenever the drawable is invalidated
  private var counter: Int
    get() = counterState.value
    set(value) {
      counterState.value = value
    }

  // A Drawable.Callback that invalidates this painter whenever the drawable asks to be redrawn
  private val callback by lazy {
    object : Drawable.Callback {
      override fun invalidateDrawable(d: Drawable) {
        // Increment the counter to notify the DrawablePainter that it should be invalidated
        counter++
      }

      override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
        // Drawables give the time in uptime milliseconds, the same base postAtTime uses.
        MainHandler.getMainHandler().postAtTime(what, time)
      }

      override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        MainHandler.getMainHandler().removeCallbacks(what)
      }
    }
  }

  init {
    // Use the drawable's intrinsic size as its initial bounds, if it has one
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
  }
}
