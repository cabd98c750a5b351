package com.jetbrains.rdserver.unattendedHost

import com.intellij.AbstractBundle
import java.util.ResourceBundle

/** The unattended host's messages (messages/CodeWithMeUnattendedHostBundle.properties): only the members the project calls. */
object CodeWithMeUnattendedHostBundle {
  private const val BUNDLE = "messages.CodeWithMeUnattendedHostBundle"

  /** The text of [key], its placeholders filled from [params] in order. */
  fun message(key: String, vararg params: Any?): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
