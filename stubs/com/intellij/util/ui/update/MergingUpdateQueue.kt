// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui.update

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Disposer
import com.intellij.util.Alarm
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.swing.JComponent

/**
 * Collects updates and runs them together [mergingTimeSpan] ms after the first (or, with restart-on-add, the last)
 * one came; an update equal to one still waiting replaces it. They run on a pooled thread or on the UI thread.
 */
open class MergingUpdateQueue(
  val name: String,
  var mergingTimeSpan: Int,
  isActive: Boolean,
  modalityStateComponent: JComponent?,
  private val thread: Alarm.ThreadToUse = Alarm.ThreadToUse.SWING_THREAD,
) {
  private val waiting = LinkedHashSet<Update>()
  private var restartTimerOnAdd = false
  private var flush: ScheduledFuture<*>? = null

  /** A queue that drops its waiting updates when [parent] is disposed. */
  constructor(name: String, mergingTimeSpan: Int, isActive: Boolean, modalityStateComponent: JComponent?, parent: Disposable) :
    this(name, mergingTimeSpan, isActive, modalityStateComponent) {
    Disposer.register(parent) { synchronized(waiting) { waiting.clear(); flush?.cancel(false); flush = null } }
  }

  fun setRestartTimerOnAdd(restart: Boolean) {
    restartTimerOnAdd = restart
  }

  fun queue(update: Update) = synchronized(waiting) {
    if (waiting.any { it != update && it.canEat(update) }) return@synchronized
    waiting.remove(update)
    waiting.add(update)
    if (flush == null || restartTimerOnAdd) {
      flush?.cancel(false)
      flush = timer.schedule(::flush, mergingTimeSpan.toLong(), TimeUnit.MILLISECONDS)
    }
  }

  private fun flush() {
    val updates = synchronized(waiting) { waiting.toList().also { waiting.clear(); flush = null } }
    val run = Runnable { updates.forEach { it.run() } }
    val application = ApplicationManager.getApplication()
    if (thread == Alarm.ThreadToUse.POOLED_THREAD) application.executeOnPooledThread(run) else application.invokeLater(run)
  }

  companion object {
    /** Stands for any component: the queue's updates run whatever dialogs are shown. */
    @JvmField
    val ANY_COMPONENT: JComponent = javax.swing.JPanel()

    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "MergingUpdateQueue").apply { isDaemon = true } }
  }
}
