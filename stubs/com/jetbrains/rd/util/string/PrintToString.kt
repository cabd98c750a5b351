// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.string

/** The value as printed for the log. */
fun Any?.printToString(): String = toString()
