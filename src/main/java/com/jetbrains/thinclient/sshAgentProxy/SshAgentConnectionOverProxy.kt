/*
 * Maps the two agent requests, listing identities and signing data, onto calls to the proxy and
 * turns its answers into protocol results; no state is kept between calls.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/** Answers the backend's agent requests from an agent on this machine, through the agent proxy library. */
class SshAgentConnectionOverProxy(private val agentProxy: AgentProxy) : SshAgentConnection {
  /**
   * The argument is not read; each identity becomes its key blob paired with its comment.
   */
  override fun requestIdentities(arg: RequestIdentitiesArg?): List<Pair<ByteArray, ByteArray>> =
    agentProxy.identities.map { it.blob to it.comment }

  override fun sign(arg: SignRequestArg): SignRequestResult {
    val signature: ByteArray? = agentProxy.sign(arg.keyBlob, arg.data)
    // Null and zero-length signatures both become failure results.
    return if (signature == null || signature.isEmpty()) FailureSignRequestResult() else SuccessSignRequestResult(signature)
  }
}
