/*
 * Builds the IDE-side view of a BeButton model in one of three forms: a Swing component, an
 * AnAction, or a tree-grid renderer. bind picks a builder by style: a JButton for the default,
 * text and icon-text styles, an ActionButton for the icon and hybrid styles, and the content's own
 * view for NO_BORDER. Icon buttons get their action from getAction. It returns a plain action that
 * fires the model's click signal, or else a wrapper that binds the model into a component.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeEmptyAction
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeUserAction
import com.jetbrains.rd.ui.ComponentActionWrapper
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeButtonRenderer
import com.jetbrains.rd.ui.bindable.views.utils.addMouseListener
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.ui.bindable.views.utils.initFromText
import com.jetbrains.rd.ui.bindable.views.utils.prepareActionWithUpdate
import com.jetbrains.rd.ui.bindable.views.utils.shouldBeWrappedIntoHtml
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import java.awt.Cursor
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

class ButtonViewControl(private val project: Project) : ViewBinder<BeButton>,
  IRendererOwner<BeButton>,
  IActionOwner<BeButton> {

  /**
   * Falls back to ComponentActionWrapper, whose lambda binds the model with the same lifetime,
   * whenever tryGetRealAction returns null.
   */
  override fun getAction(lifetime : Lifetime, viewModel : BeButton): AnAction {
    return tryGetRealAction(lifetime, viewModel) ?: ComponentActionWrapper {
      bind(viewModel, lifetime)
    }
  }

  override fun getRenderer(viewModel : BeButton): ITreeGridRenderer<BeButton> {
    // Creates a new renderer on every call; the model argument is not used.
    return BeButtonRenderer(project)
  }

  override fun bind(viewModel: BeButton, lifetime: Lifetime): JComponent {
    // TEXT differs from DEFAULT only by sizing the button to its content, and ICON_TEXT takes
    // exactly the DEFAULT path.
    return when (viewModel.style) {
      BeButtonStyle.DEFAULT -> createDefaultButton(viewModel, lifetime, false)
      BeButtonStyle.TEXT -> createDefaultButton(viewModel, lifetime, true)
      BeButtonStyle.ICON -> createIconButton(viewModel, lifetime)
      BeButtonStyle.HYBRID_TEXT_ONLY -> createIconButton(viewModel, lifetime)
      BeButtonStyle.ICON_TEXT -> createDefaultButton(viewModel, lifetime, false)
      BeButtonStyle.HYBRID -> createIconButton(viewModel, lifetime)
      BeButtonStyle.NO_BORDER ->
        createNoBorderButton(viewModel, lifetime).also {
          // Only the NO_BORDER result needs focus requests turned on here, because it is the
          // content's view rather than a button.
          it.isRequestFocusEnabled = true
        }
    }
  }

  // A plain action is only possible for simple-text buttons with a user action;
  // otherwise the caller wraps the bound component instead.
  private fun tryGetRealAction(lifetime: Lifetime, model: BeButton): AnAction? {
    if (model.style == BeButtonStyle.NO_BORDER) return null
    if (model.content.shouldBeWrappedIntoHtml) return null
    if (model.content is BeRichText) return null
    // Only a BeUserAction yields an action; BeEmptyAction and any other kind fall back to the
    // wrapper.
    return when (val action = model.action) {
      is BeEmptyAction -> null
      is BeUserAction -> object : AnAction() {
        override fun actionPerformed(e: AnActionEvent) {
          action.click.fire()
        }
      }
      else -> null
    }
  }

  private fun createNoBorderButton(model: BeButton, backlifetime: Lifetime): JComponent {
    val comp = model.content.getView(backlifetime, project)
    comp.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)

    // Every non-panel JComponent in the tree, including comp itself, gets the mouse listener, so
    // clicks on nested children reach the model.
    UIUtil.uiTraverser(comp)
      .traverse().forEach {
        if (it !is JPanel && it is JComponent) {
          addMouseListener(model, it)
        }
      }
    return comp
  }

  private fun createIconButton(model: BeButton, lifetime: Lifetime): ActionButton {
    val action = getAction(lifetime, model)
    // The presentation is a clone, so the button does not share the action's template
    // presentation; the 24 size goes through JBUI scaling.
    val ab = ActionButton(action, action.templatePresentation.clone(), "", JBUI.size(24))
    // The button refreshes through this callback for as long as the lifetime lasts.
    model.prepareActionWithUpdate(lifetime) { ab.update() }
    return ab
  }

  private fun createDefaultButton(model: BeButton, backlifetime : Lifetime, widthFromContent : Boolean): JComponent {
    val button = JButton()
    // Only a user action gets a click listener; any other kind leaves the JButton without one.
    when (val userAction = model.action) {
      is BeUserAction -> button.addActionListener { userAction.click.fire() }
    }

    button.initFromText(backlifetime, model.content, RdIconHost.getInstance(project), widthFromContent)

    // The shared model properties are bound onto the button for the given lifetime.
    model.bindDefaultProperties(backlifetime, button)
    return button
  }
}
