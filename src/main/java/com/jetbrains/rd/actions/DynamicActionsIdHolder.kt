package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids for the actions that are not registered (made at run time, such as a group's children): each keeps the id it
 * was given for as long as it lives. A service of one client session.
 */
class DynamicActionsIdHolder {
  private val ids: MutableMap<AnAction, String> = Collections.synchronizedMap(WeakHashMap())
  private val nextId = AtomicInteger()

  fun getOrCreateId(action: AnAction): String = ids.getOrPut(action) { "dynamic." + nextId.incrementAndGet() }
}
