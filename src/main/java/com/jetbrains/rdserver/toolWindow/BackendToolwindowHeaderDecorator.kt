package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator
import java.awt.BorderLayout

/** The decorator around a client's [BackendToolWindow]: it holds the tool window's content; the client draws the header. */
class BackendToolwindowHeaderDecorator(val toolWindow: BackendToolWindow) : InternalDecorator() {
  init {
    layout = BorderLayout()
  }
}
