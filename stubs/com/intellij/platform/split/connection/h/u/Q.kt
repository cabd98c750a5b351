// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones): the statistics of the connection's wire. Only the members the project calls.
package com.intellij.platform.split.connection.h.u

import com.intellij.platform.split.connection.h.N.d
import java.util.concurrent.ConcurrentHashMap

/** The wire statistics, gathered in the given mode. */
class Q(private val mode: d) {
  /** The statistics of one protocol entity, gathered in the given mode. */
  class u(val rdid: Long, val mode: d)

  private val entities = ConcurrentHashMap<Long, u>()

  /** The mode the statistics are gathered in. */
  fun u(): d = mode

  /** The statistics of the entity with the id, where they are gathered per entity. */
  fun u(rdid: Long): u? = if (mode == d.PerEntity) entities.computeIfAbsent(rdid) { Q.u(it, mode) } else null
}
