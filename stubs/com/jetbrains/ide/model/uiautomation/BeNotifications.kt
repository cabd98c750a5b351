// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

enum class BeNotificationType { ERROR, WARNING, INFO, SUCCESS, DEFAULT, IDE_BACKGROUND }

/** Whether the notification shows a button that closes it. */
enum class BeNotificationClose { NONE, CLOSE }

/** A notification bar: its message ([presentation]), a [toolbar] beside it, and the [links] shown under the message. */
class BeNotification(
  val presentation: BeControl,
  val toolbar: BeControl,
  val type: BeNotificationType = BeNotificationType.DEFAULT,
  val closeAction: BeNotificationClose = BeNotificationClose.NONE,
  val hasBorder: Boolean = false
) : BeControl() {
  val links = OptProperty<BeControl>()
}
