/*
 * Checks that IdTokenReader, built on the project's ThinClientJbaInfoModelListener, reads the id
 * token most recently set on the project's protocol model. The token is set after the reader is
 * built, so the reader reads it when asked.
 */
package com.jetbrains.thinclient.jba

import com.jetbrains.codeWithMe.model.jbaInfoModel
import com.jetbrains.thinclient.protocol.ProjectProtocols
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class IdTokenReaderTest {
  @Test
  fun `reads the id token the backend last sent`(@TempDir dir: Path) = runBlocking {
    HostApplication.start()
    val project = HostProject(dir)
    val reader = IdTokenReader(ThinClientJbaInfoModelListener(project))
    ProjectProtocols.getProtocol(project).jbaInfoModel.idToken = "token-1"
    assertEquals("token-1", reader.idToken())
  }
}
