/*
 * Stores a connection model and backend host; start hands both, with ThinClientConnector's
 * companion, to ConnectorCompanion.start.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel

internal class ConnectionStarter(
    private val model: CodeWithMeConnectionExtModel,
    private val backend: ClientHost
) {

    suspend fun start() {
        ConnectorCompanion.start(ThinClientConnector.Companion, model, backend)
    }

}
