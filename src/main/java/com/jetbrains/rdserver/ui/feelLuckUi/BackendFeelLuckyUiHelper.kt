package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/** Marks the code that runs because the user acted on a control shown on the client. */
class BeControlsFeelLuckyUiMarker

/**
 * A client session's record of the user interaction that the code running now comes from: while an action runs
 * through [tryExecuteWithUiInteractionMarker], [currentMarker] names the interaction that started it.
 */
class BackendFeelLuckyUiHelper(@Suppress("UNUSED_PARAMETER") session: ClientAppSession) {
  var currentMarker: Any? = null
    private set

  fun tryExecuteWithUiInteractionMarker(marker: BeControlsFeelLuckyUiMarker, action: () -> Unit) =
    executeWithUiInteractionMarker(marker, action)

  /** Runs [action] marked by [marker] (a control's marker, or an intention's token) and gives its result. */
  fun <T> executeWithUiInteractionMarker(marker: Any, action: () -> T): T {
    val previous = currentMarker
    currentMarker = marker
    try {
      return action()
    }
    finally {
      currentMarker = previous
    }
  }

  /** Whether the host may build a popup of its own for a component now (while [allowComponentPopup] runs). */
  var componentPopupAllowed: Boolean = false
    private set

  /** Runs [action], in which the host may build its own popup of a component, and gives its result. */
  fun <T> allowComponentPopup(action: () -> T): T {
    val previous = componentPopupAllowed
    componentPopupAllowed = true
    try {
      return action()
    }
    finally {
      componentPopupAllowed = previous
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)
  }
}
