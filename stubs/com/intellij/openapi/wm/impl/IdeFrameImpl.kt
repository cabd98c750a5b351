// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.wm.IdeFrame
import javax.swing.JFrame

/** The IDE's own frame window. */
open class IdeFrameImpl : JFrame(), IdeFrame
