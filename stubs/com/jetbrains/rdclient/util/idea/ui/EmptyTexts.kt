// Stand-in of the host client's UI helpers (host code that cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.util.idea.ui

import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeEmptyText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView

/** The status text shows the model's empty text (its runs of text, joined) while [lifetime] lasts. */
fun StatusText.bindToBeEmptyText(lifetime: Lifetime, emptyText: IPropertyView<BeEmptyText?>) {
  emptyText.advise(lifetime) { setText(it?.text?.parts?.joinToString("") { part -> part.text } ?: "") }
}
