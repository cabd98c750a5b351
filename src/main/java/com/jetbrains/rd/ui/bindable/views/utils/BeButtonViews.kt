package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JButton
import javax.swing.JComponent

/** A text with more than one line, or rich text in HTML, is shown as HTML. */
val BeControl.shouldBeWrappedIntoHtml: Boolean
  get() = (this is BeRichText && isHtml) || (this is BeAbstractText && text.value.contains('\n'))

fun BeAbstractText.getLabelText(): String = text.value

/** A click on [component] clicks the button [model]. */
fun addMouseListener(model: BeButton, component: JComponent) {
  component.addMouseListener(object : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
      if (model.enabled.value) model.action.click.fire()
    }
  })
}

/** Makes the button show [content]'s text, shortcut letter and icon while [lifetime] lasts. */
fun JButton.initFromText(lifetime: Lifetime, content: BeControl, iconHost: RdIconHost, widthFromContent: Boolean) {
  if (content !is BeAbstractText) return
  content.text.advise(lifetime) {
    text = if (content.shouldBeWrappedIntoHtml) "<html>" + it.replace("\n", "<br>") + "</html>" else it
    if (content.shortcutIndex.value >= 0) mnemonic = content.getLabelShortcut().code
  }
  val icon = when (content) {
    is BeLabel -> content.icon
    is BeRichText -> content.icon
    else -> null
  }
  icon?.advise(lifetime) { this.icon = iconHost.toIcon(it) }
  if (widthFromContent) margin = java.awt.Insets(margin.top, 0, margin.bottom, 0)
}

/** Calls [update] now and whenever the button's enabled state, visibility or tooltip changes while [lifetime] lasts. */
fun BeButton.prepareActionWithUpdate(lifetime: Lifetime, update: () -> Unit) {
  enabled.change.advise(lifetime) { update() }
  visible.change.advise(lifetime) { update() }
  tooltip.change.advise(lifetime) { update() }
  update()
}
