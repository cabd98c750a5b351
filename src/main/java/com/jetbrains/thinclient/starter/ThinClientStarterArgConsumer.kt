package com.jetbrains.thinclient.starter

import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.CoroutineScope

/** Takes its argument (named [argName]) out of the client's command line before the client connects. */
interface ThinClientStarterArgConsumer {
  val argName: String

  /** Handles the argument's [value]; [scope] is the start's scope, none when a running client gets the command line. */
  fun consume(value: String, scope: CoroutineScope?)

  companion object {
    val EP: ExtensionPointName<ThinClientStarterArgConsumer> = ExtensionPointName("com.jetbrains.thinclient.starterArgConsumer")
  }
}
