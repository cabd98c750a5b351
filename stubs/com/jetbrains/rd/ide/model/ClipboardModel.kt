// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** Which side of a split IDE a thing comes from. */
enum class SplitIde { Host, Client }

/** A file path on one side of a split IDE. */
data class RemoteFileAddress(val path: String, val origin: SplitIde)

/** The clipboard's text and files as they travel over the protocol. */
data class ClipboardContent(val text: String, val remoteFiles: List<RemoteFileAddress>, val internal: Boolean)
