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
import i.c_2
import theme.ThemeManager
import app.ui.util.MediaListBinding
import util.NavIcons
import util.goBack
import util.isNotModal
import util.isNotPopUp
import v4.e1_2
import v4.z0_2

abstract class RADNavigationBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppBarLayout(context, attrs, defStyleAttr) {

    /**
     * Running sum of RecyclerView dy values, never below zero; the bar counts as elevated once it
     * exceeds 5 pixels.
     */
    private var scrollOffset = 0
    open var binding: ImageTextBinding? =
        ImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    val leftButton: ImageView? get() = binding?.image
    val rightButton: ImageView? get() = binding?.icon
    val titleText: TextView? get() = binding?.label

    init {
        // Runs before the XML attributes are read, so a leftIcon attribute replaces the back or
        // close icon chosen here.
        updateLeftIcon()

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, MediaListBinding.DSQNavigationBar)
            if (typedArray.hasValue(MediaListBinding.titleAttr)) setText(
                typedArray.getString(
                    MediaListBinding.titleAttr
                )
            )
            if (typedArray.hasValue(MediaListBinding.leftIconAttr)) binding?.image?.setImageResource(
                typedArray.getResourceId(
                    MediaListBinding.leftIconAttr, 0
                )
            )
            if (typedArray.hasValue(MediaListBinding.rightIconAttr)) binding?.icon?.setImageResource(
                typedArray.getResourceId(
                    MediaListBinding.rightIconAttr, 0
                )
            )
            // Released once all three attributes are read; the array must not be used afterwards.
            typedArray.recycle()
        }

        applyThemeColors()

        setupLeftButtonClick()

        // While constructing, the bar is normally unmeasured and not yet attached, so the sibling
        // lookup waits for a layout pass.
        if (measuredHeight <= 0 || measuredWidth <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, this))
        } else {
            if (ThemeManager.instance.isElevationOnScrollEnabled()) {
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
            // Fires on every layout pass until the bar has a size and is shown; removing itself
            // first makes the setup run once.
            if ((view.measuredWidth > 0 || view.measuredHeight > 0) && view.isShown) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (ThemeManager.instance.isElevationOnScrollEnabled()) {
                    bar.attachScrollListener()
                } else {
                    bar.setElevated(false)
                }
            }
        }
    }

    fun observeScrollView(scrollView: ScrollView) {
        // Each call adds a listener; nothing here removes it.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = scrollView.scrollY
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
                // Example: dy of 20, then 10, then -40 gives offsets 20, 30, then 0 after
                // clamping.
                scrollOffset += dy
                if (scrollOffset < 0) scrollOffset = 0
                setElevated((scrollOffset) > 5)
            }
        })
    }

    private fun attachScrollListener() {
        setElevated(false)

        // First scrollable sibling of the bar
        val scrollable: View? = (parent as? ViewGroup)?.let { e1_2.a(it) }?.firstOrNull {
            it is NestedScrollView || it is RecyclerView || it is ScrollView
        }

        // The else cast holds because the search above admits only these three types.
        scrollable?.also { scrollView ->
            when (scrollView) {
                is NestedScrollView -> observeNestedScrollView(scrollView)
                is RecyclerView -> observeRecyclerView(scrollView)
                else -> observeScrollView(scrollView as ScrollView)
            }
        }
    }

    private fun setupLeftButtonClick() {
        // Checked once at construction; enabling the button later does not install this handler.
        if (leftButton?.isEnabled == false) return
        leftButton?.setOnClickListener {
            (context as? Fragment)?.let { goBack(it) }
            (context as? c_2)?.onBackPressed()
        }
    }

    fun updateLeftIcon() {
        val isNotModalOrPopUp =
            (context as? Fragment)?.let { isNotModal(it) } == true || (context as? c_2)?.let { isNotPopUp(
                it
            ) } == true

        // When context is neither a Fragment nor a c_2, neither branch sets an icon and the
        // current image stays.
        if (isNotModalOrPopUp) {
            binding?.image?.setImageResource(NavIcons.BACK)
        } else {
            val isFragmentModal = (context as? Fragment)?.let { !isNotModal(it) } == true
            val isActivityPopUp = (context as? c_2)?.let { !isNotPopUp(it) } == true
            if (isFragmentModal || isActivityPopUp) {
                binding?.image?.setImageResource(NavIcons.CLOSE)
            }
        }
    }

    open fun applyLeftIconFromTheme() {
        binding?.image?.setImageResource(ThemeManager.instance.navigationIcon())
    }

    open fun setElevated(elevated: Boolean) {
        z0_2.u0(this, 0f)
    }

    fun setOnLeftButtonClickListener(listener: OnClickListener) {
        binding?.image?.setOnClickListener(listener)
    }

    fun setOnRightButtonClickListener(listener: OnClickListener) {
        binding?.icon?.setOnClickListener(listener)
    }

    fun setText(text: String?) {
        binding?.label?.text = text
    }

    companion object
}
