/*
 * Sign-out action that is visible and enabled only while isPublishedSignedIn is true, and that
 * hands the sign-out to PublishingSignOutActionHandler.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.actions.publishing.handlers.PublishingSignOutActionHandler
import com.jetbrains.intellij.datalore.services.AuthService

class PublishingSignOutAction : AnAction() {
  private val myAuthService = AuthService.getInstance()

  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.setEnabledAndVisible(myAuthService.isPublishedSignedIn())
  }

  override fun actionPerformed(e: AnActionEvent) {
    // e.project may be null and is passed on as it is; there is no early return here, unlike in
    // the other actions.
    PublishingSignOutActionHandler(e.project).signOut()
  }
}
