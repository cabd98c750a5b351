// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.model

/** A handle that gives back its object later, or null once the object is gone. */
interface Pointer<out T> {
  fun dereference(): T?
}
