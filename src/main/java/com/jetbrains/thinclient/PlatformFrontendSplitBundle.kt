package com.jetbrains.thinclient

import com.intellij.AbstractBundle
import java.util.ResourceBundle

/** The frontend's messages (messages/PlatformFrontendSplitBundle.properties): only the members the project calls. */
object PlatformFrontendSplitBundle {
  private const val BUNDLE = "messages.PlatformFrontendSplitBundle"

  /** The text of [key], its placeholders filled from [params] in order. */
  fun message(key: String, vararg params: Any?): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
