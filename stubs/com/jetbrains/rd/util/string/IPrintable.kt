// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.string

/** A protocol value that can be printed for the log. */
interface IPrintable
