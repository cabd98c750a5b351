/*
 * Looks up the Gateway plugin's localized messages by key from the one resource bundle named
 * below.
 */
package com.jetbrains.gateway

import com.intellij.AbstractBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.ResourceBundle

object GatewayBundle {
  @NonNls
  private const val BUNDLE = "messages.GatewayBundle"

  /**
   * Fills params into the message for key, getting the bundle through ResourceBundle.getBundle on
   * each call.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, *params)
}
