package com.jetbrains.rd.ui.bindable.views.customControls

/** Tells the views of [model] that the item at [index] changed, so that its cell is painted again. */
class ComboBoxItemUpdate(private val model: CustomComboBoxControl.ComboBoxModel, private val index: Int) : () -> Unit {
  override fun invoke() {
    model.fireContentsChanged(model, index, index)
  }
}
