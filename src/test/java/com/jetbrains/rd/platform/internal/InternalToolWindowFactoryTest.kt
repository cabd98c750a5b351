/*
 * Exercises the internal tool window. The factory fills a registered tool window with a dashboard,
 * and a builder added through InternalTools appears there as a button. Clicking the button builds
 * the widget into a new closable tab titled category:title and disables the button. Closing the
 * tab enables the button again and ends the lifetime passed to build.
 */
package com.jetbrains.rd.platform.internal

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.util.ContentsUtil
import com.jetbrains.rd.platform.internal.widgets.InternalWidget
import com.jetbrains.rd.platform.internal.widgets.InternalWidgetBuilder
import com.jetbrains.rd.util.lifetime.Lifetime
import host.HostApplication
import host.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Container
import java.nio.file.Path
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel

class InternalToolWindowFactoryTest {
  @Test
  fun `a dashboard button opens the tool's tab once and closing the tab ends the widget`(@TempDir dir: Path) {
    HostApplication.start()
    val project = Launcher.openProject(dir)
    val label = JLabel("wires")
    // Holds the lifetime handed to build, so the test can check after the tab closes that it
    // ended.
    var widgetLifetime: Lifetime? = null
    val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow("Internal")
    // Fills the tool window with the dashboard before any builder exists; the builder added next
    // must still appear in it.
    InternalToolWindowFactory().createToolWindowContent(project, toolWindow)
    InternalTools.getInstance(project).addTabBuilder(object : InternalWidgetBuilder {
      override val category = "Network"
      override val title = "Wires"
      override val icon = null
      override fun build(lifetime: Lifetime) = object : InternalWidget {
        override val content: JComponent = label
        override fun toolbarActions() = emptyList<AnAction>()
      }.also { widgetLifetime = lifetime }
    })

    // Before any click the dashboard is the only content, and the one builder gives exactly one
    // button; single() fails if either count differs.
    val button = buttons(toolWindow.contentManager.contents.single().component!!).single()
    button.doClick()
    val tab = toolWindow.contentManager.selectedContent
    assertEquals("Network:Wires", tab.displayName)
    assertTrue(tab.isCloseable)
    assertTrue((tab.component as Container).components.contains(label))
    // The button stays disabled while its tab is open, which keeps the tool to one tab.
    assertFalse(button.isEnabled)

    // Closing the tab must both enable the button again and end the widget's lifetime.
    ContentsUtil.closeContentTab(toolWindow.contentManager, tab)
    assertTrue(button.isEnabled)
    assertFalse(widgetLifetime!!.isAlive)
  }

  /**
   * Collects the JButtons in a component tree depth first. A JButton's own children are not
   * searched, and a component that is not a Container adds nothing.
   */
  private fun buttons(component: java.awt.Component): List<JButton> =
    if (component is JButton) listOf(component) else (component as? Container)?.components.orEmpty().flatMap(::buttons)
}
