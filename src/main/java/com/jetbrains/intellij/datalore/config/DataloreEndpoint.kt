package com.jetbrains.intellij.datalore.config

/**
 * Data class representing an endpoint.
 */
data class DataloreEndpoint(var name: String, var url: String, var port: Int) {
  // Last non-empty '/'-separated segment of the URL, e.g. 'https://host/' -> 'host'
  val domain: String
    get() {
      val split = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      // An empty or all-slash url leaves no segment, so this index throws.
      return split[split.size - 1]
    }

  override fun toString(): String {
    return name
  }
}
