/*
 * Drives a duration property from ConnectionPropertyFactory that is wired to the connection idle
 * timeout setting. While the lifetime lives, edits to the text and the unit push the parsed
 * duration into the settings, and unparsable text is not pushed. isDefault compares against the
 * starting duration, and reset writes that duration back.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeouts
import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.TimeoutSettings
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/** The connection widget's idle-timeout setting: typed number and unit, the value it reaches, its default and reset. */
class ConnectionPropertyFactoryTest {
  @Test
  fun `an edited idle timeout reaches the settings until the widget closes, and reset brings back the value it started from`() {
    val lifetime = LifetimeDefinition()
    TimeoutSettings.connectionIdleTimeout = 120.seconds
    val property = ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      initialValue = ConnectionTimeouts.getConnectionIdleTimeout(),
      backingSetter = { entry -> entry.toKotlinDurationOrNull()?.let(ConnectionTimeouts::setConnectionIdleTimeout) }
    )
    // 120 seconds is shown in the largest whole unit, as "2" with MINUTES.
    assertEquals("2" to DurationUnit.MINUTES, property.value.value to property.unit.value)
    assertTrue(property.isDefault())

    property.unit.set(DurationUnit.SECONDS)
    // Changing the unit keeps the text "2", so 2 seconds are written.
    assertEquals(2.seconds, TimeoutSettings.connectionIdleTimeout)
    property.value.set("120")
    // 120 seconds equals the starting 2 minutes, so the value counts as default despite the
    // different text and unit.
    assertTrue(property.isDefault())
    property.value.set("later")
    // "later" does not parse, so the setter gets nothing and 120 seconds stays.
    assertEquals(120.seconds, TimeoutSettings.connectionIdleTimeout)
    // An unparsable entry is not the default.
    assertFalse(property.isDefault())

    property.value.set("5")
    property.reset()
    // Reset undoes the 5 seconds written just before and restores 2 minutes.
    assertEquals(2.minutes, TimeoutSettings.connectionIdleTimeout)

    lifetime.terminate()
    property.value.set("7")
    // After termination, edits no longer reach the settings.
    assertEquals(2.minutes, TimeoutSettings.connectionIdleTimeout)
  }
}
