package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.wire.WireStatsSource
import java.util.concurrent.CopyOnWriteArraySet

/** The statistics of the protocol wires open in this process; a wire adds its own while it lives. */
@Service(Service.Level.APP)
class WireStatsRegistryService {
  val registeredWires: MutableSet<WireStatsSource> = CopyOnWriteArraySet()

  companion object {
    @JvmStatic
    fun getInstance(): WireStatsRegistryService = ApplicationManager.getApplication().service()
  }
}
