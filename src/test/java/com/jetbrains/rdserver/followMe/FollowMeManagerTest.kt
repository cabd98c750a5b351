/*
 * Registers two clients as followers of the local client and checks that the project's user
 * manager lists both. The first client then switches to follow the second, and the second is
 * unregistered, after which nobody is listed. Both fullSync values are used, and comparing sets
 * ignores order and duplicates.
 */
package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The clients that follow the host's user reach the project's user manager, and leave it when they stop or follow another. */
class FollowMeManagerTest {
  @Test
  fun `followers of the host's user are handed on to the user manager`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val followMe = FollowMeManager.getInstance(project)
    val followers = UserManager.getInstance(project).followers
    val (first, second) = ClientId("first") to ClientId("second")

    followMe.registerFollower(first, ClientId.localId, fullSync = false)
    followMe.registerFollower(second, ClientId.localId, fullSync = true)
    assertEquals(setOf(first, second), followers.toSet())

    followMe.registerFollower(first, second, fullSync = false)
    followMe.unregisterFollower(second)
    assertEquals(emptySet<ClientId>(), followers.toSet())
  }
}
