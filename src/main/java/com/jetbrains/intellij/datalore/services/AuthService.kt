/*
 * Keeps the user's Datalore login and publishing credentials in a persisted application service,
 * and makes the calls that obtain, check and revoke them. All four properties read and write one
 * AuthState, which the platform saves to datalore.xml without roaming and restores through
 * loadState. A publishing token is requested first and then polled every three seconds by a timer
 * task until the server reports it validated. The task's cancel then wakes the thread blocked in
 * waitForValidation.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.publishing.AuthorizedPublishingAction
import com.jetbrains.intellij.datalore.api.DataloreController
import com.jetbrains.intellij.datalore.api.DataloreViewController
import com.jetbrains.intellij.datalore.models.DataloreApiTokenResponse
import com.jetbrains.intellij.datalore.models.DatalorePublishingTokenResponse
import com.jetbrains.intellij.datalore.util.FAIL_ICON
import com.jetbrains.intellij.datalore.util.NotificationUtil
import kotlinx.serialization.json.Json
import org.apache.http.client.HttpClient
import org.apache.http.impl.client.HttpClients
import java.util.Timer
import java.util.TimerTask

@State(name = "DataloreAuthService", storages = [
  Storage(value = "datalore.xml", roamingType = RoamingType.DISABLED)
])
class AuthService private constructor(): PersistentStateComponentWithModificationTracker<AuthService.AuthState> {
  /**
   * Swapped out as a whole by loadState, and every property reads through this field, so it always
   * reflects the last loaded or edited state.
   */
  private var myState = AuthState()
  /**
   * Monitor that waitForValidation waits on and that the timer task's cancel notifies.
   */
  private val myValidationLock = Object()

  /**
   * Holds the task last scheduled by waitForValidation; reading it before that call throws
   * UninitializedPropertyAccessException.
   */
  lateinit var timerTask: TimerTask

  companion object {
    @JvmStatic
    fun getInstance(): AuthService {
      return service<AuthService>()
    }
  }

  var email: String?
    get() = myState.email
    set(value) {
      // Blank input is stored as null, so an empty email counts as absent; the token setter below
      // stores whatever it is given.
      myState.email = if (value.isNullOrBlank()) null else value
    }

  var token: String?
    get() = myState.token
    set(value) {
      myState.token = value
    }

  var publishingToken: String?
    get() = myState.publishingToken
    set(value) {
      myState.publishingToken = if (value.isNullOrBlank()) null else value
    }

  var publishingTokenOwner: String?
    get() = myState.publishingTokenOwner
    set(value) {
      myState.publishingTokenOwner = if (value.isNullOrBlank()) null else value
    }

  private fun createTimerTask(client: HttpClient): TimerTask {
    return object : TimerTask() {
      override fun run() {
        // Runs on the timer thread on every tick; a null or unvalidated response leaves the task
        // scheduled for the next attempt.
        val receivedResponse = validatePublishingToken(client)
        if (receivedResponse?.isValidated == true) cancel()
      }

      override fun cancel(): Boolean {
        // Wakes the thread blocked in waitForValidation before the task is removed from the timer.
        synchronized(myValidationLock) {
          myValidationLock.notifyAll()
        }
        return super.cancel()
      }
    }
  }

  override fun getState(): AuthState = myState

  override fun loadState(state: AuthState) {
    myState = state
  }

  /**
   * BaseState raises this count whenever a delegated property changes, which lets the platform
   * skip saving when nothing was edited.
   */
  override fun getStateModificationCount() = state.modificationCount

  fun isLoggedIn() = token != null

  fun logIn(email: String): Boolean {
    myState.email = email
    // If no token comes back, this returns false before the assignment, so the email stays
    // recorded and the earlier token is left as it was.
    token = receiveToken(email) ?: return false
    return true
  }

  fun logOut() {
    token = null
  }

  /**
   * A token alone is not enough, because the owner is only filled in by a successful
   * validatePublishingToken.
   */
  fun isPublishedSignedIn() = publishingToken != null && publishingTokenOwner != null

  fun publishingSignOut() {
    // Revokes the token on the server first, if one exists, and then forgets both values locally.
    publishingToken?.let { DataloreViewController.callRevokeToken(it) }
    publishingToken = null
    publishingTokenOwner = null
  }

  fun hasPublishingToken() = publishingToken != null

  fun receivePublishingToken(client: HttpClient): DatalorePublishingTokenResponse? {
    // Any earlier publishing token is revoked and cleared before a new one is requested.
    publishingSignOut()
    val response = DataloreViewController.callGetToken(client)?.let { DatalorePublishingTokenResponse.fromString(it) }
    // Only the value is stored, and a null response leaves it cleared; the owner stays null until
    // validation succeeds.
    myState.publishingToken = response?.value
    return response
  }

  fun validatePublishingToken(client: HttpClient): DatalorePublishingTokenResponse? {
    val token = publishingToken ?: return null
    val response = DataloreViewController.callGetTokenStatus(token, client)?.let { DatalorePublishingTokenResponse.fromString(it) }
    // A response without an owner is treated as not yet validated and leaves the stored token and
    // owner untouched.
    if (response?.ownerId == null) {
      return null
    }
    myState.publishingToken = response.value
    myState.publishingTokenOwner = response.ownerId
    return response
  }

  fun waitForValidation(timer: Timer) {
    val client = HttpClients.createDefault()
    val timerTask = createTimerTask(client)
    this.timerTask = timerTask
    // The first run happens immediately, then every 3000 ms until the task cancels itself.
    timer.scheduleAtFixedRate(timerTask, 0, 3000)
    synchronized(myValidationLock) {
      // Blocks the calling thread until the task's cancel calls notifyAll.
      myValidationLock.wait()
    }
  }

  fun fireInvalidTokenNotification(project: Project) {
    val notification = NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(
      DataloreBundle.message("datalore.publishing.notification.invalid_token.title"),
      DataloreBundle.message("datalore.publishing.notification.invalid_token.description"),
      NotificationType.ERROR)
      .setIcon(FAIL_ICON)
    // Try again expires this notification and then runs the normal publishing action.
    notification.addAction(object : AuthorizedPublishingAction(DataloreBundle.message("datalore.publishing.notification.invalid_token.action.try_again")) {
      override fun actionPerformed(e: AnActionEvent) {
        notification.expire()
        super.actionPerformed(e)
      }
    })
    notification.notify(project)
  }

  private fun receiveToken(email: String): String? {
    val jsonResponse = DataloreController.callApiToken(email) ?: return null
    // Parses the JSON reply and keeps only the token field; malformed JSON makes decodeFromString
    // throw.
    return Json.decodeFromString(DataloreApiTokenResponse.serializer(), jsonResponse).token
  }

  /**
   * Each string() delegate persists its property and counts changes for getStateModificationCount.
   */
  class AuthState : BaseState() {
    var email by string()
    var token by string()
    var publishingToken by string()
    var publishingTokenOwner by string()
  }
}
