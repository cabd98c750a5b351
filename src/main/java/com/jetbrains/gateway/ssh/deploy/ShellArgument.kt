package com.jetbrains.gateway.ssh.deploy

/** An argument of a remote shell command. */
sealed class ShellArgument {
  /** A path on the remote host, as given. */
  class RemotePath(val rawValue: String) : ShellArgument()
}
