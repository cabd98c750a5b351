package com.jetbrains.rdserver

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.ui.update.Update
import com.jetbrains.rdserver.core.RemoteProjectSession
import java.util.concurrent.ConcurrentHashMap

/** The backend as its clients see it. */
internal object Backend {
  /** The open projects that a remote client has joined. */
  val projects: List<Project>
    get() = ProjectManager.getInstance().openProjects.filter { ClientSessionsManager.getProjectSessions(it, ClientKind.REMOTE).isNotEmpty() }
}

/**
 * The backend's record of the tasks that run with progress: each task's progress for the clients
 * ([RdProgressIndicator]), made when the task starts and dropped when it finishes. The kind of task and whether it
 * was started modal are not kept: nothing reads them.
 */
internal class BackendProgressMasterSession {
  /** A task's progress for the clients. */
  class ClientProgress(val progress: RdProgressIndicator)

  private val progresses = ConcurrentHashMap<Task, ClientProgress>()

  /** The task is recorded by its progress, which [getRdProgressForClientProcessManager] makes next. */
  fun addTask(@Suppress("UNUSED_PARAMETER") task: Task) {
  }

  fun getRdProgressForClientProcessManager(task: Task, @Suppress("UNUSED_PARAMETER") taskClass: Class<*>,
                                           @Suppress("UNUSED_PARAMETER") isModal: Boolean): ClientProgress =
    progresses.computeIfAbsent(task) { ClientProgress(RdProgressIndicator()) }

  fun setText(task: Task, text: String?) {
    progresses[task]?.progress?.text = text
  }

  fun setFraction(task: Task, fraction: Double) {
    progresses[task]?.progress?.fraction = fraction
  }

  fun removeTask(task: Task) {
    progresses.remove(task)
    allTasksWithoutModels.remove(task)
  }
}

internal val masterSession = BackendProgressMasterSession()

/** The tasks that wait on the user's answer, which no client's task model stands for. */
internal val allTasksWithoutModels: MutableSet<Task> = ConcurrentHashMap.newKeySet()

/** The last update of a finished task for one client: the task leaves the client's list. */
internal class QueueUpdate(private val session: RemoteProjectSession, private val id: Int, identity: Any) : Update(identity) {
  override fun run() {
    session.backgroundTasks.remove(id)
  }
}
