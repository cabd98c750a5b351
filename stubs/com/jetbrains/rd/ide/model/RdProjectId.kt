// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

/** The id under which both sides of a connection know a project. */
data class RdProjectId(val value: String)
