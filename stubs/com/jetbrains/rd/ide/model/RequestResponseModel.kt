// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** One client request with its id and the tracing context the client sent it with. */
class RdRequestHolder(val requestId: Long, val request: RdRequest, val telemetry: Map<String, String> = emptyMap()) {
  fun debugString(): String = "#$requestId ${request::class.simpleName}"
}

/** A batch of client requests and the time the client sent it. */
class RdRequests(val timestamp: Long, val requests: List<RdRequestHolder>)

/** The backend's answer to one request. */
abstract class RdResponse(val requestId: Long)

class RdSuccessResponse(val patch: RdPatch?, requestId: Long, val telemetry: Map<String, String> = emptyMap()) : RdResponse(requestId)

class RdRetryResponse(val message: String?, val patch: RdPatch?, requestId: Long) : RdResponse(requestId)

class RdFailureResponse(val message: String?, requestId: Long) : RdResponse(requestId)

/** The answers to a batch, with the time adjusted to the client's clock. */
class RdResponses(val responses: List<RdResponse>, val timestamp: Long)

/** The requests the client sends and the backend's answers. */
class RequestResponseModel {
  val requestsWithTime = Signal<RdRequests>()
  val responsesWithTime = Signal<RdResponses>()
  val backendBound = Property(false)
}

val DocumentsOperationModel.requestResponseModel: RequestResponseModel
  get() = requestResponse
