/*
 * Builds and shows an editor hint from a BeHint model: the constructor builds the hint's Swing
 * view, hides its action buttons and reads placement, hide flags and timeout from the hint's
 * context. The caller may register a hidden-callback and then calls show(). show() works out where
 * to place the hint, picks colours to match any HintLabel inside it, hooks up the hide signals and
 * hands the hint to HintManagerImpl.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeHint
import com.jetbrains.ide.model.uiautomation.BeHintComponentContext
import com.jetbrains.ide.model.uiautomation.BeHintDisplayFlags
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import java.awt.Container
import java.awt.Point
import java.util.EnumSet
import java.util.EventObject
import javax.swing.JComponent

class BeHintViewBuilder(private val beHint: BeHint,
                        private val lifetime: Lifetime,
                        private val editor: Editor,
                        project: Project) {

  /**
   * Defaults used when the hint carries no BeHintComponentContext: above the caret, no hide flags
   * and a timeout of 0.
   */
  private var position: Short = HintManager.ABOVE
  private var point: Point? = null
  private var flags: Int = 0
  private var timeout: Int = 0
  private var onHintHiddenCallback: (() -> Unit)? = null

  private val lightweightHint: LightweightHint

  init {
    val view = beHint.content.getView(lifetime, project)

    // Reads the context before the view is wrapped, so position, flags and timeout are set before
    // show() uses them.
    setContext(beHint.context as? BeHintComponentContext)
    // Action buttons are hidden before the view is wrapped in the LightweightHint.
    view.hideAllActionButtons()

    lightweightHint = LightweightHint(view)
  }

  private fun setContext(context: BeHintComponentContext?) = this.apply {
    // A missing context returns early and keeps every default.
    if (context == null) return@apply

    position = decodePosition(context.position)
    flags = decodeFlags(context.flags)
    timeout = context.timeout
  }

  /**
   * A null or unmatched position falls back to HintManager.ABOVE.
   */
  private fun decodePosition(pos: BePosition?): Short {
    return when(pos) {
      BePosition.TOP -> HintManager.ABOVE
      BePosition.BOTTOM -> HintManager.UNDER
      BePosition.LEFT -> HintManager.LEFT
      BePosition.RIGHT -> HintManager.RIGHT
      else -> HintManager.ABOVE
    }
  }

  private fun decodeFlags(flagsEnum : EnumSet<BeHintDisplayFlags>) : Int {
    // Each enum value maps to one HintManager bit, and the bits are ORed together; for example
    // {HideByEscape, HideByAnyKey} gives HIDE_BY_ESCAPE or HIDE_BY_ANY_KEY, and an empty set gives
    // 0.
    var result = 0
    for (flag in flagsEnum) {
      val flagBit = when (flag) {
        BeHintDisplayFlags.HideByEscape -> HintManager.HIDE_BY_ESCAPE
        BeHintDisplayFlags.HideByAnyKey -> HintManager.HIDE_BY_ANY_KEY
        BeHintDisplayFlags.HideByTextChange -> HintManager.HIDE_BY_TEXT_CHANGE
        BeHintDisplayFlags.HideByLookupItemChange -> HintManager.HIDE_BY_LOOKUP_ITEM_CHANGE
        BeHintDisplayFlags.HideByOtherHint -> HintManager.HIDE_BY_OTHER_HINT
        BeHintDisplayFlags.HideByScrolling -> HintManager.HIDE_BY_SCROLLING
        BeHintDisplayFlags.HideIfOutOfEditor -> HintManager.HIDE_IF_OUT_OF_EDITOR
        BeHintDisplayFlags.UpdateByScrolling -> HintManager.UPDATE_BY_SCROLLING
        BeHintDisplayFlags.HideByMouseover -> HintManager.HIDE_BY_MOUSEOVER
        BeHintDisplayFlags.DontConsumeEscape -> HintManager.DONT_CONSUME_ESCAPE
        BeHintDisplayFlags.HideByCaretMove -> HintManager.HIDE_BY_CARET_MOVE
        null -> 0
      }

      result = result or flagBit
    }

    return result
  }

  /**
   * Returns the builder for chaining; it must be called before show(), because show() reads the
   * callback only once.
   */
  fun setOnHintHiddenCallback(onHintHidden: () -> Unit) : BeHintViewBuilder {
    this.onHintHiddenCallback = onHintHidden
    return this
  }

  fun show() {
    // Hides the hint the first time the model's onHidden signal fires while the lifetime is alive.
    beHint.onHidden.adviseOnce(lifetime) { lightweightHint.hide() }


    // An explicit point takes priority; otherwise the point is computed from the caret's logical
    // position and the decoded side.
    val displayPoint = point ?:
        HintManagerImpl.getHintPosition(lightweightHint,
                                      editor,
                                      editor.caretModel.logicalPosition,
                                      position)

    val hintDisplayHint = HintManagerImpl.createHintHint(editor,
                                                         displayPoint,
                                                         lightweightHint,
                                                         position)
          .setShowImmediately(true)
    val hintComponent = lightweightHint.component

    // Picks the text background: the label's own colour, a nested label's colour pushed up to the
    // root, or the standard information colours when no label exists.
    if (hintComponent is HintUtil.HintLabel) {
      hintDisplayHint.setTextBg( hintComponent.background)
    } else {
      val label = UIUtil.findComponentOfType(hintComponent, HintUtil.HintLabel::class.java )

      if (label!=null) {
        // propagate the label background up to the hint component
        var component : Container = label
        // Walks the parents from the label up to the hint root, painting each one; this relies on
        // the label being inside hintComponent.
        while (true) {
          component = component.parent
          component.background = label.background
          if (component == hintComponent) break
        }
        hintDisplayHint.setTextBg( hintComponent.background )
      } else {
        hintDisplayHint.setBorderColor( HintUtil.getHintBorderColor() )
        hintDisplayHint.setTextBg( HintUtil.getInformationColor() )
      }
    }

    onHintHiddenCallback?.let { closure ->
      lightweightHint.addHintListener(object : HintListener {
        override fun hintHidden(event: EventObject) {
          // The listener removes itself first, so the callback runs at most once per show.
          lightweightHint.removeHintListener(this)
          closure.invoke()
        }
      })
    }

    // Shows the hint with the decoded flags and timeout, using the hint settings built above.
    HintManagerImpl.getInstanceImpl().showEditorHint(lightweightHint,
                                                     editor,
                                                     displayPoint,
                                                     flags,
                                                     timeout,
                                                     false,
                                                     hintDisplayHint)

  }

  /**
   * Disables and hides every ActionButton found anywhere under this component.
   */
  private fun JComponent.hideAllActionButtons() {
    val actionButtons = UIUtil.findComponentsOfType(this, ActionButton::class.java)

    for (ab in actionButtons) {
      ab.isEnabled = false
      ab.isVisible = false
    }
  }
}
