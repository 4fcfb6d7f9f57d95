/*
 * A Material button base that turns a variant's type and size into height, colors, corners, stroke
 * and text styling. Construction first runs the subclass's applyVariant, then updateHeight, which
 * stores the pixel height for the size and calls applyStyle to apply each visual piece in a fixed
 * order. onMeasure pins the height to the stored value. Later changes to type, size or danger take
 * effect only after updateHeight or applyStyle runs again.
 */
package com.valdato.selnovo.atoms.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import com.google.android.material.button.MaterialButton
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.ui.util.applyTextStyle
import app.ui.util.dpToPxFloat
import com.google.android.material.shape.ShapeAppearanceModel

abstract class RADBaseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    MaterialButton(context, attrs) {
    /**
     * Read only by the foreground and stroke resolvers inside applyStyle.
     */
    var danger = false
    /**
     * Both colors are assigned in applyColors. applyIconTint reads foregroundColor, so it must run
     * after applyColors or the lateinit access throws.
     */
    lateinit var backgroundColor: HexColor
    lateinit var foregroundColor: HexColor

    var type: ButtonType = ButtonType.Primary
    var size: ButtonSize = ButtonSize.Default
    /**
     * Starts as 48dp in pixels and is replaced by getIconPixels(size) in updateHeight.
     */
    var buttonHeight: Int = 48f.dpToPxFloat().toInt()

    init {
        applyVariant()
        updateHeight()
        // Assigning the current value through the property calls the setEnabled override, so the
        // alpha matches the initial enabled state.
        isEnabled = isEnabled
    }

    abstract fun applyVariant()

    open fun resolveForegroundColor(type: ButtonType, danger: Boolean): HexColor {
        return foregroundColorFor(type, danger)
    }

    open fun resolveStrokeColor(danger: Boolean): HexColor {
        return strokeColorFor(danger)
    }

    fun updateHeight() {
        buttonHeight = getIconPixels(size)
        applyStyle()
    }

    fun applyStroke() {
        if (type != ButtonType.Secondary) return
        strokeWidth = FoundationsHolder.foundations.layers.borderWidth.dpToPxFloat().toInt()
        strokeColor = ColorStateList.valueOf(resolveStrokeColor(danger).argb)
    }

    fun applyColors() {
        backgroundColor = backgroundColorFor(type)
        foregroundColor = resolveForegroundColor(type,danger)
        rootView?.let {
          val primaryColor = foregroundColor
          val surfaceColor = backgroundColor
            setTextColor(primaryColor.argb)
            setBackgroundColor(surfaceColor.argb)
            backgroundTintList = ColorStateList.valueOf(surfaceColor.argb)
        }
    }

    /**
     * The height is always exact: buttonHeight plus the insets, which resetElevation sets to 0, so
     * a styled button measures to buttonHeight. The width spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                buttonHeight + insetTop + insetBottom, MeasureSpec.EXACTLY
            )
        )
    }

    fun applyCornerRadius() {
        // Corners come from the primary preset for every variant. With values 8, 8, 8, 8 the
        // distinct list has one entry and a single radius is set. Otherwise each corner is set in
        // the order top-left, top-right, bottom-left, bottom-right.
        val corners = RADButtonStyle.primaryStyle.cornerRadius.asList()
        if (corners.size < 4) return
        if (corners.distinct().size == 1) {
            cornerRadius = corners.first().dpToPxFloat().toInt()
        } else {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(corners[0].dpToPxFloat())
                .setTopRightCornerSize(corners[1].dpToPxFloat())
                .setBottomLeftCornerSize(corners[2].dpToPxFloat())
                .setBottomRightCornerSize(corners[3].dpToPxFloat())
                .build()
        }
    }

    fun applyIconTint() {
        iconTint = ColorStateList.valueOf(foregroundColor.argb)
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    }

    fun resetElevation() {
        elevation = 0f
        if (elevation == 0f) {
            insetTop = 0
            insetBottom = 0
            // Clearing the state list animator keeps a press animation from raising the elevation
            // again.
            stateListAnimator = null
        }
    }

    fun applyStyle() {
        if (rootView == null) {
            return
        }
        applyColors()
        isAllCaps = false
        applyTextStyle(getTextStyle(size))
        gravity = Gravity.CENTER
        applyCornerRadius()
        applyStroke()
        applyIconTint()
        resetElevation()
        if (type == ButtonType.Underlined) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (isEnabled) {
            alpha = 1f
        } else {
            alpha = 0.7f
        }
    }
}
