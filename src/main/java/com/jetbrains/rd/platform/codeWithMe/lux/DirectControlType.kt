package com.jetbrains.rd.platform.codeWithMe.lux

/** How the controller is shown a backend component directly: drawn through Lux, or shown by the projector. */
enum class DirectControlType {
  LUX,
  PROJECTOR
}
