// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.split.connection.state

/** The states of the frontend's connection to its backend. */
sealed interface ConnectionStates {
  /** The connection is lost and is being tried again. */
  object ConnectionStateRetry : ConnectionStates
}
