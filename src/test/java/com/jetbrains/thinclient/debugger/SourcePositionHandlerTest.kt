/*
 * Gives SourcePositionHandler and TypeSourcePositionHandler the same three backend answers and
 * checks that both treat them alike. A successful answer whose path exists on disk becomes a
 * position in that file at the given line. A fault, or a path with no file behind it, sets the
 * position to null. Each answer calls setSourcePosition exactly once.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.frame.XNavigatable
import com.jetbrains.codeWithMe.model.CodeWithMeSourcePositionModel
import com.jetbrains.rd.framework.RdTaskResult
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

/** The answers of the backend to "where is this value's source" and "where is its type", given to the debugger. */
class SourcePositionHandlerTest {
  private class Navigatable : XNavigatable {
    var position: XSourcePosition? = null
    var calls = 0
    override fun setSourcePosition(sourcePosition: XSourcePosition?) {
      position = sourcePosition
      calls++
    }
  }

  @Test
  fun `a found position goes to the client's file, anything else clears it`(@TempDir dir: Path) {
    HostApplication.start()
    val file = dir.resolve("Main.kt").also { it.writeText("fun main() {\n  val x = 1\n}\n") }
    // Both constructors share one shape, taking a navigatable and returning a result handler, so
    // one loop tests each.
    val handlers = listOf<(XNavigatable) -> (RdTaskResult<CodeWithMeSourcePositionModel?>) -> Unit>(::SourcePositionHandler, ::TypeSourcePositionHandler)
    for (handlerOf in handlers) {
      val navigatable = Navigatable()
      val handler = handlerOf(navigatable)
      handler(RdTaskResult.Success(CodeWithMeSourcePositionModel(file.toString(), 1)))
      assertEquals(file.fileName.toString(), navigatable.position!!.file.name)
      assertEquals(1, navigatable.position!!.line)
      handler(RdTaskResult.Fault("no frame"))
      assertNull(navigatable.position)
      // Gone.kt is never written, so the file lookup fails and the handler clears the position
      // instead of keeping the earlier one.
      handler(RdTaskResult.Success(CodeWithMeSourcePositionModel(dir.resolve("Gone.kt").toString(), 0)))
      assertNull(navigatable.position)
      // Three answers made three calls, because clearing is itself a call with null.
      assertEquals(3, navigatable.calls)
    }
  }
}
