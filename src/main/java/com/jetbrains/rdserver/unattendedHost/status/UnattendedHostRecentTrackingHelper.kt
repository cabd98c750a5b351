package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchBackground
import com.intellij.openapi.rd.util.lifetime
import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the status of the projects an unattended host has open.
 */
object UnattendedHostRecentTrackingHelper {
  private const val RENEW_INTERVAL_MS = 1000L

  private val recentProjects = ConcurrentHashMap<String, Long>()

  private val commonStatusRenewal = AtomicBoolean()

  /** When the host itself was last seen running; 0 until [startCommonStatusRenewal]. */
  @Volatile
  var commonStatusRenewedAt: Long = 0
    private set

  /** Renews the host's own status every interval for as long as the application runs; started once. */
  fun startCommonStatusRenewal() {
    if (!commonStatusRenewal.compareAndSet(false, true)) return
    ApplicationManager.getApplication().lifetime.launchBackground {
      while (true) {
        commonStatusRenewedAt = System.currentTimeMillis()
        delay(RENEW_INTERVAL_MS)
      }
    }
  }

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
