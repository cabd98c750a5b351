/*
 * Checks ClientPermissionManager for two sessions on the same HostProject, so the guest flag is
 * the only difference between them. A guest sees a file inside the project directory, does not see
 * a sibling directory, and has no write access. The controller sees both and may write.
 */
package com.jetbrains.rdserver.permissions

import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** What a client may do with files: a guest sees the project's own files only and changes none; the controller everything. */
class ClientPermissionManagerTest {
  @Test
  fun `a guest sees only the project's files and may not write, the controller may do both`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(Files.createDirectories(dir.resolve("project")))
    val inside = LocalFileSystem.getInstance().findFileByNioFile(Files.createFile(dir.resolve("project/a.txt")))
    // project-other begins with the same text as the project path but is not under it, so a path
    // check and a plain string prefix check give different answers here.
    val beside = LocalFileSystem.getInstance().findFileByNioFile(Files.createDirectories(dir.resolve("project-other")))
    val guest = ClientPermissionManager.getInstance(RemoteProjectSession(project, RemoteAppSession(Protocol("guest"), isGuest = true)))
    val controller = ClientPermissionManager.getInstance(RemoteProjectSession(project, RemoteAppSession(Protocol("controller"))))

    // Each list holds, in order: visible inside, visible beside, may write.
    assertEquals(listOf(true, false, false), listOf(guest.isVisible(inside), guest.isVisible(beside), guest.hasFileWriteAccess()))
    assertEquals(listOf(true, true, true), listOf(controller.isVisible(inside), controller.isVisible(beside), controller.hasFileWriteAccess()))
  }
}
