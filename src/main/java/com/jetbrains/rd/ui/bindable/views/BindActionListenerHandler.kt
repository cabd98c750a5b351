/*
 * Turns each change event from a viewable list of action-listener descriptions into input handling
 * on one Swing component. Only the event's new value is examined, and its runtime type picks the
 * branch: shortcut-style listeners become registered shortcut sets, popup listeners attach mouse
 * listeners across the component subtree, and mouse or control actions attach click, double-click
 * or focus listeners. A new value that matches no branch, or a kind that has no case, leaves the
 * component unchanged.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.keymap.KeymapManager
import com.jetbrains.ide.model.uiautomation.BeActionIdListener
import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.ide.model.uiautomation.BeControlAction
import com.jetbrains.ide.model.uiautomation.BeControlActionListener
import com.jetbrains.ide.model.uiautomation.BeMouseAction
import com.jetbrains.ide.model.uiautomation.BeMouseListener
import com.jetbrains.ide.model.uiautomation.BePopupListener
import com.jetbrains.ide.model.uiautomation.BePredefinedShortcutListener
import com.jetbrains.ide.model.uiautomation.BeShortcutListener
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bindable.views.utils.getCustomShortCut
import com.jetbrains.rd.ui.util.getShortcutSet
import com.jetbrains.rd.ui.util.registerShortcuts
import com.jetbrains.rd.util.reactive.IViewableList
import javax.swing.JComponent

/**
 * Used as the callback for list events, so it runs once per event; every registration targets
 * thisApply.
 */
private class BindActionListenerHandler(val thisApply: JComponent) : (IViewableList.Event<out BeActionListener>) -> Unit {
    override fun invoke(event: IViewableList.Event<out BeActionListener>) {
        val newValueOpt = event.newValueOpt
        when (newValueOpt) {
            is BeShortcutListener -> {
                // When no shortcut set can be built for this component, the listener is dropped
                // and nothing is registered.
                val shortcutSet = newValueOpt.getShortcutSet(thisApply) ?: return
                thisApply.registerShortcuts(shortcutSet, newValueOpt)
            }

            is BeActionIdListener -> {
                val keymapManager = KeymapManager.getInstance()
                // Without a keymap manager there are no shortcuts to register
                val shortcuts: Array<Shortcut> =
                    if (keymapManager != null) keymapManager.activeKeymap.getShortcuts(newValueOpt.actionId)
                    else Shortcut.EMPTY_ARRAY
                // An action id with no binding in the active keymap, or no keymap manager, yields
                // an empty array, so nothing is registered.
                if (shortcuts.isEmpty()) return
                val shortcutSet = CustomShortcutSet(*shortcuts)
                thisApply.registerShortcuts(shortcutSet, newValueOpt)
            }

            is BePredefinedShortcutListener -> {

                // The predefined shortcut is converted into a custom shortcut set and registered
                // with no empty check.
                val customShortCut = getCustomShortCut(newValueOpt.shortcut)
                thisApply.registerShortcuts(customShortCut, newValueOpt)
            }

            is BePopupListener -> {
                // The popup trigger is installed on the component and on every nested component
                val components = TreeTraverse.thisAndDescendantsDfs(thisApply) { component: JComponent ->
                    component.components.asSequence().filterIsInstance<JComponent>()
                }
                for (c in components) {
                    // The subtree is walked once, when the event is handled, so children added
                    // later get no listener; each child's listener still reports thisApply as the
                    // owner.
                    c.addMouseListener(PopupMouseListener(thisApply, newValueOpt))
                }
            }

            is BeMouseListener -> {
                // Only CLICK and DOUBLE_CLICK install anything; every other mouse action is
                // ignored.
                when (newValueOpt.mouseAction) {
                    BeMouseAction.CLICK -> thisApply.addMouseListener(ClickMouseListener(newValueOpt))
                    BeMouseAction.DOUBLE_CLICK -> DoubleClickInstaller(newValueOpt).installOn(thisApply)
                    else -> {}
                }
            }

            is BeControlActionListener -> {
                // Only focus lost and focus gained attach a listener; other control actions are
                // ignored.
                when (newValueOpt.action) {
                    BeControlAction.FOCUS_LOST -> {
                        thisApply.addFocusListener(FocusLostListener(newValueOpt))
                    }

                    BeControlAction.FOCUS_GAINED -> {
                        thisApply.addFocusListener(FocusGainedListener(newValueOpt))
                    }

                    else -> {}
                }
            }
        }
    }
}
