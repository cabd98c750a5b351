package com.jetbrains.rdserver

import com.intellij.AbstractBundle
import java.util.ResourceBundle

/** The backend plug-in's messages (messages/CodeWithMePluginBundle.properties): only the members the project calls. */
object CodeWithMePluginBundle {
  private const val BUNDLE = "messages.CodeWithMePluginBundle"

  /** The text of [key], its placeholders filled from [params] in order. */
  fun message(key: String, vararg params: Any?): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
