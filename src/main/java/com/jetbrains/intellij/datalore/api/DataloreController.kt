/*
 * Sends the Datalore workbook and token calls through the shared status check, turning each
 * checked response into the caller's result.
 */
package com.jetbrains.intellij.datalore.api

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.intellij.datalore.models.DataloreCreateWorkbookContext
import com.jetbrains.intellij.datalore.models.DataloreSyncWorkbookContext
import org.apache.http.HttpStatus

object DataloreController : AbstractController() {

    override val logger: Logger = Logger.getInstance(DataloreController::class.java)

    fun callCreateWorkbook(context: DataloreCreateWorkbookContext, token: String): String? {
        val request = DataloreRequests.AuthorizedRequest(token).createWorkbookRequest(context)
        // Creation counts as success only on 201 Created; the body text is returned, and any
        // failure yields null.
        return requestWithStatus(request, expectedStatus = HttpStatus.SC_CREATED)?.getStringFromRequest()
    }

    fun callSyncWorkbook(context: DataloreSyncWorkbookContext, token: String) {
        val request = DataloreRequests.AuthorizedRequest(token).syncWorkbookRequest(context)
        // Sync needs only 200 OK; a null result, from a wrong status or a caught request error, is
        // raised as an exception instead.
        requestWithStatus(request) ?: throw RuntimeException()
    }

    fun callApiToken(email: String): String? {
        return requestWithStatus(DataloreRequests.tokenRequest(email))?.getStringFromRequest()
    }
}
