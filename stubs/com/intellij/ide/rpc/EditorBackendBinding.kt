// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.rpc

import com.intellij.openapi.editor.Editor
import java.util.Collections
import java.util.WeakHashMap

private val editorsBoundToBackend: MutableSet<Editor> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

/** Whether the editor's text is the backend's, as the one who opened the editor said. */
fun Editor.shouldBindToBackend(): Boolean = this in editorsBoundToBackend

/** Says that the editor's text is the backend's; done by the one who opens the editor. */
fun Editor.bindToBackend() {
  editorsBoundToBackend.add(this)
}
