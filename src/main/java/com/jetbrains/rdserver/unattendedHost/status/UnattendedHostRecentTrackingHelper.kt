package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.project.Project
import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the status of the projects an unattended host has open.
 */
object UnattendedHostRecentTrackingHelper {
  private const val RENEW_INTERVAL_MS = 1000L

  private val recentProjects = ConcurrentHashMap<String, Long>()

  /**
   * Base paths of the open projects, each with the time it was last seen open.
   */
  val trackedProjects: Map<String, Long>
    get() = recentProjects

  /**
   * Renews the project's entry while the project stays open, and drops it once the project closes.
   */
  suspend fun projectRecentTrackingLoop(project: Project) {
    val path = project.basePath ?: return
    try {
      while (project.isOpen) {
        recentProjects[path] = System.currentTimeMillis()
        delay(RENEW_INTERVAL_MS)
      }
    }
    finally {
      recentProjects.remove(path)
    }
  }
}
