// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.text

/** Hands out names that it has not given before: a taken name gets a number added. */
class UniqueNameGenerator {
  private val taken = HashSet<String>()

  fun generateUniqueName(name: String): String {
    var candidate = name
    var number = 1
    while (!taken.add(candidate)) candidate = name + number++
    return candidate
  }
}
