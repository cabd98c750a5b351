// Stand-in of the host's client platform (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.platform.util.userData

/** The backend's text control that the editor is bound to; set by the client when it binds the editor. */
var Editor.textControlModel: TextControlModel? by userData()
