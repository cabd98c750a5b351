package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A combo box with control id [id] offering [items], [selected] shown first; for each index the client picks while
 * the lifetime lives, [onSelect] gets the item of [items] there; [configure] finishes the control.
 */
fun Lifetime.combobox(
  items: List<BeControl>,
  selected: BeControl,
  id: String,
  onSelect: (BeControl) -> Unit,
  configure: BeComboBox.() -> BeComboBox,
): BeComboBox {
  val comboBox = BeComboBox()
  comboBox.controlId.set(id)
  comboBox.items.set(items)
  comboBox.selectedIndex.set(items.indexOf(selected))
  comboBox.selectedIndex.change.advise(this) { index -> items.getOrNull(index)?.let(onSelect) }
  return comboBox.configure()
}
