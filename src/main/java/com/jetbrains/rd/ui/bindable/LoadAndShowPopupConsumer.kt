/*
 * Shows a popup once a DataContext arrives, placing it according to the kind of popup context held
 * in the owner's model. The accept callback defers the work to the Swing event thread, skips
 * popups that were disposed meanwhile, and tests the context against five context types in turn.
 * Screen-coordinate placements need a focused component or window, otherwise the popup is placed
 * from the data context.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BeFocusCenterPopupContext
import com.jetbrains.ide.model.uiautomation.BeMousePositionPopupContext
import com.jetbrains.ide.model.uiautomation.BeScreenPointPopupContext
import com.jetbrains.ide.model.uiautomation.BeWindowCenterPopupContext
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider

import java.awt.MouseInfo
import java.awt.Point
import java.util.function.Consumer

import javax.swing.SwingUtilities

/**
 * Holds the popup to show and the owner whose model, read at show time, decides the placement.
 */
internal class LoadAndShowPopupConsumer(private val popup: JBPopup, private val owner: PopupViewControlImpl) : Consumer<DataContext> {
    override fun accept(dataContext: DataContext) {
        // Placement runs later on the Swing event thread, so the popup may already be disposed by
        // then.
        SwingUtilities.invokeLater(Runnable {
                if (popup.isDisposed) {
                    return@Runnable
                }

                // A null or unrecognised context matches none of the checks below and reaches the
                // final fallback.
                val context = owner.model.context.valueOrNull
                // Falls back to the most recently focused window when no component has focus; only
                // the mouse and screen-point branches use this.
                val focusedComponent = WindowManagerEx.getInstanceEx()
                    .getFocusedComponent(null as Project?) ?: WindowManagerEx.getInstanceEx().mostRecentFocusedWindow
                if (context is BeFocusCenterPopupContext) {
                    popup.showInFocusCenter()
                    return@Runnable
                }
                if (context is BeWindowCenterPopupContext) {
                    popup.showCenteredInCurrentWindow(owner.project)
                    return@Runnable
                }
                if (context is BeComponentPopupContext) {
                    // The point is derived from the model context and the popup's preferred size;
                    // a null result falls back to centering in the current window.
                    val popupPoint =
                        BeContextProvider.getContextFromPoint(owner.project, context, popup.content.preferredSize)
                    if (popupPoint != null) {
                        popup.show(popupPoint)
                        return@Runnable
                    }
                    popup.showCenteredInCurrentWindow(owner.project)
                    return@Runnable
                }
                if (context is BeMousePositionPopupContext) {
                    if (focusedComponent != null) {
                        // Opens at the current mouse pointer location, given in screen
                        // coordinates.
                        popup.showInScreenCoordinates(focusedComponent, MouseInfo.getPointerInfo().location)
                    } else {
                        popup.showInBestPositionFor(dataContext)
                    }

                    return@Runnable
                }

                if (context is BeScreenPointPopupContext) {
                    if (focusedComponent != null) {
                        // The context's x and y are taken as screen coordinates.
                        popup.showInScreenCoordinates(
                            focusedComponent,
                            Point(
                                context.x,
                                context.y
                            )
                        )
                    } else {
                        popup.showInBestPositionFor(dataContext)
                    }

                    return@Runnable
                }

                // Reached for any other context type, including null.
                popup.showInBestPositionFor(dataContext)
            })
    }
}
