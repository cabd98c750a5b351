package com.jetbrains.rd.platform.codeWithMe

import com.intellij.AbstractBundle
import java.util.ResourceBundle

/** The remote-development platform's messages (messages/PlatformSplitBundle.properties): only the members the project calls. */
object PlatformSplitBundle {
  private const val BUNDLE = "messages.PlatformSplitBundle"

  /** The text of [key], its placeholders filled from [params] in order. */
  fun message(key: String, vararg params: Any?): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
