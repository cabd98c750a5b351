package com.jetbrains.rdserver.clipboard

/**
 * A part of a file name that came from the other side, made safe to use as a local name:
 * path separators, characters no file system takes and control characters become '_'.
 */
fun sanitiseRemoteFileNameSegment(segment: String): String =
  segment.map { c -> if (c < ' ' || c in "/\\:*?\"<>|") '_' else c }.joinToString("")
