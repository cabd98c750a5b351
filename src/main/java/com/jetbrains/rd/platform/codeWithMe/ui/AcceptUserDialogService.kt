/*
 * An application service that builds the guest-acceptance dialog. Callers reach it through
 * getInstance, and each createAcceptUserDialog call constructs a new dialog for the given project,
 * user name and client.
 */
package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** Makes the dialog that asks whether a guest may join. */
@Service(Service.Level.APP)
class AcceptUserDialogService {
  fun createAcceptUserDialog(project: Project, userName: String, clientId: ClientId): CWMBaseAcceptUserDialog =
    CWMBaseAcceptUserDialog(project, userName, clientId)

  companion object {
    @JvmStatic
    fun getInstance(): AcceptUserDialogService = service()
  }
}
