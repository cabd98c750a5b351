package com.jetbrains.rd.ui

import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import java.awt.Dimension
import java.awt.GridLayout
import javax.swing.JComponent

fun JComponent.withSensibleMaxAndPreferredSizes(maxDimension: Dimension? = null): JComponent {
  return MaximumAndPreferredSizeLimitedComponentWrapper(this, maxDimension)
}

fun JComponent.withOverriddenPreferredWidth(width: Int): JComponent {
  return object : BeControlsAccessibleJPanel(GridLayout(1, 1)) {
    override fun getPreferredSize(): Dimension {
      return Dimension(width, super.getPreferredSize().height)
    }
  }.apply {
    add(this@withOverriddenPreferredWidth)
  }
}
fun JComponent.withOverriddenPreferredSize(width: Int, height: Int, getPreferred: (Int, Int) -> Int): JComponent {
  return object : BeControlsAccessibleJPanel(GridLayout(1, 1)) {
    override fun getPreferredSize(): Dimension {
      val superPrefSize = super.getPreferredSize()
      return Dimension(getPreferred(width, superPrefSize.width), getPreferred(height, superPrefSize.height))
    }
  }.apply {
    add(this@withOverriddenPreferredSize)
  }
}

/**
 * In a nutshell: "do not stretch content horizontally to fill panel".
 */
fun JComponent.fillWidthButDoNotOverflow(opaque: Boolean = true): JComponent {
  return object : BeControlsAccessibleJPanel(GridLayout(1, 1, 0, 0)) {
    override fun getPreferredSize(): Dimension {
      val contentPrefSize = this@fillWidthButDoNotOverflow.preferredSize
      val parentWidth = parent?.width ?: return contentPrefSize
      return Dimension(contentPrefSize.width.coerceAtMost(parentWidth), contentPrefSize.height)
    }
  }
    .apply {
      isOpaque = opaque
      add(this@fillWidthButDoNotOverflow.withSensibleMaxAndPreferredSizes().apply {
        isOpaque = opaque
      })
    }
}

/**
 * Note this does not support growing indefinitely.
 * e.g. if you show a carousel and one item is very high,
 * the height of the carousel will not grow, the carousel item
 * will leak outside (ideally, the carousel should itself determine the height.).
 */
fun JComponent.fillWidthWithWrapping(opaque: Boolean = true): JComponent {
  return object : BeControlsAccessibleJPanel(GridLayout(1, 1, 0, 0)) {
    override fun resize(width: Int, height: Int) {
      super.resize(width, height)
      this@fillWidthWithWrapping.maximumSize = Dimension(width, 9999999)
    }
    override fun getPreferredSize(): Dimension {
      val superPrefSize = super.getPreferredSize()

      val parentSize = parent?.maximumSize
      if (parentSize == null) {
        return Dimension(minimumSize.width, superPrefSize.height)
      }

      if (parentSize.width == 0) {
        // here we do nothing but no harm done
        return Dimension(minimumSize.width, superPrefSize.height)
      }

      val preferredWidth = minimumSize.width.coerceAtLeast(superPrefSize.width).coerceAtMost(parent.maximumSize.width)
      return Dimension(preferredWidth, superPrefSize.height)
    }
  }
    .apply {
      isOpaque = opaque
      add(this@fillWidthWithWrapping.withSensibleMaxAndPreferredSizes().apply {
        isOpaque = opaque
      })
    }
}

/** Holds [component] and keeps its preferred size within [maxDimension] (when given), which is also its maximum size. */
class MaximumAndPreferredSizeLimitedComponentWrapper(component: JComponent, private val maxDimension: Dimension?) :
  BeControlsAccessibleJPanel(GridLayout(1, 1, 0, 0)) {
  init {
    add(component)
  }

  override fun getPreferredSize(): Dimension {
    val preferred = super.getPreferredSize()
    val max = maxDimension ?: return preferred
    return Dimension(preferred.width.coerceAtMost(max.width), preferred.height.coerceAtMost(max.height))
  }

  override fun getMaximumSize(): Dimension = maxDimension ?: super.getMaximumSize()
}
