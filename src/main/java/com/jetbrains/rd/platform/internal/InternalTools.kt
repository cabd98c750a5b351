package com.jetbrains.rd.platform.internal

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.internal.widgets.InternalWidgetBuilder
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.CopyOnWriteArrayList

/** The internal tools of a project: each builder makes one tab of the internal tool window. */
@Service(Service.Level.PROJECT)
class InternalTools {
  val tabBuilders: MutableList<InternalWidgetBuilder> = CopyOnWriteArrayList()

  /** Fires for each builder added after the tool window was filled. */
  val tabBuilderAdded = Signal<InternalWidgetBuilder>()

  fun addTabBuilder(builder: InternalWidgetBuilder) {
    tabBuilders.add(builder)
    tabBuilderAdded.fire(builder)
  }

  companion object {
    fun getInstance(project: Project): InternalTools = project.getService(InternalTools::class.java)
  }
}
