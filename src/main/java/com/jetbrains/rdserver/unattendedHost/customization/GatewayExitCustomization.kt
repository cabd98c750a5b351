package com.jetbrains.rdserver.unattendedHost.customization

interface GatewayExitCustomization {
  /**
   * An unique ID of an action.
   */
  val rememberId: String

  val isEnabled: Boolean

  val title: String

  val body: String

  val primaryActionButtonText: String

  /**
   * Defaults to null, so implementations without a secondary button text need not override this.
   */
  val secondaryActionButtonText: String? get() = null

  /**
   * Action after GW exit
   */
  fun primaryAction(): Boolean

  /**
   * Action for canceling the exit
   */
  fun secondaryAction(): Boolean = true
}
