/*
 * Moves files between the two ends of a protocol model. Callers register a pending send or receive
 * under a request key, and the init block hands each session that appears for that request to a
 * sender or a receiver routine. The model's experimental flag picks one of two schemes per
 * session: a classic one that sends one chunk per acknowledgement, and an experimental one with a
 * byte-count ack window and a single-thread I/O scheduler. Results come back through
 * CompletableFutures, and the receiving side completes with a temp file. Log texts are decoded on
 * first use from a string table in the companion object.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.remoteDev.util.onTerminationOrNowSafe
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.ide.model.FileTransmissionChunk
import com.jetbrains.rd.ide.model.FileTransmissionModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.FileTransmissionSession
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rdserver.clipboard.sanitiseRemoteFileNameSegment
import kotlinx.coroutines.future.await
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import kotlin.ranges.coerceIn

private val LOG = Logger.getInstance(FileTransmissionHandler::class.java)

/**
 * The constructor lifetime bounds the session view set up in init and the fetchFile calls.
 */
class FileTransmissionHandler(private val lifetime: Lifetime, private val transmissionModel: FileTransmissionModel) : FileTransmission {
  // Receive futures waiting for their session. An entry is removed when its session is picked up
  // in init or by cleanUpTransmissionMetadata.
  private val filesToReceive = ConcurrentHashMap<FileTransmissionRequest, CompletableFuture<File>>()

  // Files queued for sending, each with the future to complete. The init block takes an entry out
  // when a session with the same request shows up.
  private val filesToSend = ConcurrentHashMap<FileTransmissionRequest, Pair<File, CompletableFuture<Unit>>>()

  // A pool with zero core threads and at most one thread, whose idle thread ends after a minute.
  // The lazy delegate builds it only on the first experimental transfer, and the sequential order
  // keeps packets in the order they were queued.
  private val ioScheduler: IScheduler by lazy {
    ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, LinkedBlockingQueue<Runnable>()).asRdScheduler(ExecutionOrder.Sequential)
  }

  init {
    // Every new session is bound to a pending receive or send request
    transmissionModel.sessions.view(lifetime) { sessionLt, request, session ->
      val stringKey = 46191708028613L
      // Pending receives are checked before sends. Because remove hands each entry out at most
      // once, a second session for the same request falls through to the send map and then to the
      // error log.
      val onFileReceived = filesToReceive.remove(request)
      if (onFileReceived != null) {
        // The mode is read when each session is viewed, not when the request was registered. The
        // two schemes mark the end of a transfer differently: classic uses the eof flag,
        // experimental uses an empty chunk.
        if (isExperimentalMode) {
          handleReceiveExperimental(sessionLt, session, request, onFileReceived)
        }
        else {
          handleReceive(sessionLt, session, request, onFileReceived)
        }
        return@view
      }

      val fileToSend = filesToSend.remove(request)
      if (fileToSend != null) {
        val (file, onFileSent) = fileToSend
        if (isExperimentalMode) {
          handleSendExperimental(sessionLt, session, file, onFileSent)
        }
        else {
          handleSend(sessionLt, session, request, file, onFileSent)
        }
        return@view
      }

      // Neither map held the request, so the session is only logged, with the request's name and
      // uuid, and gets no handler.
      LOG.error(decryptString(665311320 - (-5209).toChar().code, 665311320 - (-6893).toChar().code, stringKey.toInt()) +
                request.name +
                decryptString(665311320 - (-5210).toChar().code, -665180250 + -(-19490).toChar().code, stringKey.toInt()) +
                request.uuid)
    }
  }

  // An unset value counts as classic mode.
  private val isExperimentalMode: Boolean get() = transmissionModel.experimentalMode.valueOrNull == true

  // Bytes read per classic chunk. An unset value gives 512 KB = 524288 bytes, 2000 is clamped to
  // 1024 KB = 1048576 bytes, and 0 becomes 1 KB = 1024 bytes.
  private val chunkSize: Int
    get() = (transmissionModel.chunkSizeKB.valueOrNull ?: 512).coerceIn(1, 1024) * 1024

  // Bytes per experimental packet. The default of 16 KB gives 16384 bytes, and the value stays
  // between 1024 and 1048576.
  private val packetSize: Int
    get() = (transmissionModel.packetSizeKB.valueOrNull ?: 16).coerceIn(1, 1024) * 1024

  // The ack window in bytes, clamped to 128 KB through 16 MB. The default is 1024 KB = 1048576,
  // and the multiplication by 1024L keeps it a Long.
  private val ackSize: Long
    get() = (transmissionModel.ackSizeKB.valueOrNull ?: 1024).coerceIn(128, 16384) * 1024L

  // Only registers the file. Sending starts when the init block sees a session for this request,
  // and the returned future completes when the sender finishes or fails.
  override fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> {
    val stringKey = 119992497616690L
    LOG.info(decryptString(298708530 - 2265, -298708530 - 3325, stringKey.toInt()) + request.name + " " + request.uuid +
             decryptString(298708530 - 2266, -298708530 - -20343, stringKey.toInt()) + file +
             decryptString(298708530 - 2267, -298708530 - 1947, stringKey.toInt()))
    val future = CompletableFuture<Unit>()
    // handleAsync only logs the outcome. The caller gets the original future, so the caller still
    // sees the original result or exception.
    future.handleAsync { _, exception ->
      val stringKey = 65346032036393L
      if (exception != null) {
        LOG.warn(decryptString(1895403270 - 22180, -1895403270 - -22375, stringKey.toInt()) + request.name + " " + request.uuid +
                 decryptString(1895403270 - 22179, -1895403270 - -3961, stringKey.toInt()) + exception.message, exception)
      }
      else {
        LOG.info(decryptString(1895403270 - 22170, 1895403270 - 11599, stringKey.toInt()) + request.name + " " + request.uuid +
                 decryptString(1895403270 - 22169, 1895403270 - 7115, stringKey.toInt()))
      }
    }
    // The logging stage is attached before the entry is published, so no completion can slip past
    // it.
    filesToSend[request] = file to future
    return future
  }

  // Unlike sending, the receiver creates the session itself, which in turn triggers the init block
  // on this side.
  override fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File> {
    val stringKey = 99372552034561L
    LOG.info(decryptString(106297770 - 11844, 106297770 - 9930, stringKey.toInt()) + request.name +
             decryptString(106297770 - 11843, -106297770 - -30768, stringKey.toInt()))
    val future = CompletableFuture<File>()
    future.handleAsync { _, exception ->
      val stringKey = 137855897577861L
      if (exception != null) {
        LOG.warn(decryptString(-332262450 - 6156, 332262450 + (-31040).toChar().code, stringKey.toInt()) + request.name + " " + request.uuid +
                 decryptString(-332262450 - 6155, -332262450 - 24062, stringKey.toInt()) + exception.message, exception)
      }
      else {
        LOG.info(decryptString(-332262450 - 6154, 332262450 + 29793, stringKey.toInt()) + request.name + " " + request.uuid)
      }
    }
    // The map entry and the session are added in one block on the protocol scheduler. This puts
    // the pending future in place before the view callback for the new session can look it up, and
    // invokeOrQueue runs the block at once when already on that scheduler.
    transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
      filesToReceive[request] = future
      transmissionModel.sessions[request] = FileTransmissionSession()
    }
    return future
  }

  // Returns null when the wait ends with a CancellationException. That covers a cancelled
  // coroutine as well as a future failed by session termination in handleReceive, and either way
  // the session and the pending entry are dropped.
  suspend fun receiveFileAsyncCancellable(request: FileTransmissionRequest): File? {
    return try {
      receiveFileAsync(request).await()
    }
    catch (e: CancellationException) {
      cleanUpTransmissionMetadata(request)
      return null
    }
  }

  // Asks the other side, through the fetchFile call, for a request that serves the path. It then
  // receives under that request, returning the file or null and dropping the session afterwards in
  // both cases.
  override suspend fun fetchFile(remoteFileSystemIndependentPath: String): File? {
    val stringKey = 38112715262349L
    val request = transmissionModel.fetchFile.startSuspending(lifetime, remoteFileSystemIndependentPath)
    // No request came back, so nothing is received and the caller gets null.
    if (request == null) {
      Logger.getInstance(FileTransmissionHandler::class.java).warn(
        decryptString(824561370 - (-19736).toChar().code, 824561370 - (-15445).toChar().code, stringKey.toInt()) +
        remoteFileSystemIndependentPath +
        decryptString(824561370 - (-19737).toChar().code, -824561370 - -31364, stringKey.toInt()))
      return null
    }
    return runCatching {
      receiveFileAsync(request).await()
    }.onFailure { e ->
      Logger.getInstance(FileTransmissionHandler::class.java).debug(
        decryptString(824561370 - (-19732).toChar().code, -824561370 - -22065, stringKey.toInt()) + remoteFileSystemIndependentPath, e)
      // Any failure, cancellation included, is logged at debug level and turned into null by
      // getOrNull.
      cleanUpTransmissionMetadata(request)
    }.onSuccess { file ->
      Logger.getInstance(FileTransmissionHandler::class.java).debug(
        decryptString(824561370 - (-19734).toChar().code, -824561370 - -(-26792).toChar().code, stringKey.toInt()) +
        remoteFileSystemIndependentPath +
        decryptString(824561370 - (-19735).toChar().code, 824561370 - (-13432).toChar().code, stringKey.toInt()) + file)
      // After success the session is removed too, so the model keeps no entry for a finished
      // fetch.
      cleanUpTransmissionMetadata(request)
    }.getOrNull()
  }

  // Removes the session on the protocol scheduler but the pending future right away. Both removals
  // do nothing if the key is already gone, so repeated cleanup is harmless.
  private fun cleanUpTransmissionMetadata(request: FileTransmissionRequest) {
    transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
      transmissionModel.sessions.remove(request)
    }
    filesToReceive.remove(request)
  }

  // Classic sender. It fires one chunk of chunkSize bytes at once and one more for each ack signal
  // from the receiver, and a final chunk with eof set carries either nothing or an error text.
  private fun handleSend(
    sessionLt: Lifetime,
    session: FileTransmissionSession,
    request: FileTransmissionRequest,
    fileToSend: File,
    onFileSent: CompletableFuture<Unit>
  ) {
    /**
     * Returns the result of [block], or null after reporting the failure to the receiver as a final chunk
     */
    fun <R> catchAndTerminateSession(block: () -> R, closeStream: () -> Unit): R? {
      val stringKey = 127895552444109L
      try {
        return block()
      }
      catch (e: Throwable) {
        // The stream is closed before the final chunk goes out. That chunk has eof set and an
        // error text of the form class name + separator + message, so the receiver deletes its
        // temp file and fails its future.
        closeStream()
        session.chunk.fire(FileTransmissionChunk(ByteArray(0), true,
                                                 e.javaClass.name +
                                                 decryptString(-16252680 + -(-5059).toChar().code, 16252680 + (-682).toChar().code, stringKey.toInt()) +
                                                 e.message))
        onFileSent.completeExceptionally(e)
        return null
      }
    }

    // Returns false once the whole file has been sent or the session was terminated
    fun sendNext(stream: FileInputStream, buffer: ByteArray): Boolean {
      // A failure inside the block yields null, which counts as false, so the caller stops asking
      // for chunks.
      return catchAndTerminateSession({
        val stringKey = 10732360852425L
        val read = stream.read(buffer)
        // A negative read means end of file: an empty eof chunk with no error tells the receiver
        // to complete with its file.
        if (read < 0) {
          session.chunk.fire(FileTransmissionChunk(ByteArray(0), true, null))
          val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
          try {
            stream.close()
          }
          catch (e: Throwable) {
            errorLogger.error(decryptString(762434190 - 8406, -762434190 - -4150, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
          }
          onFileSent.complete(Unit)
          false
        }
        else {
          // copyOf(read) is needed because the buffer is reused and the last read may be short.
          // For a 1,200,000-byte file with 524288-byte chunks the reads are 524288, 524288, 151424
          // and then -1, which sends the eof chunk.
          session.chunk.fire(FileTransmissionChunk(buffer.copyOf(read), false, null))
          true
        }
      }, {
        val stringKey = 117276429507188L
        val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
        try {
          stream.close()
        }
        catch (e: Throwable) {
          errorLogger.error(decryptString(1947438060 + 31771, -1947438060 + -(-10727).toChar().code, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
        }
      }) ?: false
    }

    // Opening failures are reported through the same path with a no-op close. The stream is tied
    // to the session lifetime so it is closed when the session ends.
    val stream = catchAndTerminateSession({
      FileInputStream(fileToSend).also { sessionLt.onTermination(it) }
    }, {}) ?: return
    val buffer = ByteArray(chunkSize)

    // For an empty file the first read already returns -1 and sends eof, so no ack subscription is
    // made.
    if (sendNext(stream, buffer)) {
      // Each ack fires exactly one further chunk, so at most one chunk is unacknowledged at a
      // time.
      session.ack.advise(sessionLt) { sendNext(stream, buffer) }
    }

    sessionLt.onTermination {
      val stringKey = 135537212235071L
      LOG.debug(decryptString(-929286300 - -6158, -929286300 - -11921, stringKey.toInt()) + request +
                decryptString(-929286300 - -6159, 929286300 - 6623, stringKey.toInt()) + fileToSend)
    }
  }

  // Classic receiver. It appends each chunk to a temp file on the dispatcher's background
  // scheduler and acks every non-final chunk, and that ack is what makes the sender read the next
  // one.
  private fun handleReceive(
    sessionLt: Lifetime,
    session: FileTransmissionSession,
    request: FileTransmissionRequest,
    onFileReceived: CompletableFuture<File>
  ) {
    val stringKey = 120511021817731L
    // The sanitised request name is the temp file prefix, and the true flag marks the file for
    // deletion on exit.
    val file = FileUtil.createTempFile(sanitiseFileName(request.name),
                                       decryptString(1465493670 + (-23226).toChar().code, -1465493670 + -(-22050).toChar().code, stringKey.toInt()),
                                       true)
    val stream = FileOutputStream(file)
    session.chunk.adviseOn(
      sessionLt,
      session.protocolOrThrow.scheduler.asRdDispatcher.backgroundScheduler
    ) { chunk ->
      val stringKey = 2399919823081L
      // Bytes are written before the eof check, so a final chunk that carried data would still be
      // stored.
      stream.write(chunk.bytes)
      if (chunk.eof) {
        val error = chunk.error
        LOG.debug(decryptString(966903390 - 15287, -966903390 - 8949, stringKey.toInt()) + error)
        // An error on the final chunk deletes the partial file in the background and fails the
        // future with the error text.
        if (error != null) {
          CompletableFuture.runAsync {
            val stringKey = 18225423722834L
            val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
            try {
              file.delete()
            }
            catch (e: Throwable) {
              errorLogger.error(decryptString(-1877446680 - 29895, 1877446680 + (-8507).toChar().code, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
            }
          }
          onFileReceived.completeExceptionally(IllegalStateException(decryptString(966903390 - 15294, -966903390 - -14326, stringKey.toInt()) + error))
        }
        else {
          onFileReceived.complete(file)
        }
        // Removing the session ends its lifetime in the view, which runs the termination block
        // below and closes the stream.
        transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
          transmissionModel.sessions.remove(request)
        }
      }
      else {
        // No ack is sent after the final chunk, since the sender has nothing left to send.
        session.ack.fire(Unit)
      }
    }

    // Runs at once if the lifetime has already ended. Failing with CancellationException has no
    // effect once eof has completed the future, so it only counts when the session ends early.
    sessionLt.onTerminationOrNowSafe {
      val stringKey = 128611082729436L
      LOG.debug(decryptString(1712953830 + 2990, 1712953830 + 999, stringKey.toInt()) + request)
      val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
      try {
        stream.close()
      }
      catch (e: Throwable) {
        errorLogger.error(decryptString(1712953830 + 3017, -1712953830 - 13767, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
      }
      onFileReceived.completeExceptionally(CancellationException())
    }
  }

  // Experimental sender. Packets of packetSize bytes are read on the I/O scheduler while the
  // unacknowledged byte count stays within ackSize, and the receiver's ackLength updates restart a
  // paused loop.
  private fun handleSendExperimental(
    sessionLt: Lifetime,
    session: FileTransmissionSession,
    fileToSend: File,
    onFileSent: CompletableFuture<Unit>
  ) {
    /**
     * Returns the result of [block], or null after reporting the I/O failure to the receiver
     */
    fun <R> catchAndTerminateSession(block: () -> R): R? {
      try {
        return block()
      }
      catch (e: IOException) {
        // The error travels in an empty chunk, which the receiver also treats as the end, so it
        // deletes its file and fails.
        session.chunk.fire(FileTransmissionChunk(ByteArray(0), false, e.toString()))
        onFileSent.completeExceptionally(e)
        return null
      }
    }

    val inputStream = catchAndTerminateSession { FileInputStream(fileToSend) } ?: return
    sessionLt.onTermination(inputStream)
    val buffer = ByteArray(packetSize)
    // sentLength grows on the I/O thread. ackPending records whether the loop paused on a full
    // window.
    var sentLength = 0L
    var ackPending = false

    // Returns false once the whole file has been sent or the session was terminated
    fun sendPacket(inputStream: FileInputStream, buffer: ByteArray): Boolean {
      return catchAndTerminateSession {
        val read = inputStream.read(buffer)
        if (read < 0) {
          // The eof flag is not used in this mode: the empty chunk alone ends the transfer.
          session.chunk.fire(FileTransmissionChunk(ByteArray(0), false, null))
          onFileSent.complete(Unit)
          false
        }
        else {
          session.chunk.fire(FileTransmissionChunk(buffer.copyOf(read), false, null))
          sentLength += read
          true
        }
      } ?: false
    }

    // Keeps sending while the amount of unacknowledged data stays within the ack window
    fun sendPacketIfPossible() {
      // Example with ackSize 1048576 and 16384-byte packets, with nothing acknowledged yet. After
      // 64 packets the difference is 1048576, which is not greater than the window, so a 65th
      // packet is sent. At 1064960 the loop pauses, so up to one packet past the window can be in
      // flight.
      ackPending = sentLength - session.ackLength.valueOrDefault(0L) > ackSize
      if (!ackPending) {
        // Reading and firing run on the single I/O thread. Each next step is posted to the Swing
        // event thread, so the loop alternates threads instead of recursing on one stack.
        ioScheduler.queue {
          val stringKey = 120427335940696L
          if (sendPacket(inputStream, buffer)) {
            SwingUtilities.invokeLater { sendPacketIfPossible() }
          }
          else {
            val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
            try {
              inputStream.close()
            }
            catch (e: Throwable) {
              errorLogger.error(decryptString(-747885420 + -(-31639).toChar().code, 747885420 + 27243, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
            }
          }
        }
      }
    }

    // Only a paused loop is restarted. While the loop is running, a new ackLength must not start a
    // second loop over the same stream and buffer.
    session.ackLength.advise(sessionLt) {
      if (ackPending) {
        sendPacketIfPossible()
      }
    }

    // sending initial packet, the rest follows on acknowledgements
    sendPacketIfPossible()
  }

  // Experimental receiver. It writes packets on the I/O scheduler, reports progress by setting
  // ackLength, and treats an empty chunk as the end.
  private fun handleReceiveExperimental(
    sessionLt: Lifetime,
    session: FileTransmissionSession,
    request: FileTransmissionRequest,
    onFileReceived: CompletableFuture<File>
  ) {
    fun terminateSession() {
      // queue always defers to the protocol scheduler, even when called from it.
      transmissionModel.protocolOrThrow.scheduler.queue {
        transmissionModel.sessions.remove(request)
      }
    }

    /**
     * Returns the result of [block], or null after terminating the session and failing [onFileReceived]
     */
    fun <R> catchAndReportFailure(block: () -> R): R? {
      try {
        return block()
      }
      catch (e: IOException) {
        terminateSession()
        onFileReceived.completeExceptionally(e)
        return null
      }
    }

    // If the temp file or its stream cannot be created, the session is removed and the future
    // fails before any chunk is handled.
    val file = catchAndReportFailure {
      FileUtil.createTempFile(sanitiseFileName(request.name),
                              decryptString(-654563580 - -(-24773).toChar().code, -654563580 - -27495, 125074397140092L.toInt()),
                              true)
    } ?: return
    val stream = catchAndReportFailure {
      FileOutputStream(file)
    } ?: return
    var bytesWritten = 0L

    session.chunk.adviseOn(sessionLt, ioScheduler) { chunk ->
      val stringKey = 69159429692145L
      val bytes = chunk.bytes
      if (bytes.isEmpty()) {
        // an empty chunk ends the transmission
        catchAndReportFailure { stream.close() } ?: return@adviseOn
        terminateSession()
        val error = chunk.error
        if (error == null) {
          // Completing only after the close means the caller gets a fully flushed file.
          onFileReceived.complete(file)
        }
        else {
          val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
          try {
            file.delete()
          }
          catch (e: Throwable) {
            errorLogger.error(decryptString(-1866305730 - -6468, 1866305730 - 29508, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
          }
          onFileReceived.completeExceptionally(IllegalStateException(decryptString(-1866305730 - -6510, -1866305730 - -15353, stringKey.toInt()) + error))
        }
      }
      else {
        catchAndReportFailure { stream.write(bytes) } ?: return@adviseOn
        bytesWritten += bytes.size
        // Acks are sent once half a window has been written since the last ack. With ackSize
        // 1048576 and 16384-byte packets, ackLength becomes 524288 after 32 packets, well before
        // the sender pauses at just over 1048576.
        if (bytesWritten - session.ackLength.valueOrDefault(0L) >= ackSize / 2) {
          session.ackLength.set(bytesWritten)
        }
      }
    }
  }

  // The name and the extension are sanitised separately and joined to form the temp file prefix.
  private fun sanitiseFileName(receivedFileName: String): String {
    val nameWithoutExtension = FileUtilRt.getNameWithoutExtension(receivedFileName)
    val extension = FileUtilRt.getExtension(receivedFileName)
    return sanitiseRemoteFileNameSegment(nameWithoutExtension) + "" + sanitiseRemoteFileNameSegment(extension)
  }

  // Holds the encoded log strings and a cache of their decoded forms, shared by all handlers.
  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Two unpack calls fill the 49 slots, and the second call starts where the first one
      // stopped. The decoded cache has the same size and is filled on demand.
      val strings = arrayOfNulls<String>(49)
      val count = unpackStrings("", 8, 88, strings, 0)
      unpackStrings("", 5, 39, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(49)
    }

    // Each entry after the first is prefixed by a character holding its length
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the next free slot, so a later call can append after the entries written so far.
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        // position starts at -1 so the first step lands on 0. Later steps skip the length
        // character that ends the previous segment.
        position++
        target[count++] = decodeSegment(packed.substring(position, position + length), key)
        position += length
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
      }
    }

    /**
     * Each character is XORed with the key combined with a mask that repeats every 7 positions.
     * The do-while touches index 0 before checking the size, so an empty segment would throw.
     */
    private fun decodeSegment(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 96
          1 -> 107
          2 -> 48
          3 -> 46
          4 -> 125
          5 -> 16
          else -> 9
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes a stored string lazily and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of the index mixed with the key and a fixed constant.
      val slot = (index xor key xor 0xffffd26d.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character picks an offset from this table.
      val offset = when (chars[0].code and 0xff) {
        0 -> 2; 1 -> 171; 2 -> 212; 3 -> 169; 4 -> 114; 5 -> 61; 6 -> 215; 7 -> 209
        8 -> 183; 9 -> 200; 10 -> 99; 11 -> 188; 12 -> 191; 13 -> 154; 14 -> 187; 15 -> 9
        16 -> 147; 17 -> 36; 18 -> 134; 19 -> 140; 20 -> 48; 21 -> 190; 22 -> 182; 23 -> 63
        24 -> 244; 25 -> 166; 26 -> 107; 27 -> 55; 28 -> 8; 29 -> 195; 30 -> 65; 31 -> 216
        32 -> 33; 33 -> 11; 34 -> 10; 35 -> 49; 36 -> 19; 37 -> 222; 38 -> 88; 39 -> 76
        40 -> 70; 41 -> 113; 42 -> 192; 43 -> 32; 44 -> 90; 45 -> 203; 46 -> 133; 47 -> 68
        48 -> 94; 49 -> 35; 50 -> 229; 51 -> 95; 52 -> 104; 53 -> 220; 54 -> 66; 55 -> 47
        56 -> 136; 57 -> 185; 58 -> 238; 59 -> 248; 60 -> 227; 61 -> 139; 62 -> 42; 63 -> 199
        64 -> 1; 65 -> 7; 66 -> 120; 67 -> 118; 68 -> 82; 69 -> 241; 70 -> 205; 71 -> 233
        72 -> 3; 73 -> 184; 74 -> 31; 75 -> 77; 76 -> 40; 77 -> 21; 78 -> 28; 79 -> 80
        80 -> 157; 81 -> 228; 82 -> 148; 83 -> 78; 84 -> 101; 85 -> 53; 86 -> 98; 87 -> 145
        88 -> 84; 89 -> 186; 90 -> 172; 91 -> 225; 92 -> 59; 93 -> 219; 94 -> 221; 95 -> 115
        96 -> 57; 97 -> 12; 98 -> 16; 99 -> 112; 100 -> 137; 101 -> 175; 102 -> 108; 103 -> 15
        104 -> 73; 105 -> 253; 106 -> 69; 107 -> 226; 108 -> 100; 109 -> 155; 110 -> 141; 111 -> 170
        112 -> 54; 113 -> 224; 114 -> 198; 115 -> 223; 116 -> 96; 117 -> 111; 118 -> 179; 119 -> 25
        120 -> 146; 121 -> 62; 122 -> 51; 123 -> 102; 124 -> 165; 125 -> 193; 126 -> 30; 127 -> 17
        128 -> 204; 129 -> 164; 130 -> 121; 131 -> 71; 132 -> 92; 133 -> 234; 134 -> 254; 135 -> 197
        136 -> 129; 137 -> 93; 138 -> 23; 139 -> 85; 140 -> 14; 141 -> 162; 142 -> 75; 143 -> 106
        144 -> 89; 145 -> 128; 146 -> 43; 147 -> 156; 148 -> 81; 149 -> 38; 150 -> 67; 151 -> 117
        152 -> 74; 153 -> 29; 154 -> 56; 155 -> 178; 156 -> 173; 157 -> 122; 158 -> 211; 159 -> 132
        160 -> 39; 161 -> 79; 162 -> 252; 163 -> 189; 164 -> 144; 165 -> 41; 166 -> 163; 167 -> 150
        168 -> 232; 169 -> 125; 170 -> 196; 171 -> 37; 172 -> 236; 173 -> 123; 174 -> 151; 175 -> 124
        176 -> 126; 177 -> 235; 178 -> 20; 179 -> 218; 180 -> 250; 181 -> 13; 182 -> 251; 183 -> 161
        184 -> 208; 185 -> 180; 186 -> 131; 187 -> 105; 188 -> 58; 189 -> 255; 190 -> 247; 191 -> 237
        192 -> 116; 193 -> 206; 194 -> 119; 195 -> 52; 196 -> 213; 197 -> 176; 198 -> 230; 199 -> 149
        200 -> 103; 201 -> 127; 202 -> 64; 203 -> 91; 204 -> 24; 205 -> 135; 206 -> 231; 207 -> 4
        208 -> 201; 209 -> 159; 210 -> 18; 211 -> 5; 212 -> 6; 213 -> 0; 214 -> 168; 215 -> 177
        216 -> 158; 217 -> 27; 218 -> 246; 219 -> 110; 220 -> 202; 221 -> 245; 222 -> 142; 223 -> 50
        224 -> 194; 225 -> 249; 226 -> 46; 227 -> 83; 228 -> 138; 229 -> 181; 230 -> 72; 231 -> 45
        232 -> 210; 233 -> 243; 234 -> 26; 235 -> 217; 236 -> 22; 237 -> 34; 238 -> 242; 239 -> 44
        240 -> 239; 241 -> 207; 242 -> 152; 243 -> 130; 244 -> 97; 245 -> 143; 246 -> 160; 247 -> 153
        248 -> 87; 249 -> 167; 250 -> 109; 251 -> 86; 252 -> 240; 253 -> 174; 254 -> 60
        else -> 214
      }
      val mixed = seed xor key
      // Two starting keys come from the low and the second byte of seed XOR key, each reduced by
      // the offset and wrapped into 0..255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within 8 bits and XORed with the decoded character, so every output depends on the
      // ones before it.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Caching in the slot lets later calls with the same arguments skip decoding.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
