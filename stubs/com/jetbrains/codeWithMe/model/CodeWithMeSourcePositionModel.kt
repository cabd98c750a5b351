// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.codeWithMe.model

/** A source position as the backend sends it: the file's path and a zero-based line. */
class CodeWithMeSourcePositionModel(val filePath: String, val line: Int)
