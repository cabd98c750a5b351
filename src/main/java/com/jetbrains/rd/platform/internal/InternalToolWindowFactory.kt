/*
 * Builds the internal-mode tool window: a fixed Dashboard tab holds one titled box of buttons per
 * widget category, and each button opens a closable tab built from its widget builder. Builders
 * present when the window is created and those announced later through tabBuilderAdded both pass
 * through addTabBuilder. Each opened tab runs under a lifetime nested in the project lifetime. Its
 * button stays disabled until the tab is removed, which also ends that nested lifetime.
 */
package com.jetbrains.rd.platform.internal

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.ContentManagerAdapter
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.util.ContentsUtil
import com.jetbrains.rd.platform.internal.widgets.InternalWidgetBuilder
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.lifetime.Lifetime

import java.awt.FlowLayout

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

/**
* Tool window with internal tools, available only in internal mode.
*/
class InternalToolWindowFactory : ToolWindowFactory, DumbAware {

  /**
   * The tool window is offered only when the application runs in internal mode.
   */
  override fun isApplicable(project: Project) = ApplicationManager.getApplication().isInternal

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {

  val lifetime = project.getLifetime()

  val internalTools = InternalTools.getInstance(project)

  val dashboardContent = JPanel()
  dashboardContent.setLayout(BoxLayout(dashboardContent, BoxLayout.Y_AXIS))

  // Maps a category name to its box on the dashboard; it is shared across every addTabBuilder call
  // so builders with the same category end up in one box.
  val dashboardsBoxes = hashMapOf<String, JPanel>()

  val dashboard = ContentFactory.getInstance().createContent(null, "Dashboard", false).apply {
  val dashboardPanel = SimpleToolWindowPanel(false)
                       .setProvideQuickActions(true)
                       .apply { setContent(dashboardContent) }

  setComponent(dashboardPanel)
}

  toolWindow.contentManager.addContent(dashboard)


  // Existing builders are added first, then later ones are picked up for as long as the project
  // lifetime lasts.
  for (tabBuilder in internalTools.tabBuilders) {
  addTabBuilder(dashboardsBoxes, dashboardContent, toolWindow, lifetime, tabBuilder)
}

  internalTools.tabBuilderAdded.advise(lifetime) { tabBuilder ->
  addTabBuilder(dashboardsBoxes, dashboardContent, toolWindow, lifetime, tabBuilder)
}
}

  private fun addTab(toolWindow: ToolWindow, widgetBuilder: InternalWidgetBuilder, button: JButton, globalLifetime : Lifetime) {
  // The nested lifetime lets closing one tab end its widget without ending the project lifetime.
  val lifetime = globalLifetime.createNested()

  val widget = widgetBuilder.build(lifetime.lifetime)

  // The tab title joins category and title, so category "Rd" with title "Log" gives "Rd:Log".
  val content = ContentFactory.getInstance().createContent(null, "${widgetBuilder.category}:${widgetBuilder.title}", false).apply tab@{
  isCloseable = true
  icon = widgetBuilder.icon

  val component = SimpleToolWindowPanel(false)
                  .setProvideQuickActions(true)
                  .apply {
  setContent(widget.content)

  val actions = ArrayList<AnAction>()
  actions.addAll(widget.toolbarActions())
  // The close action is placed after the widget's own toolbar actions.
  actions.add(TabCloseAction(toolWindow, this@tab))

  val group = DefaultActionGroup(actions)

  val toolbar = ActionManager.getInstance().createActionToolbar("${toolWindow.id}.ToolbarRightSide", group, false)
  setToolbar(toolbar.component)

}
  setComponent(component)
}


  toolWindow.contentManager.addContentManagerListener(object : ContentManagerAdapter() {
  override fun contentRemoved(event: ContentManagerEvent) {
  // Only the removal of this tab's content ends its lifetime and re-enables its button.
  if (event.content == content) {
  lifetime.terminate()
  button.setEnabled(true)
}
}
})

  // A disabled button keeps the same builder from opening a second tab while one is open.
  button.setEnabled(false)

  toolWindow.contentManager.addContent(content)
  toolWindow.contentManager.setSelectedContent(content, true)

  globalLifetime.onTermination {
  // An enabled button means the user already closed the tab, so there is nothing left to close.
  if (button.isEnabled) {
  //closed by user
  return@onTermination
}

  ContentsUtil.closeContentTab(toolWindow.contentManager, content)
}

}

  private fun addTabBuilder(dashboardsBoxes: HashMap<String, JPanel>, dashboardContent: JPanel, toolWindow: ToolWindow, lifetime : Lifetime, widgetBuilder: InternalWidgetBuilder) {
  // The first builder of a category creates its titled box and appends it, so boxes appear in the
  // order their categories are first seen.
  if (!dashboardsBoxes.containsKey(widgetBuilder.category)) {
  dashboardsBoxes[widgetBuilder.category] =
  JPanel()
  .apply {
  border = BorderFactory.createTitledBorder(widgetBuilder.category)
  layout = FlowLayout(FlowLayout.LEFT)
}
  .also(dashboardContent::add)
}

  dashboardsBoxes[widgetBuilder.category]!!.apply {
  val button = JButton(widgetBuilder.title, widgetBuilder.icon)
  button.addActionListener {
  addTab(toolWindow, widgetBuilder, button, lifetime)
}

  add(button)
}
}
}
