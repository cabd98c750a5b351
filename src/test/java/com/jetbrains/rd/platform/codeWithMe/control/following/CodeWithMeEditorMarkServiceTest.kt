/*
 * Drives CodeWithMeEditorMarkService through the project's UserManager and checks its state and
 * the component it marks. The mark goes on a tool window's decorator, which is the parent of its
 * content component. Following the lead marks and shows the lead's active tool window, and having
 * followers marks the user's own active tool window. Losing all followers clears the mark, and
 * full sync with a lead marks the lead's window again.
 */
package com.jetbrains.rd.platform.codeWithMe.control.following

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.users.UserFocusManager
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import host.HostApplication
import host.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The mark on the component that the followed user or the lead looks at. */
class CodeWithMeEditorMarkServiceTest {
  @Test
  fun `following the lead opens and marks the lead's tool window`(@TempDir dir: Path) {
    HostApplication.start()
    val project = Launcher.openProject(dir)
    val service = CodeWithMeEditorMarkService.getInstance(project)
    val users = UserManager.getInstance(project)
    val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow("Lead's Window")
    // The lead's active window id is set before the lead, so it is already known when following
    // starts.
    UserFocusManager.getInstance(project).leadActiveToolWindowId = toolWindow.id
    val lead = RdUserModel()

    users.users.add(lead)
    // Adding the user alone does not start following.
    assertEquals(State.NONE, service.state.value)
    // Naming the lead is what switches the state.
    users.lead.set(lead)

    assertEquals(State.FOLLOWING, service.state.value)
    // Following also makes the lead's window visible.
    assertTrue(toolWindow.isVisible)
    assertTrue(service.markedComponent.value is InternalDecoratorImpl)
    // The mark is the decorator around the window's content, not the content itself.
    assertEquals(toolWindow.component.parent, service.markedComponent.value)
  }

  @Test
  fun `a follower marks the own active tool window, no follower clears the mark, and full sync marks the lead's`(@TempDir dir: Path) {
    HostApplication.start()
    val project = Launcher.openProject(dir)
    val service = CodeWithMeEditorMarkService.getInstance(project)
    val users = UserManager.getInstance(project)
    val manager = ToolWindowManager.getInstance(project)
    // Activated so that the own active tool window is known before a follower appears.
    val own = manager.registerToolWindow("Own Window").apply { activate(null) }
    val leads = manager.registerToolWindow("Lead's Window")
    UserFocusManager.getInstance(project).leadActiveToolWindowId = leads.id
    val user = RdUserModel()

    users.users.add(user)
    users.followers.add(ClientId("guest"))
    // A follower switches the state to FOLLOWED_BY even with no lead set.
    assertEquals(State.FOLLOWED_BY, service.state.value)
    assertEquals(own.component.parent, service.markedComponent.value)

    users.followers.clear()
    assertEquals(State.NONE, service.state.value)
    // With nobody following and no followers, the mark is cleared rather than left on the old
    // window.
    assertNull(service.markedComponent.value)

    // Full sync is switched on before the lead is set, and the state becomes FULL_SYNC rather than
    // the FOLLOWING of the first test.
    users.fullSync.set(true)
    users.lead.set(user)
    assertEquals(State.FULL_SYNC, service.state.value)
    assertEquals(leads.component.parent, service.markedComponent.value)
  }
}
