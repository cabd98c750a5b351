/*
 * Turns protocol rich text into plain strings or inline-styled HTML. Plain text joins every part's
 * text, and splitByGrayColor uses isGrayed to separate a leading run of normal text from a
 * trailing run of gray text. For HTML, a block writes its lines separated by line breaks. Each
 * line writes one span per part, carrying the background, a contrasted foreground, a decoration
 * and a font style. All variants append to one shared StringBuilder.
 */
package com.jetbrains.rd.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichTextBlockModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.util.getContrastedForegroundIfNotThemed
import java.awt.Color
import org.jetbrains.annotations.Nls

@Nls
fun RichTextModel.toSimpleText(): String {
    return parts.joinToString("") { it.text }
}

/**
 * Parts with no color or a non-RgbColor count as primary. For example, "foo" (no color) followed
 * by "bar" (gray 128) gives ("foo", "bar"). If normal text follows gray text, the split is dropped
 * and the whole text is returned as primary, with an empty secondary.
 */
fun RichTextModel.splitByGrayColor(): Pair<String, String> {
    val primary = StringBuilder()
    val secondary = StringBuilder()

    for (it in parts) {
        fun rgbaColor() = (it.foregroundColor as? RgbColor)?.isGrayed()

        val isGrayed = rgbaColor()
        if (isGrayed != null && isGrayed) {
            secondary.append(it.text)
        } else {
            if (secondary.isNotEmpty()) {
                return Pair(this.toSimpleText(), "")
            }
            primary.append(it.text)
        }
    }

    return Pair(primary.toString(), secondary.toString())
}

// Gray means all channels equal, excluding pure black and pure white.
fun RgbColor.isGrayed() : Boolean {
    val r = this.red
    val g = this.green
    if (r != g) return false
    val b = this.blue
    // (128,128,128) is gray, while (0,0,0) and (255,255,255) are not.
    return g == b && r < 255 && r > 0
}

fun RichTextModel.toHtml(html: StringBuilder, bgColor: Color) {
    for (subText in this.parts) {
        html.append("<span style=\"")

        html.append("background-color:${ColorUtil.toHtmlColor(bgColor)};")

        // With no foreground color, no color rule is written and the span inherits its color.
        val fgColor = subText.foregroundColor?.toColor()
        if (fgColor != null) {
            html.append("color:${ColorUtil.toHtmlColor(bgColor.getContrastedForegroundIfNotThemed(fgColor, true))};")
        }

        // Any effect other than these two throws, so a new EffectStyle value must be mapped here.
        if (subText.effectStyle != EffectStyle.None) {
            when (subText.effectStyle) {
                EffectStyle.WeavyUnderline -> html.append("text-decoration:underline;")
                EffectStyle.StrikeOut -> html.append("text-decoration:line-through;")
                else -> throw IllegalArgumentException("${subText.effectStyle}")
            }
        }

        if (subText.fontStyle != FontStyle.Regular) {
            if (subText.fontStyle == FontStyle.Bold)
                html.append("font-weight:bold;")
            if (subText.fontStyle == FontStyle.Italic)
                html.append("font-style:italic;")
            if (subText.fontStyle == FontStyle.Strikeout)
                html.append("text-decoration:line-through;")
            if (subText.fontStyle == FontStyle.Underline)
                html.append("text-decoration:underline;")
        }

        // Escaping keeps markup characters in part text from being read as HTML.
        html.append("\">${StringUtil.escapeXmlEntities(subText.text)}</span>")
    }
}

fun RichTextBlockModel.toHtml(html: StringBuilder, bgColor: Color) {
    for ((lineIdx, line) in this.lines.withIndex()) {
        // Every line after the first is preceded by a line break.
        if (lineIdx in 1 until this.lines.size)
            html.append("<br>")
        line.toHtml(html, bgColor)
    }
}

/**
 * An empty block yields an empty string.
 */
fun RichTextBlockModel.toHtml(bgColor: Color): String {
    val html = StringBuilder()
    this.toHtml(html, bgColor)
    return html.toString()
}
