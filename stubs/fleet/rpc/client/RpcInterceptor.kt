// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.rpc.client

import fleet.rpc.core.RpcMessage

/** Sees each remote call's request before it goes and its result when it comes back. */
interface RpcInterceptor {
  suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest

  suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult)
}

class RpcCausalityTimeout(message: String, cause: Throwable) : Exception(message, cause)
