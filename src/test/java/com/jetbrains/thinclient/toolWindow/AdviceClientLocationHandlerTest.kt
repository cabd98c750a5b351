package com.jetbrains.thinclient.toolWindow

import com.jetbrains.rd.ide.model.RdActiveToolWindow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.thinclient.toolWindow.generic.AdviceClientLocationHandler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AdviceClientLocationHandlerTest {
  @Test
  fun `follows only its own client's active tool window, and its closing`() {
    val seen = mutableListOf<RdActiveToolWindow?>()
    val locations = ViewableMap<String, RdActiveToolWindow>()
    locations.change.advise(Lifetime.Eternal, AdviceClientLocationHandler("client-1") { seen.add(it) })

    locations["client-2"] = RdActiveToolWindow("Terminal", null)
    locations["client-1"] = RdActiveToolWindow("Project", "Files")
    locations.remove("client-1")

    assertEquals(listOf(RdActiveToolWindow("Project", "Files"), null), seen)
  }
}
