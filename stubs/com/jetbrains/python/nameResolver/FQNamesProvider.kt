// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.nameResolver

/** A named Python class or function, by its qualified names (one name, plus the older ones it stood under). */
interface FQNamesProvider {
  val names: Array<out String>
}
