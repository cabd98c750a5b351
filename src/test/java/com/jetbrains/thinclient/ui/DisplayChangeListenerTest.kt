/*
 * Registers a display change listener for a lifetime and fires
 * SunGraphicsEnvironment.displayChanged directly. The action runs once while the lifetime lives
 * and not at all after it is terminated. The check is skipped on a headless runtime.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assumptions.assumeFalse
import org.junit.jupiter.api.Test
import sun.java2d.SunGraphicsEnvironment
import java.awt.GraphicsEnvironment

/** The client hears of display changes while its lifetime lives, and no more once it ends. */
class DisplayChangeListenerTest {
  @Test
  fun `a display change reaches the action until the lifetime ends`() {
    assumeFalse(GraphicsEnvironment.isHeadless(), "a headless runtime has no displays")
    // The cast gives access to displayChanged, which sends the change notification without a real
    // display change.
    val environment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
    val lifetime = LifetimeDefinition()
    var changes = 0
    addDisplayChangeListener(lifetime) { changes++ }

    environment.displayChanged()
    assertEquals(1, changes)

    lifetime.terminate()
    environment.displayChanged()
    assertEquals(1, changes)
  }
}
