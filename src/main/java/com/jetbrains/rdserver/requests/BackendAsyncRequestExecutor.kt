/*
 * Runs client requests that arrive on the request/response model against one session's backend and
 * sends the responses back. A listener binds each session's executor to the model. Every incoming
 * batch then runs on the event dispatch thread under one mutex shared by all executors, inside a
 * fresh lifetime, between before and after client-operation notifications. Each request runs its
 * registered delegate inside an accumulating patch session and a tracing span, and its outcome
 * becomes a success response with the patch, a retry response or a failure response. After each
 * request the last processed id is published so that awaitRequest callers can resume.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ActivityTracker
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.ExceptionUtil
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.MethodRegistry
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.ide.requests.PatchEngineRetryException
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.getTelemetryMap
import com.jetbrains.rd.tracing.remoteContext
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchContext
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchHandlerRegistry
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Per-session service: each ClientAppSession owns one instance, obtained through getInstance, and
 * its requests are run through it.
 */
class BackendAsyncRequestExecutor(private val session: ClientAppSession) {

    companion object {
        /**
         * Looks the executor up as a service of the session. If none is registered, it throws an
         * IllegalStateException whose message ends with the session.
         */
        fun getInstance(session: ClientAppSession): BackendAsyncRequestExecutor {
            // toInt keeps only the low 32 bits of the literal, and that value is what decode
            // receives as its third argument.
            val seed = 92719990489909L.toInt()
            return session.getService(BackendAsyncRequestExecutor::class.java)
                ?: error(CompanionStrings.decode(236450280 + (-19854 and 0xffff), 236450280 + (-12361 and 0xffff), seed) + session)
        }

        /**
         * The mutex is in the companion, so one lock is shared by every executor instance. Batches
         * from all sessions run one at a time, not only those of a single session.
         */
        private val mutex = Mutex()
    }

    /**
     * Called when the request/response model extension is created for a session. It binds that
     * session's executor to the model for the extension's lifetime, so the subscription ends with
     * it.
     */
    class MyModelListener : AppExtListener<DocumentsOperationModel, RequestResponseModel> {
        override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: DocumentsOperationModel, model: RequestResponseModel) {
            getInstance(session).bindWithModel(lifetime, model)
        }
    }

    /**
     * Id of the most recently finished request, or -1 before any has run. It is written in
     * executeRequest's finally, so requests that failed or were retried also advance it.
     */
    private val _lastProcessedRequest = MutableStateFlow(-1L)

    /**
     * Suspends until the flow's current value equals requestId and returns at once if it already
     * does. Matching is by equality, so it waits indefinitely if that exact id is never the
     * current value.
     */
    suspend fun awaitRequest(requestId: Long) {
        _lastProcessedRequest.first { requestId == it }
    }

    /**
     * Every RdRequests batch fired on requestsWithTime goes to a suspending handler that keeps the
     * client id, and it runs under the shared mutex so batches never interleave. backendBound is
     * set to true only after the subscription is in place.
     */
    private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
        model.requestsWithTime.adviseSuspendPreserveClientId(lifetime) { reqList: RdRequests ->
            mutex.withLock {
                executeRequests(reqList)
            }
        }
        model.backendBound.set(true)
    }

    /**
     * Runs one request and returns its response. Any Throwable raised inside the try becomes a
     * retry or failure response instead of propagating. inBatch only changes how a patch-engine
     * retry is reported.
     */
    private suspend fun executeRequest(context: RequestExecutionContext, request: RdRequestHolder, inBatch: Boolean): RdResponse {
        val seed = 7544247942927L
        // This wait sits outside the try, so a failure here propagates to the caller. In that case
        // the last processed id is not updated.
        context.appSession.getEngine().awaitNoPatches()

        // Computed once and reused in trace messages and in the accumulating session's name.
        val requestString = request.debugString()
        if (logger.isTraceEnabled) {
            logger.trace(ExecutorStrings.decode(2009565240 + (-17456 and 0xffff), -2009565240 - (-10399 and 0xffff), seed.toInt()) + requestString)
        }
        // Read before the try so that the finally block can log the elapsed time on every path.
        val startTime = invokeRegistered(-96306110879204770L, seed, null) as Long

        val telemetryData = context.requestTelemetryData
        val remoteContext = request.remoteContext
        try {
            ActivityTracker.getInstance().inc()
            // getServiceIfCreated leaves the IdleTracker uncreated if no one has created it yet.
            // The timer is restarted only when the service already exists.
            ApplicationManager.getApplication()?.getServiceIfCreated(IdleTracker::class.java)?.restartIdleTimer()
            // The delegate is chosen by the request payload. If none is found, error throws an
            // IllegalStateException naming the holder's class and request id. No span has been
            // started yet, and the outer Throwable handler logs it and returns a failure response.
            val processor = BackendAsyncRequestDelegates.getDelegate(request.request)
                ?: error(ExecutorStrings.decode(2009565240 + (-17453 and 0xffff), -2009565240 - (-19045 and 0xffff), seed.toInt())
                    + request::class.simpleName
                    + ExecutorStrings.decode(2009565240 + (-17454 and 0xffff), 2009565240 + (-31886 and 0xffff), seed.toInt())
                    + request.requestId)
            val spanName = ExecutorStrings.decode(2009565240 + (-17451 and 0xffff), -2009565240 - (-15742 and 0xffff), seed.toInt()) + processor.description
            val delta = telemetryData.delta
            val startTimestamp = currentTimeWithAdjustment(delta)
            // The server-kind span is parented on the remote context carried by the request. Its
            // start time is shifted by the batch's telemetry delta and is also stored as an
            // attribute.
            val span = rdctTracer().spanBuilder(spanName)
                .setSpanKind(SpanKind.SERVER)
                .setParent(remoteContext)
                .setAttribute(ExecutorStrings.decode(2009565240 + (-17452 and 0xffff), -2009565240 - (-21526 and 0xffff), seed.toInt()), startTimestamp)
                .setStartTimestamp(startTimestamp, TimeUnit.NANOSECONDS)
                .startSpan()
            val response = try {
                val engine = context.appSession.getEngine()
                val sessionName = ExecutorStrings.decode(2009565240 + (-17450 and 0xffff), 2009565240 + (-16647 and 0xffff), seed.toInt()) + requestString
                // If a patch is still active despite the soft assertion, the processor is not run
                // at all. The request then yields a success response with a null patch.
                engine.softAssertThereIsNoActivePatch(ExecutorStrings.decode(2009565240 + (-17463 and 0xffff), -2009565240 - (-5293 and 0xffff), seed.toInt()))
                val patch: RdPatch? = if (engine.hasActivePatch) {
                    null
                } else {
                    val sessionPatch = try {
                        // use closes the token on both normal and exceptional exit. The
                        // processor's exceptions go through runCatching and getOrLogException with
                        // sessionLogger, and the session's patch is read afterwards whatever the
                        // processor's outcome.
                        engine.openAccumulatingSession(false, sessionName).use { token ->
                            val lookup = invokeRegistered(-172164410049078772L, seed, null)
                            val sessionLogger = Logger.getInstance(invokeRegistered(-253166053253319677L, seed, lookup) as Class<*>)
                            runCatching {
                                processor.execute(context, token.session.changeScope, request.request)
                            }.getOrLogException(sessionLogger)
                            token.session.patch
                        }
                    } catch (e: Throwable) {
                        // Close sessions the processor left open before rethrowing
                        if (engine.hasActivePatch) {
                            Logger.getInstance(PatchEngine::class.java)
                                .error(ExecutorStrings.decode(2009565240 + (-17460 and 0xffff), 2009565240 + (-29045 and 0xffff), seed.toInt()))
                            // Closes nested sessions one at a time until none is active, then
                            // rethrows so that the outer handlers can map the exception.
                            while (engine.hasActivePatch) {
                                engine.closeCurrentSession(ExecutorStrings.decode(2009565240 + (-17457 and 0xffff), 2009565240 + (-25780 and 0xffff), seed.toInt()) + sessionName)
                            }
                        }
                        throw e
                    }
                    // Same cleanup on the normal path. If sessions remain active after use closed
                    // its own, it logs an error and closes them, so the next request's
                    // awaitNoPatches and soft assertion start from a clean engine.
                    if (engine.hasActivePatch) {
                        Logger.getInstance(PatchEngine::class.java)
                            .error(ExecutorStrings.decode(2009565240 + (-17462 and 0xffff), -2009565240 - (-11490 and 0xffff), seed.toInt()))
                        while (engine.hasActivePatch) {
                            engine.closeCurrentSession(ExecutorStrings.decode(2009565240 + (-17459 and 0xffff), 2009565240 + (-10997 and 0xffff), seed.toInt()) + sessionName)
                        }
                    }
                    sessionPatch
                }
                // The success response carries the telemetry map of the current context with this
                // span added.
                val telemetryContext = Context.current().with(span)
                RdSuccessResponse(patch, request.requestId, telemetryContext.getTelemetryMap().toModel())
            } catch (e: Throwable) {
                val endTimestamp = currentTimeWithAdjustment(delta)
                span.setAttribute(ExecutorStrings.decode(2009565240 + (-17437 and 0xffff), -2009565240 - (-12305 and 0xffff), seed.toInt()), endTimestamp)
                span.setAttribute(ExecutorStrings.decode(2009565240 + (-17438 and 0xffff), 2009565240 + (-16270 and 0xffff), seed.toInt()), delta)
                span.end(endTimestamp, TimeUnit.NANOSECONDS)
                throw e
            }
            // The success path ends the span the same way, using the same delta-adjusted clock as
            // the start.
            val endTimestamp = currentTimeWithAdjustment(delta)
            span.setAttribute(ExecutorStrings.decode(2009565240 + (-17439 and 0xffff), -2009565240 - (-11909 and 0xffff), seed.toInt()), endTimestamp)
            span.setAttribute(ExecutorStrings.decode(2009565240 + (-17440 and 0xffff), 2009565240 + (-25008 and 0xffff), seed.toInt()), delta)
            span.end(endTimestamp, TimeUnit.NANOSECONDS)
            return response
        } catch (e: PatchEngineRetryException) {
            // Within a batch a retry is reported as a success with no patch, so the batch's
            // response list has no retry entries. A single request gets a retry response carrying
            // the message.
            return if (inBatch) {
                RdSuccessResponse(null, request.requestId)
            } else {
                RdRetryResponse(e.message, null, request.requestId)
            }
        } catch (e: PatchEngineFailedException) {
            // A failure from the patch engine becomes a failure response with its message and is
            // not logged as an error.
            return RdFailureResponse(e.message, request.requestId)
        } catch (e: Throwable) {
            // Cancellation is turned into a retry and only traced. On the JVM, Kotlin's
            // CancellationException is this java.util.concurrent class, so coroutine cancellation
            // lands here as well and is not rethrown.
            if (e is ProcessCanceledException || e is CancellationException) {
                val throwableText = ExceptionUtil.getThrowableText(e)
                if (logger.isTraceEnabled) {
                    logger.trace(ExecutorStrings.decode(2009565240 + (-17446 and 0xffff), -2009565240 - (-24329 and 0xffff), seed.toInt()) + requestString
                        + ExecutorStrings.decode(2009565240 + (-17443 and 0xffff), 2009565240 + (-8246 and 0xffff), seed.toInt()) + ClientId.current
                        + ExecutorStrings.decode(2009565240 + (-17444 and 0xffff), 2009565240 + (-6968 and 0xffff), seed.toInt()) + throwableText)
                }
                return RdRetryResponse(throwableText, null, request.requestId)
            }
            // Every other Throwable is logged as an error, and the client receives the full
            // throwable text in a failure response.
            val throwableText = ExceptionUtil.getThrowableText(e)
            logger.error(e)
            return RdFailureResponse(throwableText, request.requestId)
        } finally {
            // Runs on every path inside the try, including failures and retries, and wakes any
            // awaitRequest waiting for this id.
            _lastProcessedRequest.value = request.requestId
            if (logger.isTraceEnabled) {
                val endTime = invokeRegistered(-96306110879204770L, seed, null) as Long
                logger.trace(ExecutorStrings.decode(2009565240 + (-17434 and 0xffff), -2009565240 - 32109, seed.toInt()) + requestString
                    + ExecutorStrings.decode(2009565240 + (-17447 and 0xffff), 2009565240 + 30804, seed.toInt()) + (endTime - startTime) / 1E06
                    + ExecutorStrings.decode(2009565240 + (-17448 and 0xffff), 2009565240 + (-16351 and 0xffff), seed.toInt()) + ClientId.current)
            }
        }
    }

    /**
     * Handles one incoming batch and fires exactly one RdResponses for it, unless an exception
     * escapes. It must run on the event dispatch thread, and the assertion comes after the batch's
     * fields are read. The lifetime created here is passed in the context and ends when the batch
     * finishes.
     */
    private suspend fun executeRequests(reqList: RdRequests) {
        val seed = 134502386343389L
        val telemetryData = RequestTelemetryData(reqList.timestamp)
        val reqRequests = reqList.requests
        ThreadingAssertions.assertEventDispatchThread()

        val lifetimeDef = LifetimeDefinition()
        try {
            val myContext = RequestExecutionContext(session, telemetryData, lifetimeDef.lifetime)
            // Example: 1 request takes the single path, while 3 requests run in order and produce
            // three responses in one RdResponses. An empty list also takes the single path, where
            // single() throws NoSuchElementException.
            val isBatch = reqRequests.size > 1
            val operationName = if (isBatch) {
                ExecutorStrings.decode(-1190508810 - 8187, -1190508810 - -9599, seed.toInt())
            } else {
                reqRequests.single().debugString()
            }

            // afterClientOperation is in the finally while beforeClientOperation is inside the
            // try, so the after call runs even if the before call or the execution throws.
            val beforeListener = application.messageBus.syncPublisher(BackendClientOperationListener.TOPIC)
            try {
                beforeListener.beforeClientOperation(session, operationName)
                // The global markup suppression is bound to the context lifetime, so it lasts
                // until lifetimeDef.terminate at the end of this method.
                BackendMarkupSuppressors.getInstance(myContext.appSession).globalSuppressor
                    .suppress(myContext.lifetime, ExecutorStrings.decode(-1190508810 - 8188, -1190508810 - -12410, seed.toInt()))
                // Only on the single path is a successful non-null patch handed to the patch
                // handler registry, with its expected item versions, before the response is fired.
                // Batch responses skip this step.
                if (!isBatch) {
                    val response: RdResponse = executeRequest(myContext, reqRequests.single(), false)
                    if (response is RdSuccessResponse) {
                        val patch = response.patch
                        if (patch != null) {
                            val context = BackendRdPatchContext(session, patch)
                            BackendRdPatchHandlerRegistry.getInstance().update(patch.expectedItemVersions, context)
                        }
                    }
                    session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
                        .fire(RdResponses(SmartList(response), telemetryData.deltaAdjustedTime()))
                } else {
                    // Batch path. BackendRequestsListener is notified once before the loop, and
                    // only for batches. Each request then runs in list order with inBatch set to
                    // true.
                    val startTime = invokeRegistered(-7170954831474321268L, seed, null) as Long
                    val responses = SmartList<RdResponse>()
                    application.messageBus.syncPublisher(BackendRequestsListener.TOPIC).requestExecuted(session, myContext.lifetime)
                    for (reqHolder in reqRequests) {
                        responses.add(executeRequest(myContext, reqHolder, true))
                    }
                    if (logger.isTraceEnabled) {
                        val size = reqRequests.size
                        val endTime = invokeRegistered(-7170954831474321268L, seed, null) as Long
                        logger.trace(ExecutorStrings.decode(-1190508810 - 8189, -1190508810 - 10835, seed.toInt()) + size
                            + ExecutorStrings.decode(-1190508810 - 8190, -1190508810 - -11947, seed.toInt()) + (endTime - startTime) / 1E06)
                    }
                    // All responses are sent in one RdResponses, in request order, stamped with
                    // the delta-adjusted time of the batch.
                    session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
                        .fire(RdResponses(responses, telemetryData.deltaAdjustedTime()))
                }
            } finally {
                beforeListener.afterClientOperation(session, operationName)
            }
        } finally {
            // Ends the context lifetime on every exit, which lifts the markup suppression and
            // anything else bound to it.
            lifetimeDef.terminate()
        }
    }
}

// Invokes a method resolved through the registry, unwrapping the reflective wrapper exception.
private fun invokeRegistered(methodKey: Long, seed: Long, receiver: Any?): Any? {
    // The method is resolved from the registry by key and seed and is invoked with the registry's
    // argument array. A null receiver works only for a static method under Java reflection.
    val arguments = MethodRegistry.argumentArray()
    val method = MethodRegistry.resolveMethod(methodKey, seed)
    try {
        return method.invoke(receiver, *arguments)
    } catch (e: InvocationTargetException) {
        // Unwrapping InvocationTargetException lets callers' catch blocks, such as the
        // cancellation and failure handlers above, see the exception the method actually threw.
        throw e.targetException
    }
}

// Encrypted string constants of the executor, decoded on first use.
private object ExecutorStrings {
    /**
     * Both arrays have 37 slots. init fills encoded, decode caches its results in decoded at the
     * same index, and each entry is computed at most once.
     */
    private val encoded = arrayOfNulls<String>(37)
    private val decoded = arrayOfNulls<String>(37)

    /**
     * Per-position keys: character n of a chunk is XORed with the salt XOR chunkKeys[n % 7].
     */
    private val chunkKeys = intArrayOf(70, 14, 89, 51, 46, 55, 40)

    /**
     * decode indexes this table by the low byte of an entry's first character, so the index always
     * falls in 0..255.
     */
    private val keys = intArrayOf(
        63, 82, 86, 144, 225, 194, 123, 64, 1, 93,
        187, 96, 164, 245, 156, 124, 233, 132, 208, 157,
        61, 10, 180, 121, 193, 205, 170, 92, 70, 34,
        244, 12, 105, 158, 30, 68, 148, 11, 146, 99,
        36, 143, 66, 234, 60, 31, 46, 154, 57, 252,
        78, 251, 197, 80, 184, 178, 147, 159, 166, 190,
        17, 13, 140, 255, 88, 223, 90, 153, 167, 109,
        228, 108, 100, 204, 97, 20, 119, 40, 172, 106,
        210, 79, 67, 39, 33, 49, 177, 162, 77, 191,
        16, 47, 240, 116, 135, 229, 54, 207, 42, 91,
        203, 236, 216, 52, 83, 219, 152, 21, 198, 150,
        2, 142, 120, 202, 239, 41, 9, 215, 4, 242,
        220, 84, 127, 213, 122, 53, 24, 26, 112, 59,
        185, 181, 94, 149, 243, 130, 226, 176, 218, 69,
        73, 62, 103, 186, 250, 38, 253, 75, 113, 23,
        101, 160, 7, 163, 125, 138, 14, 56, 18, 0,
        141, 175, 238, 131, 3, 224, 168, 55, 25, 247,
        48, 171, 43, 232, 237, 89, 230, 174, 128, 115,
        206, 72, 222, 104, 102, 199, 58, 27, 173, 161,
        151, 85, 114, 217, 139, 214, 110, 65, 189, 111,
        179, 165, 249, 87, 155, 241, 200, 195, 118, 145,
        211, 28, 51, 169, 6, 107, 227, 71, 212, 133,
        246, 134, 136, 50, 5, 254, 15, 137, 129, 235,
        248, 45, 196, 8, 95, 29, 81, 192, 74, 19,
        22, 188, 182, 231, 76, 37, 98, 44, 209, 126,
        221, 35, 117, 183, 201, 32
    )

    /**
     * Splits two source strings into entries. The first chunk of each string has a fixed length,
     * and every later chunk is preceded by one character whose code gives its length. position
     * starts at -1 so the increment skips that length character. Example: a 7-character chunk at
     * 0..6 leaves position at 7, data[7] gives the next length, and reading resumes at 8. After
     * the first string ends, it switches once to the second string with its own first length and
     * salt.
     */
    init {
        var count = 0
        var data = ""
        var length = data.length
        var chunkLength = 7
        var position = -1
        var salt = 126
        var secondPart = false
        while (true) {
            position++
            val chars = data.substring(position, position + chunkLength).toCharArray()
            for (index in chars.indices) {
                chars[index] = (chars[index].code xor (salt xor chunkKeys[index % 7])).toChar()
            }
            encoded[count++] = String(chars).intern()
            position += chunkLength
            if (position < length) {
                chunkLength = data[position].code
                continue
            }
            if (secondPart) {
                break
            }
            secondPart = true
            data = ""
            length = data.length
            chunkLength = 29
            position = -1
            salt = 33
        }
    }

    fun decode(i: Int, i1: Int, i2: Int): String {
        // The slot comes from XORing i, i2 and the constant, keeping the low 16 bits. An index of
        // 37 or more throws ArrayIndexOutOfBoundsException.
        val index = (i xor i2 xor 0xffffbb06.toInt()) and 0xffff
        decoded[index]?.let { return it }
        val chars = encoded[index]!!.toCharArray()
        // The base key is taken from the table at the entry's first character and is subtracted
        // from the two bytes of i1 XOR i2. Example: a low byte of 10 and a key of 30 give -20,
        // which wraps to 236.
        val key = keys[chars[0].code and 0xff]
        val mixed = i1 xor i2
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
            oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
        // depends on the characters before it. Example: a key of 9 rotates to 33.
        for (position in chars.indices) {
            if (position % 2 == 0) {
                chars[position] = (chars[position].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
            } else {
                chars[position] = (chars[position].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
            }
        }
        // Interning and caching mean repeated calls with the same index return the same String
        // instance.
        val result = String(chars).intern()
        decoded[index] = result
        return result
    }
}

// Encrypted string constants of the companion, decoded on first use.
private object CompanionStrings {
    /**
     * Same scheme as ExecutorStrings with two slots, one source string and a fixed salt.
     */
    private val encoded = arrayOfNulls<String>(2)
    private val decoded = arrayOfNulls<String>(2)

    private val chunkKeys = intArrayOf(92, 96, 98, 89, 44, 67, 120)

    private val keys = intArrayOf(
        126, 26, 201, 207, 223, 73, 189, 134, 164, 32,
        94, 232, 157, 226, 160, 221, 7, 72, 185, 254,
        15, 47, 175, 229, 236, 154, 129, 77, 104, 53,
        177, 107, 211, 240, 219, 78, 127, 56, 205, 222,
        227, 24, 38, 48, 233, 209, 54, 196, 173, 140,
        21, 136, 195, 204, 255, 187, 74, 90, 206, 120,
        169, 52, 65, 132, 80, 43, 79, 96, 192, 193,
        165, 181, 141, 50, 9, 28, 51, 2, 89, 188,
        200, 27, 59, 63, 49, 95, 58, 67, 71, 30,
        183, 125, 213, 20, 83, 39, 199, 215, 180, 61,
        103, 178, 191, 152, 139, 16, 147, 105, 22, 18,
        102, 109, 97, 225, 57, 11, 121, 250, 113, 248,
        137, 247, 6, 194, 148, 119, 212, 202, 112, 172,
        224, 203, 117, 131, 41, 158, 208, 128, 220, 118,
        29, 245, 239, 159, 45, 144, 70, 19, 155, 167,
        176, 75, 13, 81, 60, 23, 214, 100, 85, 238,
        252, 230, 249, 92, 216, 161, 143, 163, 231, 124,
        33, 17, 42, 25, 149, 101, 122, 145, 87, 151,
        116, 237, 184, 210, 218, 55, 110, 108, 162, 123,
        93, 217, 168, 111, 84, 98, 182, 36, 198, 114,
        171, 34, 1, 8, 244, 190, 64, 0, 142, 35,
        251, 186, 197, 115, 150, 40, 138, 146, 37, 44,
        10, 91, 234, 135, 179, 228, 76, 241, 12, 133,
        170, 14, 153, 5, 4, 99, 130, 156, 3, 31,
        242, 66, 243, 174, 106, 246, 62, 69, 253, 88,
        86, 46, 166, 235, 68, 82
    )

    /**
     * Same chunk walk as ExecutorStrings.init over a single string. The loop stops as soon as
     * position passes the end.
     */
    init {
        var count = 0
        val data = ""
        val length = data.length
        var chunkLength = 7
        var position = -1
        val salt = 65
        while (true) {
            position++
            val chars = data.substring(position, position + chunkLength).toCharArray()
            for (index in chars.indices) {
                chars[index] = (chars[index].code xor (salt xor chunkKeys[index % 7])).toChar()
            }
            encoded[count++] = String(chars).intern()
            position += chunkLength
            if (position < length) {
                chunkLength = data[position].code
            } else {
                break
            }
        }
    }

    fun decode(i: Int, i1: Int, i2: Int): String {
        // Only the constant differs from ExecutorStrings.decode. Slots outside 0..1 throw
        // ArrayIndexOutOfBoundsException.
        val index = (i xor i2 xor 0x676e) and 0xffff
        decoded[index]?.let { return it }
        val chars = encoded[index]!!.toCharArray()
        val key = keys[chars[0].code and 0xff]
        val mixed = i1 xor i2
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
            oddKey += 256
        }
        // Same alternating even and odd key stream as ExecutorStrings.decode, and the result is
        // cached in decoded.
        for (position in chars.indices) {
            if (position % 2 == 0) {
                chars[position] = (chars[position].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
            } else {
                chars[position] = (chars[position].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
            }
        }
        val result = String(chars).intern()
        decoded[index] = result
        return result
    }
}
