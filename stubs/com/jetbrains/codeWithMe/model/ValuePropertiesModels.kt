// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.ValueMarkerModel
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase
import com.jetbrains.rd.util.reactive.IPropertyView

/** A value's properties that the backend keeps up to date while the value is shown. */
class LiveProperties(val value: IPropertyView<ValuePropertiesModelBase>)

/** A value's properties with its marker and whether it can be marked. */
class CodeWithMeValuePropertiesModel(
  type: String?,
  value: String,
  hasChildren: Boolean,
  icon: IconModel?,
  val valueMarker: ValueMarkerModel?,
  val canMarkValue: Boolean,
) : ValuePropertiesModelBase(type, value, hasChildren, icon)
