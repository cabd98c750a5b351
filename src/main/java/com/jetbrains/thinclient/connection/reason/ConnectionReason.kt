/*
 * Picks the fixed sentence the user sees for each reason the host gives.
 */
package com.jetbrains.thinclient.connection.reason

import com.jetbrains.rd.platform.codeWithMe.model.DeclineReason

/** Tells the user why the host declined the connection. */
class ConnectionReason(reason: DeclineReason) {
  /**
   * With no else branch, every DeclineReason value needs its own sentence here.
   */
  val description: String = when (reason) {
    DeclineReason.UserDeclined -> "The host declined the connection."
    DeclineReason.GuestLimitReached -> "The session has as many guests as it allows."
    DeclineReason.OtherControllerLaunched -> "Another controller has connected to the host."
  }
}
