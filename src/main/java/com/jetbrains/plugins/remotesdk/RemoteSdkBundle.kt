/*
 * Looks up the remote SDK plugin's localized messages by key from one resource bundle.
 */
package com.jetbrains.plugins.remotesdk

import com.intellij.AbstractBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.ResourceBundle

object RemoteSdkBundle {
  @NonNls
  private const val BUNDLE = "messages.RemoteSdkBundle"

  /**
   * Unlike the Gateway bundle's method, params may hold nulls, which are passed on as given.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
