// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.rpc.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs [body] over the RPC connection (the host re-runs it after a reconnect; there is one connection here). */
suspend fun <T> durable(body: suspend CoroutineScope.() -> T): T = coroutineScope(body)
