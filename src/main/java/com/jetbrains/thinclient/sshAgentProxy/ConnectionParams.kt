package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize
import java.nio.file.Path
import kotlin.io.path.exists

/** The user's choice in the request dialog: the forwarding type and, for a key file, its path (blank: the detected key). */
data class ConnectionParams(var forwardingType: ForwardingType = ForwardingType.LocalAgent, var keyPath: String = "") {
  val deferredKeyPathMatcher: Result<SshKeyPathMatcher>
    get() = runCatching { SshKeyPathMatcher(Path.of(System.getProperty("user.home"), ".ssh")) }

  val autodetectedKeyPath: String?
    get() = deferredKeyPathMatcher.getOrNull()?.getBestSshKeyMatch()

  /** The key file to use: the one typed in, else the detected one. */
  val resolvedKeyPath: String
    get() = keyPath.nullize(true) ?: autodetectedKeyPath ?: keyPath
}

/** Finds the user's usual private key in an SSH directory, the strongest kind first. */
class SshKeyPathMatcher(private val sshDirectory: Path) {
  fun getBestSshKeyMatch(): String? =
    listOf("id_ed25519", "id_ecdsa", "id_rsa", "id_dsa").map(sshDirectory::resolve).firstOrNull { it.exists() }?.toString()
}
