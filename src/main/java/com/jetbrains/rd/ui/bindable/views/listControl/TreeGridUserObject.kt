/*
 * Wraps a tree-grid line, paired with a lifetime definition, as a colored item. Equality and
 * hashing use only the line, so wrappers with different lifetimes but equal lines match, and both
 * the text and the color come from the line's content.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.util.ColoredItem
import com.jetbrains.ide.model.uiautomation.BeBackgroundColorModifier
import com.jetbrains.ide.model.uiautomation.BeStyleControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.bedsl.extensions.contentToString
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.Color
import kotlin.sequences.firstOrNull

class TreeGridUserObject(
    val lifetimeDef: LifetimeDefinition,
    val line: BeTreeGridLine
) : ColoredItem {

        /**
         * Kept consistent with equals, which also compares only the line.
         */
        override fun hashCode(): Int = line.hashCode()

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || this::class.java != other::class.java) return false

                other as TreeGridUserObject
                return this.line == other.line
        }

        override fun toString(): String {
                return line.contentToString("", "")
        }

        override fun getColor(): Color? {
                // Only the first style control among the line's descendants is checked; a missing
                // control, background, non-modifier background or absent color each yields null.
                val beStyleControl = line.descendantsOfType(BeStyleControl::class.java).firstOrNull() ?: return null
                val backgroundColor = beStyleControl.backgroundColor?.value ?: return null
                val beBackgroundColorModifier = backgroundColor as? BeBackgroundColorModifier ?: return null
                val abstractColor = beBackgroundColorModifier.color ?: return null

                return abstractColor.toColor()
        }

        fun toLog(): String {
                // Log text is the content string followed by the line's properties.
                return toString() + line.propsToLog() + ""
        }
}
