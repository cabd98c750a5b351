package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.progress.ProgressIndicator
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A backend task's progress as its clients see it: the text and fraction it is given reach the task model of each
 * client bound to it, on that client's protocol scheduler. It stands for the progress it is mapped to (the underlying
 * one) until it is unmapped.
 */
class RdProgressIndicator {
  private val models = CopyOnWriteArrayList<Triple<BackgroundTaskModel, ClientId, IScheduler>>()

  @Volatile
  var underlyingProgress: ProgressIndicator? = null
    private set

  @Volatile
  var text: String? = null
    set(value) {
      field = value
      models.forEach { (model, _, scheduler) -> scheduler.queue { model.text.set(value) } }
    }

  @Volatile
  var fraction: Double = 0.0
    set(value) {
      field = value
      models.forEach { (model, _, scheduler) -> scheduler.queue { model.fraction.set(value) } }
    }

  fun changeUnderlyingProgress(progress: ProgressIndicator?) {
    underlyingProgress = progress
  }

  /** Binds one more client's task model, which gets the current text and fraction at once. */
  fun addTaskModel(taskModel: Triple<BackgroundTaskModel, ClientId, IScheduler>) {
    models += taskModel
    val (model, _, scheduler) = taskModel
    val text = text
    val fraction = fraction
    scheduler.queue {
      model.text.set(text)
      model.fraction.set(fraction)
    }
  }
}
