/*
 * Adapts a Swing list popup to the backend UI model. It puts the wrapped component into the popup
 * settings and shows a hand cursor over the content. It then wires the first tree grid found in
 * the popup: grid line selection is forwarded to itemSelectedCallback when the component is a
 * JList. Mouse clicks and Enter both go to execute.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeCursor
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ui.bedsl.dsl.withCursor
import com.jetbrains.rd.ui.bedsl.extensions.applyToLiveDescendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList

class BeListPopupSettings<T>(private val jComponent: JComponent?) : BeCustomPopupSettings(jComponent) {
  var namerForFiltering: Function<in T & Any, String>? = null
  var filterAlwaysVisible: Boolean = false
  var itemSelectedCallback: Consumer<in T>? = null
  var shouldScrollToPreselectedValue: Boolean = true
  var autoSelectIfEmpty: Boolean = false
  var itemsChosenCallBack: Consumer<in MutableSet<out T>>? = null
  var itemChosenCallBack: Consumer<in T>? = null
  var itemChosenRunnable: Runnable? = null
  var font: Font? = null

  override fun modifyBeContent(content: BeControl, lifetime: Lifetime): BeControl = content.withCursor(BeCursor.HAND)

  override fun modifySettings(settings: BePopupSettings) {
    settings.requestFocus = true
    // Content the caller already supplied is kept; jComponent fills only an empty slot, while
    // requestFocus is forced either way.
    if (settings.content != null) return

    settings.content = jComponent
  }

  override fun modifyModel(settings: BePopupSettings, popup: BeAbstractPopup, lifetime: Lifetime) {
    // If the popup holds no tree grid, nothing below is wired, so clicks and Enter do nothing.
    val grid = popup.content.descendantsOfType<BeTreeGrid>().firstOrNull() ?: return

    if (this.jComponent is JList<*> && itemSelectedCallback != null) {
      val jList = this.jComponent as JList<T>
      // Forward selection changes of the grid lines to the list's selected value
      grid.applyToLiveDescendantsOfType<BeTreeGridLine>(lifetime) {
        it.isSelected.advise(lifetime) { isSelected ->
          val selectedValue = jList.selectedValue ?: return@advise
          if (!isSelected) return@advise
          itemSelectedCallback?.consume(selectedValue) ?: return@advise
        }
      }
    }
    grid.configuration.infiniteCycleScroll.set(true)
    grid.mouseClicked.advise(lifetime) { execute(popup) }
    grid.enter.advise(lifetime) { execute(popup) }

    if (shouldScrollToPreselectedValue) {
      grid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
    }
    // When autoselectOnMove is set, selection follows the mouse as it hovers.
    grid.configuration.selectOnMouseOver.set(autoselectOnMove)
  }

  private fun execute(popup: BeAbstractPopup) {
    when {
      // With closeOnEnter, the popup gets result OK and itemChosenRunnable is not called here.
      closeOnEnter -> popup.result.set(DialogResult.OK)
      else -> ClientSessionsManager.getAppSession()?.let {
        BackendFeelLuckyUiHelper.getInstance(it).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          itemChosenRunnable?.run()
        }
      }
    }
  }

}
