// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.F

/** The kind of transport a client's connection runs over, by its name. */
data class m(val name: String)
