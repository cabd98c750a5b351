// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs

/** The largest file, in kilobytes, the IDE loads into an editor (setting `-Dfile.size.limit.kb=...`). */
private val fileSizeLimitBytes: Long get() = (System.getProperty("file.size.limit.kb")?.toLongOrNull() ?: 20480L) * 1024

/** Whether the file is too large to load into an editor. */
fun VirtualFile.isTooLarge(): Boolean = !isDirectory && length > fileSizeLimitBytes
