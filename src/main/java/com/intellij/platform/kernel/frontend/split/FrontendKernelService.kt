/*
 * Starts a follower kernel on the given scope and hands its Kernel and Rete to callers that may
 * ask before setup finishes. The init coroutine builds a FollowerKernelMiddleware, enters
 * withKernel, publishes both objects through deferreds, then runs the remote kernel connection
 * alongside the ReadTracker change subscription. The kernel and rete getters block the calling
 * thread until the matching deferred is completed.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.platform.kernel.KernelService
import com.intellij.platform.kernel.rpc.RemoteApiProviderService
import com.intellij.platform.kernel.util.ReadTracker
import com.intellij.platform.kernel.util.commonInstructionSet
import com.intellij.platform.kernel.util.kernelRpcSerialization
import com.intellij.platform.kernel.util.withKernel
import fleet.kernel.Kernel
import fleet.kernel.rebase.FollowerKernelMiddleware
import fleet.kernel.rebase.RemoteKernel
import fleet.kernel.rebase.encoder
import fleet.kernel.rebase.remoteKernelConnection
import fleet.kernel.rete.Rete
import fleet.rpc.client.durable
import fleet.util.serialization.ISerialization
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FrontendKernelService(val coroutineScope: CoroutineScope) : KernelService {
    private val kernelDeferred = CompletableDeferred<Kernel>()
    private val reteDeferred = CompletableDeferred<Rete>()

    init {
        val serialization = kernelRpcSerialization
        // UNDISPATCHED runs this block on the constructing thread up to its first suspension, so
        // the middleware is built and withKernel entered during construction instead of waiting
        // for the scope's dispatcher.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val kernelMiddleware = FollowerKernelMiddleware(serialization as ISerialization, encoder(commonInstructionSet))
            withKernel(kernelMiddleware) {
                // The Kernel and Rete are taken from the context set up by withKernel, and the
                // getters wait until these two lines complete the deferreds.
                kernelDeferred.complete(coroutineContext[Kernel]!!)
                reteDeferred.complete(coroutineContext[Rete]!!)
                // The inner scope keeps withKernel active until both the connection coroutine and
                // the change subscription finish.
                coroutineScope {
                    launch {
                        durable {
                            val connected = CompletableDeferred<Unit>()
                            remoteKernelConnection(
                                connected,
                                RemoteApiProviderService.resolve(RemoteKernel::class),
                                serialization as ISerialization,
                                commonInstructionSet
                            )
                            // Suspends until remoteKernelConnection completes the connected
                            // deferred it was given.
                            connected.await()
                        }
                    }
                    ReadTracker.subscribeForChanges()
                }
            }
        }
    }

    override val kernel: Kernel
        get() = runBlocking {
            kernelDeferred.await()
        }

    override val rete: Rete
        get() = runBlocking {
            reteDeferred.await()
        }
}
