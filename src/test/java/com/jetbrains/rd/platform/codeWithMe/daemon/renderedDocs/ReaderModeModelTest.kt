/*
 * Checks the conversion of reader modes between the platform enum and the protocol model.
 */
package com.jetbrains.rd.platform.codeWithMe.daemon.renderedDocs

import com.intellij.codeInsight.actions.ReaderModeProvider
import com.jetbrains.rd.ide.model.ReaderMode
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ReaderModeModelTest {
  @Test
  fun `reader modes survive the protocol and a missing one means libraries and read-only`() {
    // Every enum entry must come back unchanged after a round trip.
    for (mode in ReaderModeProvider.ReaderMode.entries) assertEquals(mode, mode.toModel().fromModel())
    assertEquals(ReaderMode.READ_ONLY, ReaderModeProvider.ReaderMode.READ_ONLY.toModel())
    // A null model falls back to LIBRARIES_AND_READ_ONLY.
    assertEquals(ReaderModeProvider.ReaderMode.LIBRARIES_AND_READ_ONLY, (null as ReaderMode?).fromModel())
  }
}
