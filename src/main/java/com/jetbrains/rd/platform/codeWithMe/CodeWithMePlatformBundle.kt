/*
 * Looks up texts by key in the messages.CodeWithMePlatformBundle resource bundle, filling their
 * placeholders from the given parameters in order.
 */
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.AbstractBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.ResourceBundle

object CodeWithMePlatformBundle {
  @NonNls
  private const val BUNDLE = "messages.CodeWithMePlatformBundle"

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
