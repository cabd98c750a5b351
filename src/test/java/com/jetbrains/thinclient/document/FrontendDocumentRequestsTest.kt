package com.jetbrains.thinclient.document

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FrontendDocumentRequestsTest {
  @Test
  fun `save-all and refresh requests reach the backend as their own models`() {
    assertTrue(FrontendSaveAllRequest().createModel() is RdSaveAllRequest)
    assertTrue(FrontendRefreshRequest().createModel() is RdRefreshRequest)
  }
}
