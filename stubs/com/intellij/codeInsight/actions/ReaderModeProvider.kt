// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.actions

/** Decides whether a file opens in reader mode. */
interface ReaderModeProvider {
  /** Which files reader mode applies to. */
  enum class ReaderMode { LIBRARIES, READ_ONLY, LIBRARIES_AND_READ_ONLY }
}
