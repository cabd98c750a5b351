// Stand-in of the host's client platform (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The client's editor bound to the backend's text control; the host's editor binding, absent here, makes them. */
fun toEditor(id: TextControlId): Editor =
  throw IllegalStateException("No editor is bound to the text control $id on this client")
