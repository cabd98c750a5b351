package com.jetbrains.rd.platform.codeWithMe.network.turn

import kotlinx.coroutines.future.await
import org.ice4j.message.Message
import java.util.concurrent.CompletableFuture

// Suspends until the response to a sent TURN request arrives.
internal class SendRequestResponse(private val responseFuture: CompletableFuture<Message>) {
  suspend fun await(): Message {
    return responseFuture.await()
  }
}
