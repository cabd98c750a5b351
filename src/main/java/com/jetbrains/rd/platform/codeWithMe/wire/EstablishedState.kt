package com.jetbrains.rd.platform.codeWithMe.wire

/** Where a protocol wire is in setting up its connection; a wire starts in [DEFAULT]. */
enum class EstablishedState {
  DEFAULT,
}
