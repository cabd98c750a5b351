// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [action] in the background as a child of this scope: it ends with the scope. */
fun CoroutineScope.launchChildBackground(action: suspend CoroutineScope.() -> Unit): Job =
  launch(Dispatchers.Default, block = action)
