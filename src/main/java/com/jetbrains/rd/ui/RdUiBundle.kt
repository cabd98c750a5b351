/*
 * Looks up UI strings in the messages.RdUiBundle resource bundle and fills the params into the
 * message's placeholders.
 */
package com.jetbrains.rd.ui

import com.intellij.AbstractBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.ResourceBundle

object RdUiBundle {
  @NonNls
  private const val BUNDLE = "messages.RdUiBundle"

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
