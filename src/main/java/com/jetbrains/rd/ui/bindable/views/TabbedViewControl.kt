/*
 * Binds a BeTabbedControl model to a Swing tabbed pane inside a grid panel. Tab list events
 * insert, remove or replace tabs at the event's index. The selected index is kept in step both
 * ways: model changes set the pane's selection, and pane change events write back to the model.
 * All three handlers share one noReenter guard, so a change made by one side is not echoed back
 * while it is being handled.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.ui.TabbedPaneWrapper
import com.jetbrains.ide.model.uiautomation.BeTab
import com.jetbrains.ide.model.uiautomation.BeTabbedControl
import com.jetbrains.rd.platform.util.noReenter
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.labelText
import com.jetbrains.rd.ui.icons.toIdeaIcon
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Dimension
import javax.swing.JComponent

class TabbedViewControl(private val project: Project) : ViewBinder<BeTabbedControl> {
  override fun bind(viewModel: BeTabbedControl, lifetime: Lifetime): JComponent {
    // The wrapper's disposable is nested in the bind lifetime, so the wrapper is released when
    // that lifetime ends.
    val wrapper = TabbedPaneWrapper(lifetime.createNestedDisposable())
    // Shared guard so model and UI updates don't echo back into each other
    val processingContents = Any()

    viewModel.tabs.advise(lifetime) {
      noReenter(processingContents) {
        when (it) {
          is IViewableList.Event.Remove -> {
            wrapper.removeTabAt(it.index)
          }
          is IViewableList.Event.Add -> {
            addTab(wrapper, it.newValue, it.index, lifetime)
          }
          is IViewableList.Event.Update -> {
            // An update replaces the tab in place, removing it and then inserting the new one at
            // the same index so tab order is kept.
            wrapper.removeTabAt(it.index)
            addTab(wrapper, it.newValue, it.index, lifetime)
          }
        }

        // After each list change, the model's selection is applied again, defaulting to 0 if
        // unset. An index past the tab count is skipped: for example, index 3 with 2 tabs leaves
        // the pane's selection as it is.
        val index = viewModel.selectedIndex.valueOrDefault(0)
        if (index < wrapper.tabCount) {
          wrapper.selectedIndex = index
        }
      }
    }
    wrapper.addChangeListener {
      noReenter(processingContents) {
        val selectedIndex = wrapper.selectedIndex
        if (selectedIndex < viewModel.tabs.size) {
          viewModel.selectedIndex.set(selectedIndex)
        }
      }
    }
    viewModel.selectedIndex.advise(lifetime) { index ->
      noReenter(processingContents) {
        if (index < wrapper.tabCount) {
          wrapper.selectedIndex = index
        }
      }
    }
    val panel = BeComponents.getNewGridInstance()
    panel.add(wrapper.component)
    panel.minimumSize = Dimension(300, 60)
    return panel
  }

  /**
   * Inserts the tab with its label text and optional icon, and a null tooltip. The content view is
   * built with the lifetime passed in.
   */
  internal fun addTab(tabbedControl: TabbedPaneWrapper, tab: BeTab, index: Int, lifetime: Lifetime) {
    val labelText = tab.tabName.labelText
    val icon = tab.tabName.icon.value?.toIdeaIcon(project)
    tabbedControl.insertTab(labelText, icon, tab.content.getView(lifetime, project), null, index)
  }
}
