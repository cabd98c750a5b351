package com.jetbrains.intellij.datalore.util

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import java.util.Timer
import java.util.TimerTask

/**
 * doRun runs on a pooled thread while a timer polls the indicator every myPeriod ms, 300 by
 * default, after myDelay; run() blocks until either ends.
 */
abstract class BackgroundableCancellableTaskWithTimer(
  project: Project,
  title: String,
  private val myDelay: Long = 0,
  private val myPeriod: Long = 300,
  private val myLogErrors: Boolean = false
) : Task.Backgroundable(project, title) {
  private val myTimer = Timer()
  private var myTimerTask: TimerTask? = null

  override fun run(indicator: ProgressIndicator) {
    val timerLock = Object()
    // guarded by timerLock; set once the task has finished or was cancelled
    var finished = false
    val timerTask = object : TimerTask() {
      override fun run() {
        try {
          // Cancellation runs doOnCancel on the timer thread; the rethrown exception ends that
          // Timer's thread.
          indicator.checkCanceled()
        } catch (e: ProcessCanceledException) {
          doOnCancel()
          cancel()
          throw e
        }
      }

      // Releases the waiting run() thread, both after doRun finishes and on cancellation.
      override fun cancel(): Boolean {
        synchronized(timerLock) {
          finished = true
          (timerLock as java.lang.Object).notifyAll()
        }
        return super.cancel()
      }
    }
    var error: Throwable? = null
    ApplicationManager.getApplication().executeOnPooledThread {
      try {
        doRun(indicator)
      } catch (e: Throwable) {
        // 1) avoid throwing exceptions or errors from thread,
        // we will handle it manually
        // 2) finally will be performed before synchronized exit from current block,
        // so we are sure that error is set (and visible)
        error = e
      } finally {
        timerTask.cancel()
      }
    }
    myTimer.scheduleAtFixedRate(timerTask, myDelay, myPeriod)

    synchronized(timerLock) {
      // The loop rechecks the flag to survive spurious wakeups.
      while (!finished) {
        (timerLock as java.lang.Object).wait()
      }
    }

    // A doRun failure is rethrown on the calling thread so onThrowable receives it.
    error?.let {
      throw it
    } ?: run {
      myTimer.cancel()
      myTimer.purge()
    }
  }

  protected abstract fun doRun(indicator: ProgressIndicator)

  protected abstract fun doOnCancel()

  override fun onThrowable(error: Throwable) {
    if (myTimerTask != null) {
      myTimerTask!!.cancel()
    }
    // Errors are reported only when myLogErrors is set.
    if (myLogErrors) {
      super.onThrowable(error)
    }
  }
}
