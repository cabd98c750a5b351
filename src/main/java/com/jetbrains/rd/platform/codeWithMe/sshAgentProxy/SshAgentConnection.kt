package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import java.io.File
import java.util.UUID

/** The agent the forwarder hands requests on to: each identity is a key blob and its comment. */
interface SshAgentConnection {
  fun requestIdentities(arg: RequestIdentitiesArg? = null): List<Pair<ByteArray, ByteArray>>
  fun sign(arg: SignRequestArg): SignRequestResult
}

/** Message numbers of the SSH agent protocol. */
enum class SSH_AGENT_COMMAND(val value: Byte) {
  SSH_AGENT_FAILURE(5),
  SSH_AGENTC_REQUEST_IDENTITIES(11),
  SSH_AGENT_IDENTITIES_ANSWER(12),
  SSH_AGENTC_SIGN_REQUEST(13),
  SSH_AGENT_SIGN_RESPONSE(14),
  SSH_AGENTC_EXTENSION(27),
}

/** A fresh socket path in the temporary folder for the forwarded agent. */
fun generateAgentUnixSocketPath(): String =
  File(System.getProperty("java.io.tmpdir"), "agent-" + UUID.randomUUID().toString().take(8) + ".sock").path
