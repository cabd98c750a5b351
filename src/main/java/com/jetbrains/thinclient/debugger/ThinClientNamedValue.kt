package com.jetbrains.thinclient.debugger

import com.jetbrains.rd.ide.model.NamedValueModel
import com.jetbrains.rd.ide.model.ValueMarkerModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A debugger value of the backend shown on the frontend, bound to it through its model for [lifetime].
 * Only what the presentation handlers use stands here: the model, the value's marker and whether it can be marked.
 */
class ThinClientNamedValue(val model: NamedValueModel, val lifetime: Lifetime) {
  var marker: ValueMarkerModel? = null
  var canMark: Boolean = false
}
