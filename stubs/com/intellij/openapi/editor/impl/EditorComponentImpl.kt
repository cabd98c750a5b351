// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl

import javax.swing.JComponent

/** The Swing component that shows an editor. */
open class EditorComponentImpl(val editor: EditorImpl) : JComponent()
