// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** A backend file, as both sides name it. */
data class RdFileId(val id: Int)

/** A file type of the backend: its name and the extension of its files. */
data class RdFileType(val name: String, val defaultExtension: String)
