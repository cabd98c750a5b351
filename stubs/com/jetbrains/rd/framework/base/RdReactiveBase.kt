// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.base

/** A protocol entity whose value changes on both sides; [isLocalChange] holds while this side's own change is applied. */
open class RdReactiveBase : RdBindableBase() {
  @Volatile
  var isLocalChange: Boolean = false
    protected set
}
