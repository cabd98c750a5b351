/*
 * Converts reader modes between the IDE's ReaderModeProvider enum and the rd model enum, pairing
 * constants of the same name in both directions. Only the model-to-IDE direction accepts null.
 */
package com.jetbrains.rd.platform.codeWithMe.daemon.renderedDocs

import com.intellij.codeInsight.actions.ReaderModeProvider
import com.jetbrains.rd.ide.model.ReaderMode

fun ReaderModeProvider.ReaderMode.toModel(): ReaderMode {
  // The when has no else branch, so a new IDE constant stops compilation here until it is mapped.
  return when (this) {
    ReaderModeProvider.ReaderMode.LIBRARIES -> ReaderMode.LIBRARIES
    ReaderModeProvider.ReaderMode.READ_ONLY -> ReaderMode.READ_ONLY
    ReaderModeProvider.ReaderMode.LIBRARIES_AND_READ_ONLY -> ReaderMode.LIBRARIES_AND_READ_ONLY
  }
}

// A missing mode falls back to LIBRARIES_AND_READ_ONLY
fun ReaderMode?.fromModel(): ReaderModeProvider.ReaderMode {
  // The null branch and all three constants must be covered for this when to be exhaustive.
  return when (this) {
    null -> ReaderModeProvider.ReaderMode.LIBRARIES_AND_READ_ONLY
    ReaderMode.LIBRARIES -> ReaderModeProvider.ReaderMode.LIBRARIES
    ReaderMode.READ_ONLY -> ReaderModeProvider.ReaderMode.READ_ONLY
    ReaderMode.LIBRARIES_AND_READ_ONLY -> ReaderModeProvider.ReaderMode.LIBRARIES_AND_READ_ONLY
  }
}
