// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty

/** The process that asked the forwarded agent: its id, program, command line and, where known, its process tree. */
class SshRequesterProcessInfo(val pid: Long, val executable: String, val fullCommandLine: String, val processTree: String?) {
  companion object {
    /** A requester the agent's end could not find out. */
    val UNKNOWN = SshRequesterProcessInfo(-1, "", "", null)
  }
}

/** A request of the SSH agent for its identities, with the process that asked. */
class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)

/** A sign request of the SSH agent: the key, the data to sign, the flags and the process that asked. */
class SignRequestArg(
  val keyBlob: ByteArray,
  val data: ByteArray,
  val flags: UInt,
  val requesterProcess: SshRequesterProcessInfo = SshRequesterProcessInfo.UNKNOWN,
  val context: String? = null,
)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()

/** The backend's forwarded agent hands its requests to the client, which answers them from an agent on its machine. */
class SshAgentProxyModel {
  val enabled = RdProperty(false)
  val requestIdentities = RdCall<RequestIdentitiesArg, List<Pair<ByteArray, ByteArray>>>()
  val signRequest = RdCall<SignRequestArg, SignRequestResult>()
}

val IProtocol.sshAgentProxyModel: SshAgentProxyModel
  get() = getOrCreateExtension(SshAgentProxyModel::class) { SshAgentProxyModel() }
