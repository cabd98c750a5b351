/*
 * Turns UI-automation margin and control-size model values into Swing pixels, borders, insets,
 * MigLayout text and dimensions. Margin items go through marginTypeToPx, which maps each
 * BeMarginType to a base pixel count that the item's multiplier then scales. Control sizes map
 * each BeControlSizeType to a scaled width through toSwing, where a negative result means "keep
 * the content's own size" on that axis.
 */
package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.BeControlSizePredefined
import com.jetbrains.ide.model.uiautomation.BeControlSizeProportional
import com.jetbrains.ide.model.uiautomation.BeControlSizeType
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeMarginItem
import com.jetbrains.ide.model.uiautomation.BeMarginType
import java.awt.Dimension
import java.awt.Insets
import javax.swing.JComponent
import javax.swing.border.Border

/**
 * Computed once, on first access, by getAquaCheckboxInsets; both the Checkbox and RadioButton
 * margins share this value.
 */
val checkboxMarginSize: Int by lazy { getAquaCheckboxInsets() }

private var intercellSpacing = 5
/**
 * Each default captures intercellSpacing when it is built, so later changes to that variable do
 * not alter these four values.
 */
val DEFAULT_VERTICAL = MarginType(0, 0, 0, intercellSpacing)
val DEFAULT_HORIZONTAL = MarginType(0, 0, intercellSpacing, 0)
val DEFAULT_SPAN = MarginType(0, 0, intercellSpacing, intercellSpacing)
val DEFAULT_NONE = MarginType(0, 0, 0, 0)

/**
 * Only DefaultDialogMargin reads direction and sourceInsets; every other type ignores both and
 * returns a fixed count.
 */
fun marginTypeToPx(type: BeMarginType, direction: BeMarginDirection, sourceInsets: Insets? = null): Int {
    @Suppress("DEPRECATION")
    return when (type) {
        BeMarginType.None -> 0
        BeMarginType.OnePx -> 1
        BeMarginType.Checkbox -> checkboxMarginSize
        BeMarginType.RadioButton -> checkboxMarginSize
        BeMarginType.ExtractClassTempLineMargin -> 0
        BeMarginType.DefaultIntercellSpacing -> 5
        BeMarginType.IncreasedIntercellSpacing -> 20
        BeMarginType.ReducedIntercellSpacing -> 2
        BeMarginType.DefaultDialogMargin -> getFromInsets(direction, sourceInsets)
        BeMarginType.Comment -> 3
    }
}

@Suppress("DEPRECATION")
fun getFromInsets(direction: BeMarginDirection, sourceInsets: Insets?): Int {
    // No fallback exists, so DefaultDialogMargin without source insets always fails here.
    if (sourceInsets == null) throw IllegalArgumentException()
    return when (direction) {
        BeMarginDirection.L -> sourceInsets.left
        BeMarginDirection.R -> sourceInsets.right
        BeMarginDirection.T -> sourceInsets.top
        BeMarginDirection.B -> sourceInsets.bottom
    }
}

fun BeMarginItem.marginItemToString(direction: BeMarginDirection, sourceInsets: Insets? = null): String {
    return marginTypeToInt(direction, sourceInsets).toString() + "px"
}

fun marginItemToPx(item: BeMarginItem): Int {
    // The direction is fixed and no insets are passed, so an item of type DefaultDialogMargin
    // throws here. For example, DefaultIntercellSpacing with multiplier 3 gives 5 * 3 = 15.
    val directionToUse = BeMarginDirection.R
    return marginTypeToPx(item.unit, directionToUse) * item.multiplier
}

@Suppress("DEPRECATION")
fun marginToBorder(margin: BeMargin): Border {
    // JBUI.Borders.empty takes top, left, bottom, right, so the model's sides are reordered in the
    // call.
    val left = marginItemToPx(margin.left)
    val right = marginItemToPx(margin.right)
    return JBUI.Borders.empty(
        marginItemToPx(margin.top),
        left,
        marginItemToPx(margin.bottom),
        right
    )
}

@Suppress("DEPRECATION")
fun BeMargin.toInsets(): Insets {
    // Same top, left, bottom, right order as marginToBorder, but yields Insets instead of a
    // Border.
    val left = marginItemToPx(this.left)
    val right = marginItemToPx(this.right)
    return JBUI.insets(marginItemToPx(this.top), left, marginItemToPx(this.bottom), right)
}

fun marginTypeToString(type: BeMarginType, direction: BeMarginDirection, sourceInsets: Insets? = null): String {
    return marginTypeToPx(type, direction, sourceInsets).toString() + "px"
}

fun BeMarginItem.marginTypeToInt(direction: BeMarginDirection, sourceInsets: Insets? = null): Int {
    return marginTypeToPx(unit, direction, sourceInsets) * multiplier
}

fun marginToMig(margin: BeMargin): String {
    // Builds "wrap" followed by left, right, top and bottom, each ending in "px" and a space. For
    // example, OnePx with multiplier 2 on every side gives "wrap 2px 2px 2px 2px ".
    return "wrap " +
            "${margin.left.marginItemToString(BeMarginDirection.L)} " +
            "${margin.right.marginItemToString(BeMarginDirection.R)} " +
            "${margin.top.marginItemToString(BeMarginDirection.T)} " +
            "${margin.bottom.marginItemToString(BeMarginDirection.B)} "
}

fun BeControlSize.applyToContent(content: JComponent) {
    // For the predefined case getSize changes the preferred-size object it is given, and the
    // result is then stored back.
    val dimension = getSize(content.preferredSize)
    content.preferredSize = dimension
}

fun BeControlSizeType.toSwing(): Int {
    // FIT_TO_CONTENT stays negative after scaling, and the size helpers treat any negative value
    // as "no fixed size".
    return JBUI.scale(when (this) {
        BeControlSizeType.TINY -> 100
        BeControlSizeType.SMALL -> 200
        BeControlSizeType.MEDIUM -> 300
        BeControlSizeType.LARGE -> 400
        BeControlSizeType.HUGE -> 500
        BeControlSizeType.EXTRA_HUGE -> 800
        BeControlSizeType.FIT_TO_CONTENT -> -1
        BeControlSizeType.REFACTORING_WIDTH -> 600
    })
}

fun BeControlSize.getSize(): Pair<Int, Int> {
    val size = this
    if (size is BeControlSizePredefined) {
        val width = size.width.type.toSwing()
        val height = size.height.type.toSwing()
        // The multiplier applies only to non-negative sizes; a negative axis becomes -1.
        return Pair(if (width < 0) -1 else width * size.width.multiplier, if (height < 0) -1 else height * size.height.multiplier)
    }
    if (size is BeControlSizeCustom) {
        // Custom sizes are returned unscaled here, unlike the Dimension overload, which scales
        // them through JBUI.size.
        return size.width to size.height
    }
    if (size is BeControlSizeProportional) {
        val size_ = size.size.toSwing()
        // With proportion below 1, the base is the width and the height is base / proportion. For
        // example, base 300 with 0.5 gives (300, 600), and with 2 gives (600, 300).
        return if (size.proportion < 1)
            Pair(size_, (size_ / size.proportion).toInt())
         else Pair((size_ * size.proportion).toInt(), size_)
    }
    return -1 to -1
}

fun BeControlSize.getSize(dimension: Dimension): Dimension {
    val size = this
    if (size is BeControlSizePredefined) {
        val width = size.width.type.toSwing()
        val height = size.height.type.toSwing()

        // Changes and returns the caller's own Dimension; an axis with a negative size keeps its
        // current value.
        return dimension.apply {
            if (width >= 0) {
                this.width = width * size.width.multiplier
            }
            if (height >= 0) {
                this.height = height * size.height.multiplier
            }
        }
    }
    if (size is BeControlSizeCustom) {
        return JBUI.size(size.width, size.height)
    }
    if (size is BeControlSizeProportional) {
        val size_ = size.size.toSwing()
        return if (size.proportion < 1)
            Dimension(size_, (size_ / size.proportion).toInt())
        else Dimension((size_ * size.proportion).toInt(), size_)
    }
    // An unrecognised size subtype leaves the given dimension unchanged.
    return dimension
}
