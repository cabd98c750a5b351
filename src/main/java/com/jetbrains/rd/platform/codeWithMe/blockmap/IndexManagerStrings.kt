package com.jetbrains.rd.platform.codeWithMe.blockmap

// The string constants that IndexManager reads stand in a hidden string table of the shipped build, which is not in the
// first commit. They are not rebuilt here: reading one fails.
internal val t__796: String get() = hiddenString(796)
internal val t__797: String get() = hiddenString(797)
internal val t__798: String get() = hiddenString(798)
internal val t__799: String get() = hiddenString(799)
internal val t__801: String get() = hiddenString(801)

private fun hiddenString(id: Int): String = throw IllegalStateException("no string table: constant #$id is not in this build")
