package com.jetbrains.rd.platform.codeWithMe

import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Gives each object of a project (such as the id of a build or of a build event) a number that stands for it
 * on the protocol; the same object always gets the same number, from any thread.
 */
@Service(Service.Level.PROJECT)
class ThreadSafeIdHolder {
  private val ids = ConcurrentHashMap<Any, Long>()
  private val lastId = AtomicLong()

  fun getId(value: Any): Long = ids.computeIfAbsent(value) { lastId.incrementAndGet() }
}
