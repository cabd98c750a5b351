// Stand-in of the host's client platform (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.util.ThreeState

/**
 * Decides whether an editor is bound to the backend's text control. The client asks the policies registered
 * under [EP_NAME].
 */
interface FrontendTextControlBindingPolicy {
  fun shouldBind(editor: Editor): ThreeState

  companion object {
    const val EP_NAME: String = "com.intellij.frontend.textControlBindingPolicy"
  }
}
