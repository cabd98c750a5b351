/*
 * Polls the remote backend's process id every five seconds while the lifetime is alive, to detect
 * a restart. If the pid changes, it tells the thin client to reconnect and waits, behind a modal
 * progress dialog, for isRestartedSuccessfully to confirm the new backend. A failed check closes
 * the client and shows an error dialog. Failed pid lookups use up a retry budget that any
 * successful matching lookup refills. Any exception is logged rather than thrown to the caller.
 */
package com.jetbrains.gateway.ssh.deploy.methods

import com.intellij.openapi.rd.util.withModalProgressContext
import com.intellij.openapi.ui.Messages
import com.jetbrains.gateway.GatewayBundle
import com.jetbrains.gateway.ssh.HighLevelHostAccessor
import com.jetbrains.gateway.ssh.RemoteCommandException
import com.jetbrains.gateway.ssh.deploy.ShellArgument
import com.jetbrains.gateway.thinClientLink.ThinClientHandle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.delay

private suspend fun monitorBackendRestart(
  startingBackendPid: Long,
  lifetime: Lifetime,
  remoteCommandsExecutor: HighLevelHostAccessor,
  remoteIdePath: ShellArgument.RemotePath,
  remoteProjectPath: ShellArgument.RemotePath,
  thinClientHandle: ThinClientHandle,
  remoteId: String,
) {
  try {
    HostConnectionMethods.logger.info("Starting remote backend monitoring")
    // With the 5 s delay, 13 consecutive failed lookups end monitoring after about 65 s.
    val remoteBackendMonitoringTries = 13
    var remainingTries = remoteBackendMonitoringTries
    var lastBackendPid = startingBackendPid

    // The loop ends either when the lifetime terminates or when the failure budget runs out.
    while (lifetime.isAlive && remainingTries > 0) {
      delay(5000L)
      HostConnectionMethods.logger.debug("Performing remote backend restart check")
      val currentBackendPid = try {
        remoteCommandsExecutor.getBackendPid(remoteIdePath, remoteProjectPath)
      }
      catch (e: IllegalStateException) {
        // A failed lookup costs one try and skips the pid comparison, since there is no pid to
        // compare.
        remainingTries -= 1
        HostConnectionMethods.logger.warn("Remote backend died. waiting for the new pid!")
        continue
      } catch (e: RemoteCommandException) {
        remainingTries -= 1
        HostConnectionMethods.logger.warn("Remote backend died, but looks like it's not started yet or was stopped!", e)
        continue
      }
      if (lastBackendPid == currentBackendPid) {
        // A matching pid refills the budget, so only consecutive failures count toward giving up.
        remainingTries = remoteBackendMonitoringTries
        HostConnectionMethods.logger.debug("Remote backend has the same pid as before. This is fine.")
        continue
      }

      // if a backend has restarted, we should reload the project!
      thinClientHandle.notifyReconnect()

      @Suppress("DialogTitleCapitalization")
      val isRestartedSuccessfully = withModalProgressContext(GatewayBundle.message("reconnecting.to.project.0", remoteProjectPath.rawValue)) {
        isRestartedSuccessfully(
          lastBackendPid = lastBackendPid,
          currentBackendPid = currentBackendPid,
          lifetime = lifetime,
          remainingTries = remainingTries,
          remoteCommandsExecutor = remoteCommandsExecutor,
          remoteIdePath = remoteIdePath,
          remoteProjectPath = remoteProjectPath,
          remoteId = remoteId,
          thinClientHandle = thinClientHandle
        )
      }

      HostConnectionMethods.logger.debug("isRestartedSuccessfully=$isRestartedSuccessfully")
      if (!isRestartedSuccessfully) {
        // The client is closed before the dialog is shown, and the return ends monitoring for
        // good.
        thinClientHandle.close()
        Messages.showErrorDialog(GatewayBundle.message("dialog.message.failed.to.reconnect.to.remote.project.try.connecting.again"),
                                 GatewayBundle.message("dialog.title.unable.to.reconnect"))
        return
      }

      // After a successful reconnect the new backend is watched, and the failure budget starts over.
      lastBackendPid = currentBackendPid
      remainingTries = remoteBackendMonitoringTries
    }

    // This tells budget exhaustion apart from a normal exit because the lifetime ended.
    if (remainingTries <= 0) {
      HostConnectionMethods.logger.warn("Remote backend monitoring failed. stopping")
    }
  }
  catch (e: Throwable) {
    HostConnectionMethods.logger.warn("Unhandled exception in remote host monitoring", e)
  }
}
