// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty

/** The presentation of a debugger value as the backend computed it: its type, text, icon and whether it has children. */
open class ValuePropertiesModelBase(val type: String?, val value: String, val hasChildren: Boolean, val icon: IconModel?)

/** The marker a user put on a debugger value: its text and colour (RGB). */
data class ValueMarkerModel(val text: String, val color: Int)

/** The backend's evaluator of a value too long to show at once: the link's text and the call that gives the full value. */
class FullValueEvaluatorModel(val linkText: String) {
  val evaluate: RdCall<Unit, String> = RdCall()
}

/** A named debugger value that the backend shares with the frontend. */
class NamedValueModel {
  val fullValueEvaluator: IOptProperty<FullValueEvaluatorModel> = OptProperty()
}
