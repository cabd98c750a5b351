package com.jetbrains.rdserver

import com.intellij.AbstractBundle
import java.util.ResourceBundle

/** The backend's messages (messages/SplitBackendBundle.properties): only the members the project calls. */
object SplitBackendBundle {
  private const val BUNDLE = "messages.SplitBackendBundle"

  /** The text of [key], its placeholders filled from [params] in order. */
  fun message(key: String, vararg params: Any?): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
