// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.kernel.rebase

import com.intellij.platform.kernel.util.InstructionSet
import fleet.util.serialization.ISerialization
import kotlinx.coroutines.CompletableDeferred

/** Encodes kernel changes with an instruction set. */
class InstructionEncoder(val instructionSet: InstructionSet)

fun encoder(instructionSet: InstructionSet): InstructionEncoder = InstructionEncoder(instructionSet)

/** A kernel that follows the backend's: changes are rebased on what the leader sends. */
class FollowerKernelMiddleware(val serialization: ISerialization, val encoder: InstructionEncoder)

/** The backend's kernel, seen through RPC. */
interface RemoteKernel

/** Keeps this kernel in sync with [remoteKernel]; [connected] completes once the first sync is done. */
suspend fun remoteKernelConnection(
  connected: CompletableDeferred<Unit>,
  remoteKernel: RemoteKernel,
  serialization: ISerialization,
  instructionSet: InstructionSet,
) {
  connected.complete(Unit)
}

/** The clock of the changes this client's database has seen. */
val com.jetbrains.rhizomedb.DB.clientClock: fleet.util.VectorClock? get() = vectorClock
