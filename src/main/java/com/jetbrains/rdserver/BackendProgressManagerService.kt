package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.util.ProgressWindow
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.rd.framework.base.ProtocolNotBoundException
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.core.RemoteProjectSession
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class BackendProgressManagerService {
  private var taskToId = ConcurrentHashMap<Task, MutableList<Pair<Int, ClientId>>>()
  private var id = AtomicInteger()
  private val queue = MergingUpdateQueue(decodeString(-1403759700 - 31838, 1403759700 + 21427, 43145837642248L.toInt()), 100, true, null)

  private fun bindTaskWithModel(session: RemoteProjectSession, task: Task): Triple<BackgroundTaskModel, ClientId, IScheduler>? {
    val clientId = session.clientId
    val justTask = BackgroundTaskModel(null, task.title, task.isCancellable)
    val curId = id.incrementAndGet()

    if (logger.isTraceEnabled) logger.trace(decodeString(1899466440 - 36525, -1899466440 - -25886, 46262992196959L.toInt()) + task)

    val tmp = taskToId.getOrPut(task) { mutableListOf() }
    tmp += Pair(curId, clientId)

    // Updates with the same (id, key) identity are merged by the queue
    queue.queue(object : Update(curId to decodeString(1899466440 - 36526, -1899466440 - -12525, 46262992196959L.toInt())) {
      override fun run() {
        session.backgroundTasks[curId] = justTask
      }
    })

    return try {
      session.protocol.scheduler
    } catch (e: ProtocolNotBoundException) {
      null
    } catch (e: Exception) {
      logger.error(decodeString(1899466440 - 36523, 1899466440 - 26178, 46262992196959L.toInt()) + e)
      null
    }?.let {
      Triple(justTask, clientId, it)
    }
  }

  internal val originalProgressToTaskMap = ConcurrentHashMap<ProgressWindow, Task>()
  internal val originalProgressToDelegateMap = ConcurrentHashMap<ProgressWindow, RdProgressIndicator>()

  companion object {
    private val logger = com.intellij.openapi.diagnostic.Logger.getInstance(BackendProgressManagerService::class.java)
  }
}
