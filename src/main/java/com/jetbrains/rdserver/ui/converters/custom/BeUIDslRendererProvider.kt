/*
 * Picks the UI DSL list cell renderer per calling client: remote clients get a
 * BeUIDslListRowRenderer, local calls keep the default provider's renderer.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.dsl.listCellRenderer.LcrRow
import com.intellij.ui.dsl.listCellRenderer.impl.DefaultUiDslRendererProvider
import javax.swing.ListCellRenderer

class BeUIDslRendererProvider : DefaultUiDslRendererProvider() {
  // Only remote clients get the backend row renderer
  private fun isApplicable(): Boolean {
    // Read on every getLcrRenderer call, so the choice follows whichever client id is current at
    // that moment.
    return !ClientId.isCurrentlyUnderLocalId
  }

  override fun <T> getLcrRenderer(renderContent: LcrRow<T>.() -> Unit): ListCellRenderer<T> {
    return if (isApplicable())
      BeUIDslListRowRenderer(renderContent)
    else super.getLcrRenderer<T>(renderContent)
  }
}
