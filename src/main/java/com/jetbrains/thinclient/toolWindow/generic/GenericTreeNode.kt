package com.jetbrains.thinclient.toolWindow.generic

/**
 * The base of the generic tool window's tree nodes. Only the global guard flag that the tool window's
 * handlers read stands here: while it is set they ignore the backend's events.
 */
abstract class GenericTreeNode {
  companion object {
    @Volatile
    private var skipping: Boolean = false

    @JvmStatic
    fun isSkipping(): Boolean = skipping

    /** The same guard flag, read the other way: the handlers act while it is not set. */
    @JvmStatic
    fun isActive(): Boolean = !skipping
  }
}
