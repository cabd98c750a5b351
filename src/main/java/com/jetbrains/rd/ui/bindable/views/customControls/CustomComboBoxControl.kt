package com.jetbrains.rd.ui.bindable.views.customControls

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.AbstractListModel
import javax.swing.JComboBox

/** A combo box whose items are protocol controls, each shown by the cell renderer of its view. */
class CustomComboBoxControl(val project: Project, val lifetime: Lifetime, model: ComboBoxModel) : JComboBox<BeControl>(model) {
  /** Set while the editor's text and the model are brought in line, so that neither change is echoed back. */
  var lock = false

  /** The items of the combo box, which tells its views of the items the backend adds, removes or changes. */
  class ComboBoxModel(private val items: List<BeControl>) : AbstractListModel<BeControl>(), javax.swing.ComboBoxModel<BeControl> {
    private var selected: Any? = null

    override fun getSize(): Int = items.size
    override fun getElementAt(index: Int): BeControl = items[index]
    override fun getSelectedItem(): Any? = selected
    override fun setSelectedItem(item: Any?) {
      selected = item
      fireContentsChanged(this, -1, -1)
    }

    public override fun fireIntervalAdded(source: Any, index0: Int, index1: Int) = super.fireIntervalAdded(source, index0, index1)
    public override fun fireIntervalRemoved(source: Any, index0: Int, index1: Int) = super.fireIntervalRemoved(source, index0, index1)
    public override fun fireContentsChanged(source: Any, index0: Int, index1: Int) = super.fireContentsChanged(source, index0, index1)
  }
}
