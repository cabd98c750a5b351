package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.D.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

/** A session registered with a lobby server: the holder of the lobby's client for it. */
interface LobbySession {
  fun getSessionClientHolder(): SessionClientHolder?
}

/** Holds the lobby client of a session, once it is connected. */
interface SessionClientHolder {
  fun F(): R?
}

/** Runs [action] with at most [timeoutSeconds] for each of [attempts] tries; the last failure is thrown, a cancellation at once. */
suspend fun <T> ProjectSessionRegistry.Companion.runWithTimeout(timeoutSeconds: Double, attempts: Int, action: suspend () -> T): T {
  var failure: Throwable? = null
  repeat(attempts) {
    try {
      return withTimeout(timeoutSeconds.seconds) { action() }
    }
    catch (e: TimeoutCancellationException) {
      failure = e
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      failure = e
    }
  }
  throw failure ?: IllegalArgumentException("no attempts: $attempts")
}
