// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

/** A query that a page in the client's browser sent to the backend. */
class RdCefQuery(val queryId: Long, val request: String, val persistent: Boolean, val frame: RdCefFrame)

/** The frame of the page that sent a query. */
class RdCefFrame

/** The answer to a query. */
sealed class RdCefQueryResponse

data class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()

data class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()

/** A header of a request or a response of the client's browser. */
data class RdCefHeader(val name: String, val value: String)

/** A request of a page in the client's browser. */
data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)

/** A resource request that the backend answers, from the frame that made it. */
class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

/** The backend's answer to a resource request; its body is read in chunks of at most the asked size. */
class RdCefResponse(
  val status: Int,
  val statusText: String,
  val errorCode: Int,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  val nextDataChunk = com.jetbrains.rd.framework.impl.RdCall<Int, ByteArray>()
}

/** A browser of the client whose resources the backend serves. */
class RdCefBrowser {
  val resourceRequest = com.jetbrains.rd.framework.impl.RdCall<RdCefResourceRequest, RdCefResponse>()
}
