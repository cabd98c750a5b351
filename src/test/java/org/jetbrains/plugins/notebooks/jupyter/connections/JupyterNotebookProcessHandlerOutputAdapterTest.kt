/*
 * Passes one chunk of server output to the process handler's output adapter and reads what the
 * logger writes to standard error. The chunk's leading line break and its trailing spaces and
 * newline are gone. What remains is one debug line prefixed with the level and the handler's class
 * name.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections

import com.intellij.execution.process.ProcessEvent
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.util.Key
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class JupyterNotebookProcessHandlerOutputAdapterTest {
  @Test
  fun `server output goes to the debug log without blank lines`() {
    val err = System.err
    val captured = ByteArrayOutputStream()
    // Debug level lets the debug line through; the finally block restores System.err and sets the
    // level back to INFO.
    JupyterNotebookProcessHandler.LOG.setLevel(LogLevel.DEBUG)
    try {
      System.setErr(PrintStream(captured, true))
      JupyterNotebookProcessHandlerOutputAdapter().onTextAvailable(ProcessEvent("\r\n[I 10:00] Serving notebooks  \n"), Key.create<Any>("stdout"))
    }
    finally {
      System.setErr(err)
      JupyterNotebookProcessHandler.LOG.setLevel(LogLevel.INFO)
    }
    assertEquals("[DEBUG] ${JupyterNotebookProcessHandler::class.java.name}: [I 10:00] Serving notebooks", captured.toString().trim())
  }
}
