// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** The tool window, and the tab in it, that a client of the session has active. */
data class RdActiveToolWindow(val toolWindowId: String, val contentName: String?)
