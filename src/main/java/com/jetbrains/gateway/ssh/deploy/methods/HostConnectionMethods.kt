/*
 * Polls the remote host until the restarted backend reports the expected process id. It gives up
 * when the lifetime ends or the tries run out, and reports success through the logger of
 * HostConnectionMethods.
 */
package com.jetbrains.gateway.ssh.deploy.methods

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.gateway.ssh.HighLevelHostAccessor
import com.jetbrains.gateway.ssh.RemoteCommandException
import com.jetbrains.gateway.ssh.deploy.ShellArgument
import com.jetbrains.gateway.thinClientLink.ThinClientHandle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.delay

object HostConnectionMethods {
  val logger: Logger = Logger.getInstance(HostConnectionMethods::class.java)
}

/**
 * After the backend's pid changed from [lastBackendPid] to [currentBackendPid], checks every 5 seconds, at most
 * [remainingTries] times, that the new backend still answers with that pid.
 */
internal suspend fun isRestartedSuccessfully(
  lastBackendPid: Long,
  currentBackendPid: Long,
  lifetime: Lifetime,
  remainingTries: Int,
  remoteCommandsExecutor: HighLevelHostAccessor,
  remoteIdePath: ShellArgument.RemotePath,
  remoteProjectPath: ShellArgument.RemotePath,
  remoteId: String,
  thinClientHandle: ThinClientHandle,
): Boolean {
  var tries = remainingTries
  while (lifetime.isAlive && tries > 0) {
    // A failed lookup, either an IllegalStateException or a RemoteCommandException, counts as a
    // miss rather than an error, so polling goes on.
    val pid = try {
      remoteCommandsExecutor.getBackendPid(remoteIdePath, remoteProjectPath)
    }
    catch (e: IllegalStateException) {
      null
    }
    catch (e: RemoteCommandException) {
      null
    }
    // A null pid or a different pid falls through to another try.
    if (pid == currentBackendPid) {
      HostConnectionMethods.logger.info("Backend of $remoteId restarted: pid $lastBackendPid is now $currentBackendPid")
      return true
    }
    // With remainingTries 3, there are at most three lookups, each miss followed by a 5-second
    // wait, so about 15 seconds pass before returning false.
    tries--
    delay(5000L)
  }
  // Reached without any lookup when remainingTries is 0 or less or the lifetime is already dead.
  return false
}
