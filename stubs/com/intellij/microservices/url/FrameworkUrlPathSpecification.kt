// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.microservices.url

/** How a framework writes path variables; the default keeps a path as written. */
abstract class FrameworkUrlPathSpecification {
  /** The path with its variables written as {name}. */
  open fun parsePath(urlPathString: String): String = urlPathString
}
