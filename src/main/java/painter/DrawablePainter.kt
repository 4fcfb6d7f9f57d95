package painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.LayoutDirection
import b2.m_2
import b2.n_2
import c2.h0_2
import c2.i0_2
import c2.x1_2
import e2.f_2
import h2.d_2
import j1.n3_2
import j1.p1_2
import j1.r2_2
import kotlin.math.roundToInt
import p3.t_2

class DrawablePainter(val drawable: Drawable) : d_2(), r2_2 {

  /**
   * Maps alpha from 0..1 to 0..255, e.g. 0.5 gives 127.5, which rounds to 128; the clamp keeps
   * out-of-range alpha from wrapping.
   */
  override fun a(alpha: Float) =
      drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255)).let { true }

  override fun b(colorFilter: x1_2?) =
      drawable.setColorFilter(colorFilter?.let { i0_2.b(it) }).let { true }

  override fun d() {
    // Stops the animation and hides the drawable before detaching the callback, so invalidations
    // raised while stopping still reach this painter.
    if (drawable is Animatable) drawable.stop()
    drawable.setVisible(false, false)
    drawable.callback = null
  }

  override fun e() {
    // The callback is attached before the drawable is made visible and started, so the first
    // invalidation is not lost.
    drawable.callback = callback
    drawable.setVisible(true, true)
    if (drawable is Animatable) drawable.start()
  }

  /**
   * A negative intrinsic width or height means the drawable has no intrinsic size.
   */
  override fun k(): Long = when {
    // Only return an intrinsic size if the drawable has one
    drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0 -> n_2.a(
        drawable.intrinsicWidth.toFloat(),
        drawable.intrinsicHeight.toFloat(),
    )
    else -> m_2.b.a()
  }

  override fun f(layoutDirection: t_2) = drawable.setLayoutDirection(
      when (layoutDirection) {
        t_2.Ltr -> LayoutDirection.LTR
        t_2.Rtl -> LayoutDirection.RTL
      }
  )

  override fun c() = d()

  override fun m(scope: f_2) {
    val canvas = scope.Y0().q()
    // Read the counter value to connect to the snapshot system so that this painter gets notified when
    // the counter is updated by the Drawable.Callback
    val currentCounter = counter

    // Bounds follow the draw area, rounded to whole pixels, e.g. 100.6 x 50.4 becomes 101 x 50.
    drawable.setBounds(
        0,
        0,
        m_2.i(scope.j()).roundToInt(),
        m_2.g(scope.j()).roundToInt(),
    )

    // The finally block runs canvas.t() even if draw throws, so it always pairs with canvas.i().
    try {
      canvas.i()
      drawable.draw(h0_2.d(canvas))
    } finally {
      canvas.t()
    }
  }

  private val counterState: p1_2<Int> = n3_2.g(0, null, 2, null)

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
