/*
 * Covers two handlers for a map from client ids to each client's active tool window.
 * AdviceClientLocationHandler listens to the map's change events and passes on only those for its
 * own client id: the new value on a set and null on a removal. Wrapped around
 * FollowContentsHandler, it selects the tab the lead is on in this project's tool window and
 * ignores changes for other tool windows. When the named tab is not present here, it reports the
 * lead to a callback and leaves the selection as it was.
 */
package com.jetbrains.thinclient.toolWindow

import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.ide.model.RdActiveToolWindow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.thinclient.toolWindow.generic.AdviceClientLocationHandler
import com.jetbrains.thinclient.toolWindow.generic.FollowContentsHandler
import com.jetbrains.thinclient.toolWindow.generic.FrontendToolWindowHost
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class AdviceClientLocationHandlerTest {
  @Test
  fun `follows only its own client's active tool window, and its closing`() {
    val seen = mutableListOf<RdActiveToolWindow?>()
    val locations = ViewableMap<String, RdActiveToolWindow>()
    locations.change.advise(Lifetime.Eternal, AdviceClientLocationHandler("client-1") { seen.add(it) })

    // An entry for another client reaches nothing.
    locations["client-2"] = RdActiveToolWindow("Terminal", null)
    locations["client-1"] = RdActiveToolWindow("Project", "Files")
    locations.remove("client-1")

    assertEquals(listOf(RdActiveToolWindow("Project", "Files"), null), seen)
  }

  @Test
  fun `selects the tab the lead has active, and reports a tab this side lacks`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow("Terminal")
    // Two contents that only answer their display name; the tab names the lead reports are matched
    // against these.
    val (local, remote) = listOf("Local", "Remote").map { name -> object : Content { override fun getDisplayName() = name } }
    toolWindow.contentManager.addContent(local)
    toolWindow.contentManager.addContent(remote)
    val lead = RdUserModel()
    val missing = mutableListOf<RdUserModel>()
    val locations = ViewableMap<String, RdActiveToolWindow>()
    locations.change.advise(Lifetime.Eternal, AdviceClientLocationHandler(
      "lead", FollowContentsHandler("Terminal", FrontendToolWindowHost(project), { missing.add(it) }, lead)))

    locations["lead"] = RdActiveToolWindow("Terminal", "Remote")
    assertSame(remote, toolWindow.contentManager.selectedContent)
    // The lead moving to another tool window leaves the Terminal selection alone.
    locations["lead"] = RdActiveToolWindow("Project", "Local")
    assertSame(remote, toolWindow.contentManager.selectedContent)
    // "Server" matches no tab, so the lead is reported once and the Remote tab stays selected.
    locations["lead"] = RdActiveToolWindow("Terminal", "Server")
    assertEquals(listOf(lead), missing)
    assertSame(remote, toolWindow.contentManager.selectedContent)
  }
}
