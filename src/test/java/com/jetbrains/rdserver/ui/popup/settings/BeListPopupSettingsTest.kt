/*
 * Checks BeListPopupSettings against a two-item JList whose second item is selected, a BeTreeGrid
 * placed as the only element of a popup's BeGrid content, and shared BePopupSettings. The helper
 * first applies the list settings to the popup settings and then binds them to the popup model.
 * After that, the grid's selection, enter and mouse-click signals drive the list popup. With close
 * on enter, a selected line reports the list's selected value, and enter closes the popup with OK.
 * Without it, a click runs the chosen item's runnable under a feel-lucky marker that is cleared
 * afterwards.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.util.Consumer
import com.jetbrains.ide.model.uiautomation.BeCursor
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JList

/** A list popup shown on the client: its grid reports the list's selection, and a picked line closes it or runs the choice. */
class BeListPopupSettingsTest {
  /**
   * Selection callbacks report the list's selected value, which this index makes "b".
   */
  private val list = JList(arrayOf("a", "b")).apply { selectedIndex = 1 }
  private val grid = BeTreeGrid()
  /**
   * The tree grid is the content's only element, sized to fill; the signals fired on it below are
   * the ones the bound settings react to.
   */
  private val popup = BeAbstractPopup(BeGrid().apply { items.set(listOf(BeGridElement(grid, BeUnitSize(BeSizingType.Fill, 1)))) })
  private val popupSettings = BePopupSettings()

  /**
   * The order is configure, then modifySettings, then modifyModel, so the callbacks set in
   * configure are in place before the model is bound.
   */
  private fun listSettings(configure: BeListPopupSettings<String>.() -> Unit) = BeListPopupSettings<String>(list).apply {
    configure()
    modifySettings(popupSettings)
    modifyModel(popupSettings, popup, Lifetime.Eternal)
  }

  @Test
  fun `a list popup closes on enter and reports the list's value for each line selected later`() {
    val selected = mutableListOf<String>()
    val settings = listSettings {
      closeOnEnter = true
      itemSelectedCallback = Consumer { selected += it }
    }
    // modifySettings has made the list the popup content and asked for focus.
    assertSame(list, popupSettings.content)
    assertTrue(popupSettings.requestFocus)
    // Labels passed through modifyBeContent get a hand cursor.
    assertEquals(BeCursor.HAND, settings.modifyBeContent(BeLabel(), Lifetime.Eternal).cursor.value)
    assertEquals(BeScrollSettings.AUTOSCROLL_TO_SELECTION, grid.configuration.autoScroll.value)

    val line = BeTreeGridLine()
    grid.fakeRoot.children.add(line)
    // Selecting a grid line reports the list's current value, not data from the line itself.
    line.isSelected.set(true)
    assertEquals(listOf("b"), selected)

    // With closeOnEnter set, enter ends the popup with the OK result.
    grid.enter.fire(Unit)
    assertEquals(DialogResult.OK, popup.result.valueOrNull)
  }

  @Test
  fun `without close on enter a click runs the chosen item as the client's interaction`() {
    // A bare session is opened so that a session is current when the helper is looked up; it is
    // closed in the finally block.
    val session = object : ClientAppSession {}
    ClientSessionsManager.sessionOpened(session)
    try {
      val helper = BackendFeelLuckyUiHelper.getInstance(ClientSessionsManager.getAppSession()!!)
      var marked = false
      // The runnable records whether a marker is set while it runs.
      listSettings { itemChosenRunnable = Runnable { marked = helper.currentMarker != null } }
      grid.mouseClicked.fire(Unit)
      assertTrue(marked)
      // The marker exists only while the choice runs.
      assertNull(helper.currentMarker)
      // A click runs the choice but leaves the popup without a result.
      assertNull(popup.result.valueOrNull)
    }
    finally {
      ClientSessionsManager.sessionClosed(session)
    }
  }
}
