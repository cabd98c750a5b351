// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.impl

/** One update of the actions that a place shows. */
interface SuspendingUpdateSession
