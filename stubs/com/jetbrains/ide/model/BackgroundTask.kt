// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.ide.model

import com.jetbrains.rd.ide.model.ProjectModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap

/** The background tasks a client shows for a project, by id. */
class BackgroundTask {
  /** One task: its header, title, whether it can be cancelled, and its text and fraction as they change. */
  class BackgroundTaskModel(val header: String?, val title: String, val isCancellable: Boolean) {
    val text = Property<String?>(null)
    val fraction = Property(0.0)
  }
}

val ProjectModel.backgroundTasks: ViewableMap<Int, BackgroundTask.BackgroundTaskModel>
  get() = getOrCreateExtension("backgroundTasks") { ViewableMap() }
