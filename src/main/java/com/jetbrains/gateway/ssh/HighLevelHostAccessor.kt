package com.jetbrains.gateway.ssh

import com.jetbrains.gateway.ssh.deploy.ShellArgument

/** Runs commands on the remote host. */
interface HighLevelHostAccessor {
  /** The process id of the backend serving the project; fails when no backend runs. */
  suspend fun getBackendPid(remoteIdePath: ShellArgument.RemotePath, remoteProjectPath: ShellArgument.RemotePath): Long
}
