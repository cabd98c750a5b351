/*
 * Calls BackendAsyncRequestExecutor's model listener directly, with an eternal lifetime, as if the
 * request-response extension of a session's documents operation model had just been created. The
 * test then checks that the model was marked as bound to the backend.
 */
package com.jetbrains.rdserver.requests

import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSession
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The client's requests model, once created, is bound to the session's request executor. */
class BackendAsyncRequestExecutorTest {
  @Test
  fun `the created requests model is bound to the backend`() {
    val session = RemoteAppSession(Protocol("client"))
    val operations = session.protocol.documentsOperationModel
    BackendAsyncRequestExecutor.MyModelListener()
      .extensionCreated(Lifetime.Eternal, session, operations, operations.requestResponseModel)
    // The flag is read right after the call returns, so the binding must happen synchronously
    // inside extensionCreated.
    assertTrue(operations.requestResponseModel.backendBound.value)
  }
}
