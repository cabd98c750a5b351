package com.jetbrains.thinclient.reconnect

/** Whether the reconnect loop has been terminated. Only the state that the loop's filters read stands here. */
enum class TerminationState {
  NOT_TERMINATED,
}
