/*
 * Checks how getCompletionMatches turns a kernel's complete_reply content into completion strings.
 * Matches may lose a leading qualifier, shell-style magics and repeats, keeping the kernel's
 * order. Inside a string literal a trailing quote is removed. A reply with no matches field gives
 * null.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.google.gson.JsonParser
import com.intellij.openapi.util.TextRange
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyStringLiteralExpression
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.message.JupyterMessage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class JupyterRuntimeCompletionContributorTest {
  /**
   * Builds the reply message straight from the given JSON content.
   */
  private fun reply(json: String) = JupyterMessage(JsonParser.parseString(json).asJsonObject)
  private val reference = PyReferenceExpression(TextRange(0, 2), null, "os")
  private val literal = PyStringLiteralExpression(TextRange(0, 2), "")

  @Test
  fun `kernel matches lose the qualifier, magics and duplicates`() {
    // The list holds a magic, a repeated os.path and a bare "os." to exercise each rule.
    val message = reply("""{"matches": ["os.path", "%time", "os.sep", "os.path", "os."]}""")
    // With qualifier os, the "os." prefix is removed, and %time, the second os.path and "os." do
    // not appear.
    assertEquals(listOf("path", "sep"), getCompletionMatches(message, "os", reference))
    // Without a qualifier nothing is stripped, so "os." stays; the magic and the repeat are still
    // dropped.
    assertEquals(listOf("os.path", "os.sep", "os."), getCompletionMatches(message, null, reference))
  }

  @Test
  fun `matches inside a string literal lose their closing quote`() {
    val message = reply("""{"matches": ["data.csv'", "data.txt\"", "plain"]}""")
    // Both a single and a double closing quote are removed; a match without one is unchanged.
    assertEquals(listOf("data.csv", "data.txt", "plain"), getCompletionMatches(message, null, literal))
  }

  @Test
  fun `a reply without matches gives null`() {
    // Null, not an empty list, when the reply has no matches at all.
    assertNull(getCompletionMatches(reply("""{"status": "error"}"""), null, reference))
  }
}
