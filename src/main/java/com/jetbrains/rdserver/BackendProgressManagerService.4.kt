package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManagerListener
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.util.ProgressWindow
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.RemoteProjectSession
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class BackendProgressManagerService {

  private val originalProgressToTaskMap      = ConcurrentHashMap<ProgressWindow, Task>()
  private val originalProgressToDelegateMap  = ConcurrentHashMap<ProgressWindow, RdProgressIndicator>()

  private class Listener : ProgressManagerListener {
    override fun beforeTaskStart(task: Task, indicator: ProgressIndicator) {
      if (Backend.projects.isEmpty()) {
        return
      }
      if (indicator is ProgressWindow) {
        val service = ApplicationManager.getApplication().getService(BackendProgressManagerService::class.java)
        val existingTask = service.originalProgressToTaskMap[indicator]
        if (existingTask !== task) {
          masterSession.addTask(task)
          val modality  = indicator.isModal
          val text      = indicator.text
          val fraction  = indicator.fraction
          service.originalProgressToTaskMap[indicator] = task
          service.originalProgressToDelegateMap[indicator] = masterSession.getRdProgressForClientProcessManager(task, task.javaClass, modality).progress
          indicator.isModal = false // Enforce usual progress in any case
          if (text.isNotEmpty())
            masterSession.setText(task,     indicator.text);      indicator.text = text
          if (fraction != 0.0)
            masterSession.setFraction(task, indicator.fraction);  indicator.fraction = fraction
          if (task.isAsk)
            allTasksWithoutModels.add(task)
        }
      }
    }

    override fun afterTaskFinished(task: Task) {
      if (Backend.projects.isEmpty()) {
        return
      }
      masterSession.removeTask(task)

      // Unmap indicators with progresses
      val service = ApplicationManager.getApplication().getService(BackendProgressManagerService::class.java)
      val secondPassToUnmap = mutableListOf<RdProgressIndicator>()
      service.originalProgressToTaskMap.entries.removeIf { (progressIndicator, mappedTask) ->
        if (mappedTask === task) {
          service.originalProgressToDelegateMap.remove(progressIndicator)?.also { secondPassToUnmap.add(it) }
          true
        } else false
      }
      secondPassToUnmap.forEach { it.changeUnderlyingProgress(null) }
    }
  }

  public class Updater(
    private val guestProjectSession: RemoteProjectSession,
  ): LifetimedService() {
    init {
      val project = guestProjectSession.project
      application.invokeLater {
        if (serviceLifetime.isNotAlive) {
          return@invokeLater
        }

        // Binds the already running progresses of this project to the joined guest
        application.invokeLater {
          if (serviceLifetime.isNotAlive) {
            return@invokeLater
          }
          val stringKey = 23101745056112L.toInt()
          val serviceClass = BackendProgressManagerService::class.java
          val backendBackgroundProgressManagerService = ApplicationManager.getApplication().getService(serviceClass)
            ?: throw RuntimeException(a(884067150 - 22214, -884067150 - -(-27400).toChar().code, stringKey)
                                      + serviceClass.name + a(884067150 - 22207, -884067150 - -(-30544).toChar().code, stringKey)
                                      + serviceClass.classLoader + a(884067150 - 22208, -884067150 - -21523, stringKey)
                                      + ClientId.currentOrNull + "")

          val ourTasks = backendBackgroundProgressManagerService.originalProgressToTaskMap
          ourTasks.entries.forEach { (progressIndicator, progressTask) ->
            logger.trace { a(884067150 - 22209, -884067150 - -(-30832).toChar().code, stringKey) + progressIndicator + a(884067150 - 22210, 884067150 - 27195, stringKey) + progressTask }
            // Tasks of another project are skipped
            if (progressTask.project != null && progressTask.project != project) {
              logger.trace { a(884067150 - 22219, -884067150 - -(-32479).toChar().code, stringKey) + progressTask + a(884067150 - 22220, 884067150 - (-23267).toChar().code, stringKey) + project }
              return@forEach
            }
            val rdProgressIndicator = backendBackgroundProgressManagerService.originalProgressToDelegateMap[progressIndicator]

            if (rdProgressIndicator == null) {
              logger.warn(a(884067150 - 22221, 884067150 - 29066, stringKey) + progressIndicator)
              return@forEach
            }
            backendBackgroundProgressManagerService.bindTaskWithModel(guestProjectSession, progressTask)?.let {
              rdProgressIndicator.addTaskModel(it)
            }
          }
          logger.trace { a(884067150 - 22215, -884067150 - -(-29710).toChar().code, stringKey) + guestProjectSession.clientId + a(884067150 - 22216, 884067150 - 28657, stringKey) + ourTasks.size + a(884067150 - 22217, -884067150 - -26229, stringKey) + ourTasks.values.joinToString("") + a(884067150 - 22218, 884067150 - 21884, stringKey) }
        }
      }
    }
  }

  companion object {
    private val logger = Logger.getInstance(BackendProgressManagerService::class.java)
  }
}
