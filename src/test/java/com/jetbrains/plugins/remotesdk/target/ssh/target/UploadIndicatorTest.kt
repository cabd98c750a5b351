/*
 * Checks that UploadIndicator forwards rsync output lines, with their output key, to the wrapped
 * target indicator, accepts exit code 0 and throws IllegalStateException for exit code 23.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target

import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState.TargetProgressIndicator
import com.intellij.openapi.util.Key
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class UploadIndicatorTest {
  @Test
  fun `rsync output reaches the target indicator and a failed exit code throws`() {
    val texts = mutableListOf<String>()
    val indicator = UploadIndicator(object : TargetProgressIndicator {
      // Key and text are recorded together, so the assertion also sees which stream the line came
      // from.
      override fun addText(text: String, key: Key<*>) { texts += "$key: $text" }
    })
    indicator.addText("sending incremental file list", Key.create<Any>("stdout"))
    indicator.finished(0)
    assertEquals(listOf("stdout: sending incremental file list"), texts)
    // The message carries the exit code it was given.
    assertEquals("Rsync upload failed with exit code 23", assertThrows<IllegalStateException> { indicator.finished(23) }.message)
  }
}
