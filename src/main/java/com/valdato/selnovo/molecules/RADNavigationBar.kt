/*
 * Builds an app bar whose left button, title and right button come from an ImageTextBinding
 * inflated into the bar itself. The init block reads optional XML attributes, picks a back or
 * close left icon from what kind of host the context is, runs the subclass colour hook, and wires
 * the left button to go back. It then either attaches scroll tracking at once or defers it to a
 * layout listener until the bar has a size and is shown. Scroll tracking finds the first
 * scrollable sibling and calls setElevated with whether that content has left its top.
 */
package com.valdato.selnovo.molecules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.databinding.ImageTextBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.R
import app.ui.util.goBack
import app.ui.util.isNotModal
import app.ui.util.isNotPopUp

abstract class RADNavigationBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppBarLayout(context, attrs, defStyleAttr) {

    /**
     * Running total of RecyclerView dy values, clamped at 0. Only the RecyclerView path reads or
     * writes it.
     */
    private var scrollOffset = 0
    /**
     * Inflated with attachToRoot true, so the layout becomes this bar's child during construction.
     * All members reach it through safe calls.
     */
    open var binding: ImageTextBinding? =
        ImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    val leftButton: ImageView? get() = binding?.image
    val rightButton: ImageView? get() = binding?.icon
    val titleText: TextView? get() = binding?.label

    init {
        updateLeftIcon()

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.DSQNavigationBar)
            // Each attribute is applied only when present, so a missing attribute keeps the
            // inflated layout's default.
            if (typedArray.hasValue(R.styleable.DSQNavigationBar_title)) setText(
                typedArray.getString(
                    R.styleable.DSQNavigationBar_title
                )
            )
            if (typedArray.hasValue(R.styleable.DSQNavigationBar_leftIcon)) binding?.image?.setImageResource(
                typedArray.getResourceId(
                    R.styleable.DSQNavigationBar_leftIcon, 0
                )
            )
            if (typedArray.hasValue(R.styleable.DSQNavigationBar_rightIcon)) binding?.icon?.setImageResource(
                typedArray.getResourceId(
                    R.styleable.DSQNavigationBar_rightIcon, 0
                )
            )
            // Recycled once all reads are done. The array must not be used after this.
            typedArray.recycle()
        }

        // Runs from this superclass init, before any subclass property initializers. Overrides can
        // safely use only binding and state that lives outside the subclass.
        applyThemeColors()

        setupLeftButtonClick()

        // A view inside its constructor usually has not been measured yet, so the deferred
        // listener branch is the usual one.
        if (measuredHeight <= 0 || measuredWidth <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, this))
        } else {
            if (NavigationIconsStyle.default.elevationOnScroll) {
                attachScrollListener()
            } else {
                setElevated(false)
            }
        }
    }

    abstract fun applyThemeColors()

    // Defers the scroll setup until the bar has been measured and is visible
    private class GlobalLayoutListener(
        private val view: View, private val bar: RADNavigationBar
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener stays registered and runs on every layout pass until the bar has a
            // width or a height and is shown.
            if ((view.measuredWidth > 0 || view.measuredHeight > 0) && view.isShown) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (NavigationIconsStyle.default.elevationOnScroll) {
                    bar.attachScrollListener()
                } else {
                    bar.setElevated(false)
                }
            }
        }
    }

    fun observeScrollView(scrollView: ScrollView) {
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = scrollView.scrollY
            // Any positive scrollY counts as elevated. Back at 0 clears it.
            setElevated(scrollY > 0)
        }
    }

    fun observeNestedScrollView(nestedScrollView: NestedScrollView) {
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = nestedScrollView.scrollY
            setElevated(scrollY > 0)
        }
    }

    fun observeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Back at the top of the list: forget the accumulated offset
                if (recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0
                    setElevated(scrollOffset > 5)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: dy of 3 then 4 gives 7, which is over 5, so the bar is elevated. A
                // following dy of -10 would clamp the total to 0.
                scrollOffset += dy
                if (scrollOffset < 0) scrollOffset = 0
                setElevated((scrollOffset) > 5)
            }
        })
    }

    private fun attachScrollListener() {
        // Starts flat. If the parent is not a ViewGroup or has no matching child, nothing is
        // observed and the bar stays this way.
        setElevated(false)

        // First scrollable sibling of the bar
        val scrollable: View? = (parent as? ViewGroup)?.children?.firstOrNull {
            it is NestedScrollView || it is RecyclerView || it is ScrollView
        }

        scrollable?.also { scrollView ->
            when (scrollView) {
                is NestedScrollView -> observeNestedScrollView(scrollView)
                is RecyclerView -> observeRecyclerView(scrollView)
                else -> observeScrollView(scrollView as ScrollView)
            }
        }
    }

    /**
     * If the left button is disabled at call time, its existing listener is left in place.
     * Otherwise each cast is tried and only a matching host acts.
     */
    private fun setupLeftButtonClick() {
        if (leftButton?.isEnabled == false) return
        leftButton?.setOnClickListener {
            (context as? Fragment)?.goBack()
            (context as? AppCompatActivity)?.onBackPressed()
        }
    }

    fun updateLeftIcon() {
        val isNotModalOrPopUp =
            (context as? Fragment)?.isNotModal == true || (context as? AppCompatActivity)?.isNotPopUp == true

        // When context is neither a Fragment nor an AppCompatActivity, neither branch sets an icon and the
        // current image stays.
        if (isNotModalOrPopUp) {
            binding?.image?.setImageResource(NavigationIconsStyle.default.back)
        } else {
            // Reached only when neither host reports non-modal. A host that reports modal or
            // pop-up gets the close icon.
            val isFragmentModal = (context as? Fragment)?.isNotModal == false
            val isActivityPopUp = (context as? AppCompatActivity)?.isNotPopUp == false
            if (isFragmentModal || isActivityPopUp) {
                binding?.image?.setImageResource(NavigationIconsStyle.default.close)
            }
        }
    }

    /**
     * Sets the back icon regardless of modal or pop-up state, unlike updateLeftIcon.
     */
    open fun applyLeftIconFromTheme() {
        binding?.image?.setImageResource(NavigationIconsStyle.default.back)
    }

    open fun setElevated(elevated: Boolean) {
        ViewCompat.setElevation(this, 0f)
    }

    /**
     * setupLeftButtonClick, and so setup(), replaces this listener when the button is enabled.
     * Call this after them.
     */
    fun setOnLeftButtonClickListener(listener: OnClickListener) {
        binding?.image?.setOnClickListener(listener)
    }

    fun setOnRightButtonClickListener(listener: OnClickListener) {
        binding?.icon?.setOnClickListener(listener)
    }

    /**
     * Sets the bar up for the screen it shows in: the left icon and its back action, and the theme
     * colours.
     */
    fun setup() {
        updateLeftIcon()
        applyThemeColors()
        setupLeftButtonClick()
    }

    fun setText(text: String?) {
        // A null text clears the label.
        binding?.label?.text = text
    }

    companion object
}
