// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

enum class EffectStyle { None, WeavyUnderline, StrikeOut, Underline }

enum class FontStyle { Regular, Bold, Italic, Underline, Strikeout }

/** One run of text with one style. */
data class RichStringModel(
  val text: String,
  val foregroundColor: AbstractColor? = null,
  val effectStyle: EffectStyle = EffectStyle.None,
  val fontStyle: FontStyle = FontStyle.Regular
)

/** A line of styled text. */
data class RichTextModel(val parts: List<RichStringModel>)

/** Lines of styled text. */
data class RichTextBlockModel(val lines: List<RichTextModel>)
