// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.codeWithMe.model

/** The description of one console that the backend shows to a client. */
class ConsoleInfo
