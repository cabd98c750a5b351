package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import java.awt.Color
import com.jetbrains.rd.ide.model.RichStringModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.platform.colors.toModel

/** The text as one run drawn in [attributes]' colour. */
fun String.toRichText(attributes: SimpleTextAttributes): RichTextModel =
  RichTextModel(listOf(RichStringModel(this, attributes.fgColor?.toModel())))

/** The text as one run in [foreground], or in the default colour where it is null. */
fun toRichText(text: String, foreground: Color?): RichTextModel =
  text.toRichText(SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))

/** The text as one run in the default colour. */
fun String.toRichAttributedText(): RichTextModel = RichTextModel(listOf(RichStringModel(this)))
