/*
 * Wraps a popup as a function object that, when called with a DataContext, shows the popup on the
 * Swing event thread at a position chosen from the popup context in the view control's model. Each
 * known context kind maps to one JBPopup show method. Screen-coordinate kinds need a window and
 * otherwise fall back to the data-context best position. Other kinds are offered to
 * BeShowPopupHandler first.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionMousePositionContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider

import java.awt.MouseInfo
import java.awt.Point

import javax.swing.SwingUtilities

private class LoadAndShowPopupAction(private val popup: JBPopup, private val viewControl: PopupViewControlImpl) : (DataContext) -> Unit {
  override fun invoke(dataContext: DataContext) {
    SwingUtilities.invokeLater {
      if (popup.isDisposed) return@invokeLater

      // A null context matches no branch below and ends up in the else branch.
      val context = viewControl.model.context.valueOrNull

      // Focused component of the project, or the most recently focused window as a fallback
      val window = WindowManagerEx.getInstanceEx().getFocusedComponent(viewControl.project)
        ?: WindowManagerEx.getInstanceEx().mostRecentFocusedWindow

      when (context) {
        is BePopupPositionFocusContext -> {
          popup.showInFocusCenter()
        }
        is BePopupPositionActiveWindowContext -> {
          popup.showCenteredInCurrentWindow(viewControl.project)
        }
        is BePopupPositionComponentContext -> {
          // A null point falls back to centering in the current window.
          val point = BeContextProvider.getPointFromContext(viewControl.project, context, popup.content.preferredSize)
          if (point != null) popup.show(point)
          else popup.showCenteredInCurrentWindow(viewControl.project)
        }
        is BePopupPositionMousePositionContext -> {
          // The pointer location is read when the deferred block runs, not when invoke was called.
          if (window != null) popup.showInScreenCoordinates(window, MouseInfo.getPointerInfo().location)
          else popup.showInBestPositionFor(dataContext)
        }
        is BePopupPositionScreenPointContext -> {
          if (window != null) popup.showInScreenCoordinates(window, Point(context.x, context.y))
          else popup.showInBestPositionFor(dataContext)
        }
        is BePopupPositionDataContextContext -> {
          popup.showInBestPositionFor(dataContext)
        }
        else -> {
          // A false result means the handler did not show the popup.
          if (!BeShowPopupHandler.showPopup(viewControl.project, popup, context)) popup.showInBestPositionFor(dataContext)
        }
      }
    }
  }
}
