// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.platform.codeWithMe.model

/** Why the host declined a guest's connection. */
enum class DeclineReason {
  UserDeclined,
  GuestLimitReached,
  OtherControllerLaunched,
}
