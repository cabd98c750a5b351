/*
 * Subscribes a refresh callback to the visibility and enabled changes of each cell in rows that
 * have content. When the cell has a renderer, it also registers the callback with that renderer.
 * The subscriptions last for the given lifetime, and the callback runs once at the end.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeSpanColumnElement
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.Lifetime

class SpanRowsUpdate(private val update: () -> Unit,
                     private val lifetime: Lifetime,
                     private val renderer: SpanGridViewControl.BeSpanGridRenderer) : (List<BeSpanRowElement>) -> Unit {

  override fun invoke(rows: List<BeSpanRowElement>) {
    rows.forEach {
      val cols: List<BeSpanColumnElement> = it.content.valueOrNull ?: return@forEach
      cols.forEach {
        it.content.content.let {
          it.visible.change.advise(lifetime, ControlVisibilityUpdate(update))
          it.enabled.change.advise(lifetime) { update.invoke() }
          ViewRegistry.getInstance(renderer.project).getRenderer(it)?.addUpdate(it,lifetime,update)
        }
      }
    }
    // Refreshes once right away, because none of the subscribed changes may ever fire.
    update.invoke()
  }
}
