package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.DataKey
import com.jetbrains.ide.model.uiautomation.BeControlConstant

/** The data a tree or table hands to the backend's actions: the ids of its selected lines. */
object BeControlsConstantProvider {
  val dataId: DataKey<List<BeControlConstant>> = DataKey.create("BeControlsConstants")
}
