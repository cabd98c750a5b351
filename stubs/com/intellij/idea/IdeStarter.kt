// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.nio.file.Path

/** The host's default start: opens the project folder the first argument names, if any. */
open class IdeStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    val app = ApplicationManager.getApplication()
    coroutineScope { openProjectIfNeeded(args, app, this, app.messageBus.syncPublisher(AppLifecycleListener.TOPIC)) }
  }

  /** Opens the project of the command line, telling [publisher] of the IDE's frame. */
  protected open suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    publisher.appFrameCreated(args)
    args.firstOrNull()?.let { host.Launcher.openProject(Path.of(it)) }
  }
}
