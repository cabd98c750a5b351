// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.rpc.core

import kotlinx.serialization.json.JsonElement

/** The messages of a remote call; [meta] carries what travels beside the call, by key. */
sealed class RpcMessage {
  data class CallRequest(val meta: Map<String, JsonElement>) : RpcMessage()

  data class CallResult(val meta: Map<String, JsonElement>) : RpcMessage()
}
