/*
 * Runs the link loop's connection-failure handler with an error that carries its own message,
 * capturing System.out, where the dialog's text is printed. The message must appear, and the
 * loop's scope, which has its own Job, must be inactive once the handler returns.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.reconnect.errors.RemoteDevError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** A failed link connection shows its error, and closing the dialog ends the link loop. */
class LinkConnectionFailureTest {
  @Test
  fun `the error dialog shows the failure's message and closing it terminates the loop`() = runBlocking {
    val loopScope = CoroutineScope(Job())
    val failure = object : Exception(), RemoteDevError {
      override fun errorMessage() = "host build 241 is not supported"
    }
    val out = ByteArrayOutputStream()
    val saved = System.out
    System.setOut(PrintStream(out, true))
    try {
      // The handler is invoked in the test's scope, and System.out is restored in finally even if
      // it throws.
      LinkConnectionLoopHandleConnectionFailure3(failure, LinkConnectionLoop(loopScope)).invoke(this)
    }
    finally {
      System.setOut(saved)
    }
    assertTrue(out.toString().contains("host build 241 is not supported"), out.toString())
    assertFalse(loopScope.isActive)
  }
}
