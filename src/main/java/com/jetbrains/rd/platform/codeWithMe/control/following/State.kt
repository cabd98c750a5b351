package com.jetbrains.rd.platform.codeWithMe.control.following

/** What the editor mark shows: nobody to mark, being followed, following the lead (or in full sync with it), or stopped. */
internal enum class State {
  NONE,
  FOLLOWED_BY,
  FOLLOWING,
  FULL_SYNC,
  FOLLOWING_STOPPED,
  FULL_SYNC_STOPPED,
}
