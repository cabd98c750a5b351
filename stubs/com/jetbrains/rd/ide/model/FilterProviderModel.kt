// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

/** Which of the backend's filters a client's console text is run through. */
enum class FilterKind { StackTrace, Console, All }

/** How a highlighter is drawn: with the attributes of its key. */
data class HighlighterProperties(val textAttributesKey: TextAttributesKeyModel)

/** A part of a client's console text that the backend's filters found, from [start] to [end]. */
abstract class FilterHighlighterModelBase {
  abstract val textAttributesKey: TextAttributesKeyModel
  abstract val id: Long
  abstract val properties: HighlighterProperties
  abstract val start: Int
  abstract val end: Int
}

data class FilterHighlighterModel(
  override val textAttributesKey: TextAttributesKeyModel,
  override val id: Long,
  override val properties: HighlighterProperties,
  override val start: Int,
  override val end: Int,
) : FilterHighlighterModelBase()

/** A found part that is a link; [isNavigatable]: whether the occurrence navigation goes through it. */
data class FilterHyperlinkModel(
  val isNavigatable: Boolean,
  override val textAttributesKey: TextAttributesKeyModel,
  override val id: Long,
  override val properties: HighlighterProperties,
  override val start: Int,
  override val end: Int,
) : FilterHighlighterModelBase()

class FilterApplyContext(val text: String, val filterKind: FilterKind)

/** A link the client's user clicked in [text]. */
class FilterNavigateContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)

/** The client asks the backend which parts of a console text to highlight, and to open a link it found. */
class FilterProviderModel {
  val applyFilter = RdCall<FilterApplyContext, List<FilterHighlighterModelBase>>()
  val navigate = Signal<FilterNavigateContext>()
}

val ProjectModel.filterProviderModel: FilterProviderModel
  get() = getOrCreateExtension("filterProviderModel") { FilterProviderModel() }
