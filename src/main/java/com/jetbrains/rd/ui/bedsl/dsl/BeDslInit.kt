package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl

/** Gives a control built by the DSL the id the backend names it by (none for a null or empty [id]). */
fun BeControl.beInit(id: String?) {
  if (!id.isNullOrEmpty()) controlId.set(id)
}
