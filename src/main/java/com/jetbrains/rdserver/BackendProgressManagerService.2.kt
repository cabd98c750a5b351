/*
 * Tracks backend tasks whose progress is shown to remote client sessions, and sends each client a
 * final update when a task finishes. taskToId holds the (id, clientId) pairs a task was registered
 * under. Two more maps tie each progress window to its task and to its RdProgressIndicator
 * delegate. Finishing a task removes its pairs, queues one update per client and relevant project,
 * then purges that task's windows from both maps.
 */
package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.util.ProgressWindow
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.Alarm.ThreadToUse
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.rdserver.core.RemoteProjectSession
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.milliseconds

class BackendProgressManagerService {

    companion object {

        private val logger: Logger = Logger.getInstance(BackendProgressManagerService::class.java)
    }

    private var id = AtomicInteger()
    /**
     * One task can hold several (id, clientId) pairs, one per client it was shown to.
     */
    private var taskToId = ConcurrentHashMap<Task, MutableList<Pair<Int, ClientId>>>()
    private val queue = MergingUpdateQueue(
        name = "Backend progress indicator manager",
        mergingTimeSpan = 10.milliseconds.inWholeMilliseconds.toInt(),
        isActive = true,
        modalityStateComponent = null,
        thread = ThreadToUse.POOLED_THREAD,
    ).apply {
        // Each new update restarts the 10 ms timer, so a burst of task finishes is flushed
        // together on a pooled thread.
        setRestartTimerOnAdd(true)
    }

    private val originalProgressToTaskMap: ConcurrentHashMap<ProgressWindow, Task> = ConcurrentHashMap()
    private val originalProgressToDelegateMap: ConcurrentHashMap<ProgressWindow, RdProgressIndicator> =
        ConcurrentHashMap()

    private fun afterTaskFinished(task: Task) {
        val key = 112463309172033L
        try {
            // Removing the entry makes a repeated call for the same task return here, and the
            // finally block still cleans the window maps.
            val idList = taskToId.remove(task) ?: return
            val taskProject = task.project
            for (pair in idList) {
                val (id, clientId) = pair
                // A task with no project is looked up in every open, initialized, non-default
                // project.
                val relevantProjects = if (taskProject != null) listOf(taskProject) else ProjectManager.getInstance().openProjects.filter { p -> !p.isDefault && p.isInitialized && p.isOpen }
                for (p in relevantProjects) {
                    if (p.isDisposed) continue

                    val item = ClientSessionsManager.getProjectSession(p, clientId) as? RemoteProjectSession
                    // Clients with no RemoteProjectSession in this project are skipped.
                    item?: continue
                    queue.queue(QueueUpdate(item, id, id to decodeString(-409462680 - 24658, -409462680 - 18974, key.toInt())))
                }

            }
        } finally {
            // Always drop the task's progress windows, whether or not it had registered ids
            if (originalProgressToTaskMap.size > 100) {
                val size = originalProgressToTaskMap.size
                logger.warn(decodeString(-409462680 - 24659, -409462680 - 29179, key.toInt()) + size
                        + decodeString(-409462680 - 24660, -409462680 - 34213, key.toInt()))
            }
            // Delegates are removed first, because this filter needs the task's entries, which the
            // next line deletes.
            originalProgressToTaskMap.filter { it.value == task }.forEach {
                originalProgressToDelegateMap.remove(it.key)
            }
            originalProgressToTaskMap.values.removeIf { it == task }
        }
    }

}
