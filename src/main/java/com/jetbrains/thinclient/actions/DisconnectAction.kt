/*
 * Leaves the current client session when the action runs, then logs the leave for the event's
 * project. disconnect asks every open project whether it can close and goes on only if all agree;
 * forceDisconnect fires the current session's leave signal with no check.
 */
package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.ClientSessionHolder
import java.util.function.Supplier

class DisconnectAction : AnAction(Supplier { CodeWithMeGuestBundle.message(textKey) }), DumbAware {
  override fun actionPerformed(e: AnActionEvent) {
    disconnect()
    // Runs after disconnect returns, whether or not the projects agreed to close.
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onLeaveSessionAtClient(e.project)
  }

  companion object {
    private val textKey: String = decodeKey("")

    // Restores a bundle key stored in encoded form.
    private fun decodeKey(encoded: String): String {
      val chars = encoded.toCharArray()
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 110
          1 -> 21
          2 -> 14
          3 -> 88
          4 -> 124
          5 -> 39
          else -> 18
        }
        // XOR with a mask that repeats every seven positions, so applying this routine twice
        // restores the input.
        chars[i] = (chars[i].code xor (71 xor mask)).toChar()
      }
      return String(chars).intern()
    }

    /**
     * Disconnects only if every open project agrees to close.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun disconnect() {
      // all stops at the first project that refuses; with no open projects it returns true, so the
      // session is left.
      if (ProjectManagerEx.getOpenProjects().all { ProjectManagerEx.getInstanceEx().canClose(it) }) {
        forceDisconnect()
      }
    }

    fun forceDisconnect() {
      // Skips the closability check entirely.
      ClientSessionHolder.instance.currentSession().leaveSessionSignal().fire()
    }
  }
}
