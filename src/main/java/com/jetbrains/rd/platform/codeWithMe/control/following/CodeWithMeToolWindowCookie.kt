package com.jetbrains.rd.platform.codeWithMe.control.following

/** Opens a tool window for the user that is followed, not at the local user's request. */
internal object CodeWithMeToolWindowCookie {
  fun autoOpen(open: () -> Unit) = open()
}
