/*
 * Builds an IntelliJ popup around a view taken from a BeAbstractPopup model and keeps the two in
 * step for the length of a lifetime. loadPopup creates the content view and registers Escape and
 * Enter handling. It then constructs the popup with the collected keyboard actions and links
 * model.result, the title text and lifetime termination to it. loadAndShowPopup drives all of
 * this, then packs the popup on each resize signal and centers it on each loaded signal.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import java.awt.Component
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.KeyEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingConstants

@Suppress("UnstableApiUsage")
internal class PopupViewControlImpl(val lifetime: Lifetime, val model: BeAbstractPopup, val project: Project) : PopupViewControl {
  private lateinit var myPopup: AbstractPopup
  /**
   * Filled by registerKeyboardAction while addChooserActions runs, before AbstractPopup.init
   * receives this list.
   */
  private val myKeyboardActions = mutableListOf<Pair<ActionListener, KeyStroke>>()

  private fun loadPopup(): JBPopup {
    val view = model.content.getView(lifetime, project)

    // Must come before the popup is built, because init reads myKeyboardActions.
    addChooserActions(view)

    myPopup = object : AbstractPopup() {
      init {
        this.init(project, view, view, true, true, true, null, true, "", null, true, emptySet(), false, null, null, null, true, null, true,
                  false, true, null, 0f, null, true, false, emptyArray<Component>(), null, SwingConstants.LEFT, false, myKeyboardActions,
                  null, null, false, true, true, null, true, null)
      }
    }

    // Fires accept before result changes, so accept listeners run first.
    myPopup.setOkHandler {
      model.accept.fire()
      model.result.set(DialogResult.OK)
      model.result.set(DialogResult.CANCEL)
    }

    // A CLOSE set from the model side cancels the popup unless it is already disposed.
    model.result.advise(lifetime) { result ->
      if (result == DialogResult.CLOSE && !myPopup.isDisposed) {
        myPopup.cancel(null)
      }
    }

    model.title?.text?.change?.advise(lifetime) { text -> myPopup.setCaption(text) }

    // Reports CLOSE to the model, then cancels and disposes the popup.
    lifetime.onTermination {
      model.result.set(DialogResult.CLOSE)
      myPopup.cancel()
      Disposer.dispose(myPopup)
    }

    return myPopup
  }

  private fun addChooserActions(content: JComponent) {
    // Escape only sets result to CANCEL. With closeOnEnter, Enter fires accept and then sets
    // CANCEL. Without it, Enter fires accept through the popup's own keyboard actions and leaves
    // result unchanged.
    registerClosePopupKeyboardAction(content, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), shouldPerformAction = false)
    if (model.closeOnEnter) {
      registerClosePopupKeyboardAction(content, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), shouldPerformAction = true)
    }
    else {
      registerKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)) {
        model.accept.fire()
      }
    }
  }

  private fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener) {
    val pair: Pair<ActionListener, KeyStroke> = Pair.create(actionListener, keyStroke!!)
    myKeyboardActions.add(pair)
  }

  private fun registerClosePopupKeyboardAction(component: JComponent, keyStroke: KeyStroke, shouldPerformAction: Boolean) {
    component.registerPopupKeyboardAction(keyStroke, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        if (shouldPerformAction) {
          model.accept.fire()
        }
        model.result.set(DialogResult.CANCEL)
      }
    })
  }

  private fun JComponent.registerPopupKeyboardAction(keyStroke: KeyStroke, action: AbstractAction) {
    // Keys work while any descendant of the content has focus.
    registerKeyboardAction(action, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
  }

  override fun loadAndShowPopup() {
    val popup = loadPopup()
    // Makes no resize or load subscriptions once the popup is disposed.
    if(popup.isDisposed) return

    model.resize.advise(lifetime) {
      popup.pack(true, true)
    }
    model.loaded.advise(lifetime) {
      popup.showCenteredInCurrentWindow(project)
    }
  }
}
