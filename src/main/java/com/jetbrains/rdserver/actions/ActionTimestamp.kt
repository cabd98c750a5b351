package com.jetbrains.rdserver.actions

/** Names a kind of action timestamp after the data key whose value it gives. */
class ActionTimestampKey<T : ActionTimestamp<M>, M>(val name: String)

/**
 * What the client knew of one piece of an action's data context when it asked for the action, as the
 * [model] it sends; on the backend it gives back the matching data.
 */
abstract class ActionTimestamp<M>(val key: ActionTimestampKey<*, M>, val model: M) {
  /** The data this timestamp stands for, or null when it is gone. */
  abstract fun getData(): Any?

  companion object {
    // Flag flipped by the intentions menu's guards
    private var ready0: Boolean = false

    @JvmStatic
    fun setReady(value: Boolean) {
      ready0 = value
    }

    @JvmStatic
    fun getReady(): Boolean = ready0
  }
}

/** The timestamps of one action request. */
class ActionTimestampSet(val timestamps: List<ActionTimestamp<*>>)

/** A validator's answer: the set to run the action with instead of the one requested. */
class TimestampUpgradeResult(val set: ActionTimestampSet)
