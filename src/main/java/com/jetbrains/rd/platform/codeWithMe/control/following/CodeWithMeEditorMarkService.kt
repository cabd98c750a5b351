/*
 * Tracks how the local user relates to other session users (followed by them, following a lead,
 * fully synced, or stopped) as a State, and picks a Swing component to mark for that relation.
 * Once any user is present, changes to the followers or the lead call checkState, which writes
 * state and active. Changes to active then either recompute markedComponent or clear it.
 * StatePaneController shares state and userManager, and also receives a border-thickness supplier
 * and the last known lead.
 */
package com.jetbrains.rd.platform.codeWithMe.control.following

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ComponentUtil
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.ui.JBUI
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.editors.CodeWithMeEditorService
import com.jetbrains.rd.platform.codeWithMe.users.UserFocusManager
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import javax.swing.JComponent
import javax.swing.Timer

@Service(Service.Level.PROJECT)
class CodeWithMeEditorMarkService(project: Project) {
  private val userFocusManager = UserFocusManager.getInstance(project)
  private val toolWindowManager = ToolWindowManager.getInstance(project)
  internal val userManager = UserManager.getInstance(project)
  private val editorService = CodeWithMeEditorService.getInstance(project)
  private val fileEditorManager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  /**
   * Only checkState writes this value; StatePaneController reads the same instance.
   */
  internal val state = Property(State.NONE)
  private val active = Property(false)
  private var activeComponentUpdater: Timer? = null
  internal val markedComponent = Property<JComponent?>(null)

  private val statePaneController : StatePaneController

  init {
    val lifetime = project.lifetime

    // This is true while the user list is non-empty; the listeners below are bound to
    // activeLifetime, so they are dropped when the last user leaves.
    val activationProperty = Property(false)
    userManager.users.advise(lifetime) {
      activationProperty.set(userManager.users.isNotEmpty())
    }
    val userForResume = Property<RdUserModel?>(null)
    statePaneController = StatePaneController(
      userManager,
      state,
      {
        val tabs = fileEditorManager.splitters.currentWindow?.tabbedPane?.tabs as? JBTabsImpl
        // Falls back to one scaled pixel when the current window has no JBTabsImpl tabs.
        tabs?.borderThickness ?: JBUI.scale(1)
      },
      userForResume
    )
    activationProperty.view(lifetime) { activeLifetime, isActive ->
      if (isActive) {
        userManager.followers.advise(activeLifetime) { checkState() }
        SequentialLifetimes(activeLifetime).let { leadListenerLifetime ->
          userManager.lead.adviseWithPrev(activeLifetime) { _, lead ->
            leadListenerLifetime.next()
            // A null lead is not stored, so the previous lead stays available after following
            // ends.
            if (lead != null) userForResume.set(lead)
            checkState()
          }
        }
        // Turning on recomputes the marked component; turning off clears it.
        active.view(activeLifetime) { _, isMarkActive ->
          if (isMarkActive) checkMarkedComponent() else markedComponent.set(null)
        }
      }
    }
  }

  /**
   * A matching tool window takes priority over the editor area.
   */
  internal fun checkMarkedComponent() {
    markedComponent.set(
      getToolWindowComponent() ?: getEditorComponent()
    )
  }

  private fun getEditorComponent(): JComponent? {
    val selectedEditor = fileEditorManager.selectedEditor as? TextEditor
    val editor = selectedEditor?.editor
    // Uses the selected editor in followed or stopped states; otherwise it uses the selected
    // editor if it is the lead's, or else the first open text editor the lead uses.
    val leadEditor = when {
      isSelectedEditorActive() -> editor
      editor == null -> null
      editorService.isLeadEditor(editor) -> editor
      else -> fileEditorManager.allEditors.filterIsInstance<TextEditor>().map { editor -> editor.editor }
        .firstOrNull { editorService.isLeadEditor(it) }
    } ?: return  null
    val editorEx = leadEditor as? EditorEx ?: return null
    // The parent of the enclosing JBEditorTabs is marked, not the editor itself.
    val tabs = ComponentUtil.getParentOfType(JBEditorTabs::class.java, editorEx.scrollPane)
    return tabs?.parent as? JComponent
  }

  private fun isSelectedEditorActive(): Boolean = state.value.let { state ->
    when (state) {
      State.FOLLOWED_BY, State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> true
      else -> false
    }
  }

  companion object {

    fun getInstance(project: Project): CodeWithMeEditorMarkService = project.service()
  }

  private fun getToolWindowComponent(): JComponent? {
    // Followed or stopped states use the local active tool window, FULL_SYNC and FOLLOWING use the
    // lead's, and NONE yields no component.
    val toolWindowId = when (state.value) {
      State.FOLLOWED_BY, State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> userFocusManager.currentActiveToolWindowId
      State.FULL_SYNC, State.FOLLOWING -> userFocusManager.leadActiveToolWindowId
      else -> null
    } ?: return null

    val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: return null
    // A hidden tool window is auto-opened only while following or fully synced; its decorator is
    // returned either way.
    if (!toolWindow.isVisible) {
      if (state.value == State.FOLLOWING) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }
      if (state.value == State.FULL_SYNC) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }
    }

    val component = toolWindow.component.parent as? InternalDecoratorImpl
    return component
  }

  internal fun checkState(clear: Boolean = false) {
    when (state.value) {
      // Stopped states are sticky: they change only when a caller passes clear = true.
      State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> {
        if (!clear) return
      }
      else -> {
        /* do nothing */
      }
    }

    val newState = if (userManager.users.size <= 0) {
      State.NONE
    }
    else {
      when (val lead = userManager.lead.value) {
        // For example, with users present, no lead and one follower, the state becomes
        // FOLLOWED_BY; with a lead that is fully synced, it becomes FULL_SYNC.
        null -> if (userManager.followers.isEmpty()) State.NONE else State.FOLLOWED_BY
        else -> if (userManager.isFullSyncWith(lead)) State.FULL_SYNC else State.FOLLOWING
      }
    }

    state.set(newState)
    // The value is true for every state except NONE, and its view drives the marked component.
    active.set(state.value != State.NONE)
  }

}
