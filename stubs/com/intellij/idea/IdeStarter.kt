// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.idea

import com.intellij.openapi.application.ModernApplicationStarter
import java.nio.file.Path

/** The host's default start: opens the project folder the first argument names, if any. */
open class IdeStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    args.firstOrNull()?.let { host.Launcher.openProject(Path.of(it)) }
  }
}
