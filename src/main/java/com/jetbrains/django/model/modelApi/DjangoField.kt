/*
 * Holds a model field's target expression, inferred type, name and field class. The type name is
 * null when no type was inferred, and toString returns the name.
 */
package com.jetbrains.django.model.modelApi

import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.types.PyClassType
import com.jetbrains.python.psi.types.PyType

class DjangoField(val field: PyTargetExpression, val fieldType: PyType?, val name: String, val realFieldClass: PyClassType) {
  val fieldTypeName: String?
    get() = if (fieldType == null) null else fieldType.name

  override fun toString(): String {
    return name
  }
}
