/*
 * Suspends until the given future completes, then returns the socket address it produced.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

/**
 * If the future completes exceptionally, await rethrows that exception here instead of returning
 * an address.
 */
private suspend fun stunnedAddress(firstRespondedServerFuture: CompletableFuture<InetSocketAddress>): InetSocketAddress =
  firstRespondedServerFuture.await()
