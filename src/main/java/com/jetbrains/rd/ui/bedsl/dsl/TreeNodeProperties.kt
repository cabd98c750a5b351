package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

/** What the line of a tree grid node shows and tells: its [id], whether it is [selected], and a [signal] fired when the
 *  user activates it. */
class ListNodeProperties {
  val id = Property<String?>(null)
  val selected = Property(false)
  val signal = Signal<Boolean>()
}

/** Whether a tree grid node is [expanded] (a snapshot, handed to the line's presenter). */
class TreeNodeProperties(val expanded: Boolean)

/** The [children] shown under a tree grid node, and whether it is [expanded]. */
class TreeNodePropertiesWithChildren<T : Any> {
  val children = ViewableList<T>()
  val expanded = Property(false)
}
