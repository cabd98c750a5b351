/*
 * Sends requests to a Firefox remote debugging server and matches each incoming JSON packet to the
 * pending request of the actor that sent it, or else treats the packet as an event for listeners.
 * Each actor has a linked queue of requests. The head is in flight, and later requests wait until
 * the head's reply arrives before they are written. A request that needs a paused thread first
 * triggers an interrupt, and the thread is put in threadsToResume so it can be resumed once no
 * queued request still needs the pause. threadToState, actorToThread and threadsToResume are
 * shared between the send path and the reply path.
 */
package com.jetbrains.firefox

import com.intellij.util.EventDispatcher
import com.jetbrains.firefox.rdp.FirefoxProtocolReaderImpl
import com.jetbrains.firefox.rdp.Source
import com.jetbrains.firefox.rdp.ThreadInterrupted
import io.netty.buffer.ByteBuf
import io.netty.channel.Channel
import io.netty.channel.ChannelFuture
import org.jetbrains.concurrency.Promise
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.io.writeIntAsAscii
import org.jetbrains.jsonProtocol.Request
import org.jetbrains.rpc.CommandSenderBase
import org.jetbrains.rpc.LOG
import org.jetbrains.rpc.MessageManagerBase
import org.jetbrains.rpc.MessageProcessor
import org.jetbrains.rpc.RequestCallback
import org.jetbrains.rpc.RequestPromise
import org.jetbrains.rpc.reject
import org.jetbrains.rpc.requestToByteBuf
import java.util.EventListener
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class FirefoxCommandProcessor(private val writer: (buffer: ByteBuf) -> Boolean) : CommandSenderBase<Any>(), MessageProcessor {
  companion object {
    /**
     * Frames a packet as its decimal byte length, a colon, then the body; a 15-byte body goes out
     * as "15:" followed by the body. The prefix is written without a flush, and writeAndFlush then
     * flushes both buffers in order.
     */
    fun write(contentBuffer: ByteBuf, channel: Channel): ChannelFuture {
      val lengthBuffer = channel.alloc().ioBuffer(8)
      writeIntAsAscii(contentBuffer.readableBytes(), lengthBuffer)
      lengthBuffer.writeByte(':'.toInt())
      channel.write(lengthBuffer)
      return channel.writeAndFlush(contentBuffer)
    }

    private val READER = FirefoxProtocolReaderImpl()
  }

  private val messageManager = FirefoxMessageManager()

  /**
   * Maps a thread actor to PAUSED or RUNNING. An absent key means the thread was never attached,
   * so attachToThreadAndExecute sends an attach request instead.
   */
  val threadToState = ConcurrentHashMap<String, ThreadState>()

  /**
   * Maps the actor of a pause-requiring request to its thread. It is filled by doSendFromPaused
   * and read when sending and when deciding whether to resume.
   */
  val actorToThread = HashMap<String, String>()
  /**
   * Holds threads paused by this class's own interrupt, which should be resumed once their
   * pause-requiring requests are done.
   */
  val threadsToResume = HashSet<String>()
  /**
   * While true, releaseThreadIfPossible does nothing; only forcedReleaseThread clears it.
   */
  var forcedPause = false

  private val dispatcher = EventDispatcher.create(IFirefoxListener::class.java)!!

  var isBreakOnException = false
    private set

  /**
   * Puts a pending INITIAL item on "root" so the server's first packet from root resolves this
   * promise instead of being handled as an event. It must run before that packet arrives.
   */
  fun addInitialMessageHandler(): Promise<*> {
    val promise = RequestPromise<Any, Any>("initial")
    messageManager.actorToCurrentItem.put("root", RequestItem(null, FirefoxRequest.Method.INITIAL, promise))
    return promise
  }

  fun addListener(listener: FirefoxListener) {
    dispatcher.addListener(listener)
  }

  override fun cancelWaitingRequests() {
    messageManager.cancelWaitingRequests()
  }

  override fun closed() {
    messageManager.closed()
  }

  /**
   * A known thread must already be paused (this is asserted), so the runnable runs at once.
   * Otherwise the thread is attached first, and if the attach fails the runnable never runs.
   */
  fun attachToThreadAndExecute(thread: String, runnable: () -> Unit) {
    val state = threadToState.get(thread)
    if (state != null) {
      LOG.assertTrue(state == ThreadState.PAUSED)
      runnable()
    }
    else {
      send(FirefoxRequest.attachToThread(thread)).onSuccess { runnable() }
    }
  }

  override fun <RESULT> doSend(message: Request<RESULT>, callback: RequestPromise<Any, RESULT>) {
    messageManager.send(message as FirefoxRequest<*>, callback as RequestCallback<Any>)
  }

  /**
   * The thread must be recorded first, because the message manager looks up actorToThread[actor]!!
   * for pause-requiring messages and throws if the entry is missing.
   */
  fun <RESULT> doSendFromPaused(message: FirefoxRequest<*>, threadActor: String, callback: RequestPromise<Any, RESULT>) {
    LOG.assertTrue(message.requiresPause())

    actorToThread.put(message.actor, threadActor)
    messageManager.send(message, callback as RequestCallback<Any>)
  }

  fun processIncomingJson(reader: JsonReaderEx) {
    reader.beginObject()

    var error: String? = null
    var errorDescription: String? = null
    var from: String? = null
    var type: String? = null

    // the first value that comes before "from" is kept in a sub reader until the actor is known
    var firstName: String? = null
    var first: JsonReaderEx? = null

    // The keys error, message, type and from may come in any order. Example: for
    // {"from":"t1","type":"paused","frame":…} the loop stops at "frame" and passes the reader,
    // positioned at that value, with firstName "frame".
    while (reader.hasNext()) {
      val name = reader.nextName()
      if (name == "error") {
        error = reader.nextString()
      }
      else if (name == "from") {
        from = reader.nextString()
        // A payload key came before "from", so its saved sub reader is used. The outer reader is
        // left with its remaining keys unread.
        if (first != null) {
          handleResponseOrEvent(first!!, firstName, from, error, errorDescription, type)
          return
        }
      }
      else if (name == "message") {
        errorDescription = reader.nextString()
      }
      else if (name == "type") {
        type = reader.nextString()
      }
      else if (from != null) {
        handleResponseOrEvent(reader, name, from, error, errorDescription, type)
        return
      }
      else {
        if (first == null) {
          firstName = name
          first = reader.subReader()
        }
        reader.skipValue()
      }
    }

    // Only the known keys were present, so no payload is pending. A packet without "from" throws
    // at from!!.
    handleResponseOrEvent(reader, null, from!!, error, errorDescription, type)
  }

  private fun handleResponseOrEvent(reader: JsonReaderEx, firstName: String?, actor: String, error: String?, errorDescription: String?, type: String?) {
    // newGlobal packets are dropped before matching, so they never consume a pending item.
    if ("newGlobal" == type) {
      return
    }

    var nextRequest: FirefoxRequest<Any>? = null
    var item: RequestItem? = null
    // If a type is present and differs from the head method's expected response type, the head is
    // put back and the packet is handled as an event. Otherwise the next queued item becomes the
    // head, and its message is taken out for writing and set to null to mark it as sent.
    synchronized (messageManager.actorToCurrentItem) {
      item = messageManager.actorToCurrentItem.remove(actor)
      if (item == null) {
        nextRequest = null
      }
      else if (type != null && type != item!!.method.uglyProtocolResponseType) {
        messageManager.actorToCurrentItem.put(actor, item!!)
        item = null
        nextRequest = null
      }
      else {
        val next = item!!.next
        if (next == null) {
          nextRequest = null
        }
        else {
          nextRequest = next.message
          assert(nextRequest != null)
          next.message = null
          messageManager.actorToCurrentItem.put(actor, next)
        }
      }
    }
    if (item == null) {
      // A packet that matches no item and has no type throws at type!!.
      handleEvent(reader, firstName, actor, type!!)
      return
    }

    try {
      if (error != null) {
        // A notReleasable error on RELEASE_MANY completes as a success with a null result.
        if (item!!.method == FirefoxRequest.Method.RELEASE_MANY && error == "notReleasable") {
          item!!.callback.onSuccess(null, null)
        }
        else {
          // Error "noSuchActor" with message "gone" becomes "noSuchActor, gone".
          item!!.callback.onError(error + (if (errorDescription == null) "" else ", " + errorDescription))
        }
        return
      }

      val method = item!!.method
      var response: Any? = null
      when (method) {
        FirefoxRequest.Method.ATTACH_TO_TAB, FirefoxRequest.Method.ATTACH_TO_THREAD, FirefoxRequest.Method.INTERRUPT -> {
          // An exited thread rejects with "EXITED". The finally block still runs and moves the
          // queue forward.
          if ("exited" == type) {
            item!!.callback.onError("EXITED")
            return
          }
          else if (type == "paused") {
            threadToState.put(actor, ThreadState.PAUSED)
          }

          response = if (method == FirefoxRequest.Method.ATTACH_TO_TAB) READER.readAttachToTabResult(reader, firstName) else READER.readThreadInterrupted(reader, firstName)
        }
        FirefoxRequest.Method.RESUME -> {
          threadToState.put(actor, ThreadState.RUNNING)
        }
        FirefoxRequest.Method.SET_BREAKPOINT -> {
          response = READER.readSetBreakpointResult(reader, firstName)
        }
        FirefoxRequest.Method.SOURCES -> {
          response = READER.readSourcesResult(reader, firstName)
        }
        FirefoxRequest.Method.SOURCE -> {
          response = READER.readSourceResult(reader, firstName)
        }
        FirefoxRequest.Method.FRAMES -> {
          response = READER.readFramesResult(reader, firstName)
        }
        FirefoxRequest.Method.PROTOTYPE_AND_PROPERTIES -> {
          response = READER.readPrototypeAndPropertiesResult(reader, firstName)
        }
        FirefoxRequest.Method.PROPERTY -> {
          // A reply with nothing after "from" yields a null result.
          response = if (reader.hasNext()) READER.readPropertyResult(reader, firstName) else null
        }
        FirefoxRequest.Method.PROTOTYPE -> {
          response = if (reader.hasNext()) READER.readPrototypeResult(reader, firstName) else null
        }
        FirefoxRequest.Method.BINDINGS -> {
          // Only the "bindings" value is read; keys before it are skipped, and if it is never
          // found the result stays null.
          var name = if (firstName == null) reader.nextName() else firstName
          do {
            if (name == "bindings") {
              response = READER.readBindings(reader, null)
              break
            }
            reader.skipValue()
            name = reader.nextName()
          }
          while (reader.hasNext())
        }
        FirefoxRequest.Method.LIST_TABS -> {
          response = READER.readListTabsResult(reader, firstName)
        }
        // These methods complete with a null result.
        FirefoxRequest.Method.INITIAL, FirefoxRequest.Method.CLIENT_EVALUATE, FirefoxRequest.Method.THREAD_GRIP, FirefoxRequest.Method.THREAD_GRIPS, FirefoxRequest.Method.RELEASE_MANY, FirefoxRequest.Method.DETACH, FirefoxRequest.Method.DELETE -> {
        }
        else -> {
          val error = "Unknown response ${method.protocolName}, actor $actor"
          LOG.error(error)
          item!!.callback.onError(error)
          return
        }
      }

      item!!.callback.onSuccess(response, null)
    }
    finally {
      // The finally block runs after a success, an error, or an exception from a reader, so the
      // queue never stalls. The next queued request is written; if there is none, the thread may
      // be resumed.
      if (nextRequest != null) {
        writer(requestToByteBuf(nextRequest!!))
      }
      else {
        releaseThreadIfPossible(actor)
      }
    }
  }

  /**
   * Resumes only when the name maps to a thread in actorToThread, that thread was paused by this
   * class's interrupt, and no queued request for it still needs the pause. The resume is queued
   * through send like any other request.
   */
  private fun releaseThreadIfPossible(actor: String) {
    if (forcedPause) {
      return
    }

    val actorThread = actorToThread.get(actor)
    synchronized (threadToState) {
      if (actorThread != null && threadsToResume.contains(actorThread) && !hasPendingRequestRequiringPause(actorThread)) {
        LOG.assertTrue(threadToState.get(actorThread) == ThreadState.PAUSED)
        send(FirefoxRequest.resumeThread(actorThread, isBreakOnException))
        threadToState.put(actorThread, ThreadState.RUNNING)
        threadsToResume.remove(actorThread)
      }
    }
  }

  /**
   * Clears the forced pause and marks the thread for resume, then tries to release it, using the
   * thread name itself as the actor key.
   */
  fun forcedReleaseThread(thread: String) {
    forcedPause = false
    threadsToResume.add(thread)
    releaseThreadIfPossible(thread)
  }

  /**
   * Walks every actor's queue. In-flight heads carry a null message, so they never count as
   * pending.
   */
  private fun hasPendingRequestRequiringPause(thread: String): Boolean {
    for ((actor, item) in messageManager.actorToCurrentItem) {
      var currentItem: RequestItem? = item
      do {
        if (currentItem!!.message?.requiresPause() == true && actorToThread.get(actor) == thread) {
          return true
        }

        currentItem = currentItem.next
      }
      while (currentItem != null)
    }
    return false
  }

  /**
   * For a paused event the state is set before listeners are told. For frameUpdate, destroyAll
   * stays false when the key is absent. For newSource, only the "source" value is reported.
   */
  private fun handleEvent(reader: JsonReaderEx, firstName: String?, actor: String, type: String) {
    val multicaster = dispatcher.multicaster!!
    if (type == "tabDetached") {
      multicaster.tabDetached(actor)
    }
    else if (type == "paused") {
      threadToState.put(actor, ThreadState.PAUSED)
      val interrupted = READER.readThreadInterrupted(reader, firstName)
      multicaster.paused(interrupted)
    }
    else if (type == "frameUpdate") {
      var name: String?
      if (firstName == null) {
        name = if (reader.hasNext()) reader.nextName() else null
      }
      else {
        name = firstName
      }

      var destroyAll = false
      if (name != null) {
        do {
          if (name == "destroyAll") {
            destroyAll = reader.nextBoolean()
            break
          }

          reader.skipValue()
          name = reader.nextNameOrNull() ?: break
        }
        while (true)
      }

      multicaster.frameUpdated(actor, destroyAll)
    }
    else if (type == "newSource") {
      var name = if (firstName == null) reader.nextName() else firstName
      do {
        if (name == "source") {
          multicaster.scriptAdded(READER.readSource(reader, null))
          return
        }

        reader.skipValue()
        name = reader.nextNameOrNull() ?: break
      }
      while (true)
    }
    else if (type == "tabNavigated" || type == "tabListChanged") {
      // ignore
    }
    else {
      LOG.warn("Unhandled event $actor:$type")
    }
  }

  /**
   * Rejects all callbacks, drops the queues and marks every known thread RUNNING. The keys are
   * kept, so those threads still count as attached.
   */
  fun clear() {
    messageManager.clear()
    for (key in threadToState.keys) {
      threadToState.put(key, ThreadState.RUNNING)
    }
  }

  enum class ThreadState {
    PAUSED,
    RUNNING
  }

  /**
   * The message is null for an in-flight head and non-null for a queued request not yet written.
   * next links requests in FIFO order for one actor.
   */
  private class RequestItem(var message: FirefoxRequest<Any>?, val method: FirefoxRequest.Method, val callback: RequestCallback<Any>) {
    var next: RequestItem? = null
  }

  private inner class FirefoxMessageManager : MessageManagerBase() {
    val actorToCurrentItem = HashMap<String, RequestItem>()

    fun send(message: FirefoxRequest<*>, callback: RequestCallback<Any>) {
      if (rejectIfClosed(callback)) {
        return
      }

      val actor = message.actor
      // For a running thread, an interrupt is sent and the thread is marked paused and to-resume
      // straight away, before the interrupt reply arrives. On success the original message is sent
      // again and this time finds the thread PAUSED.
      if (message.requiresPause()) {
        val thread = actorToThread[actor]!!
        synchronized(threadToState) {
          val state = threadToState.get(thread)
          if (state == ThreadState.RUNNING) {
            val promise = this@FirefoxCommandProcessor.send(FirefoxRequest.interrupt(thread))
            promise
                .onSuccess { send(message, callback) }
                .onError {
                  // interrupt failed, so the thread is still running
                  threadToState.put(thread, ThreadState.RUNNING)
                  threadsToResume.remove(thread)
                  callback.onError(it)
                }
            threadToState.put(thread, ThreadState.PAUSED)
            threadsToResume.add(thread)
            return
          }
          else {
            LOG.assertTrue(state == ThreadState.PAUSED, state)
          }
        }
      }

      message.finalize(-1)
      // If the actor already has a request in flight, the new one is appended and written later by
      // the reply handler. Otherwise it becomes the head and is written now.
      synchronized (actorToCurrentItem) {
        val item = actorToCurrentItem.get(actor)
        if (item == null) {
          actorToCurrentItem.put(actor, RequestItem(null, message.method, callback))
        }
        else {
          var prev: RequestItem = item
          while (prev.next != null) {
            prev = prev.next!!
          }
          prev.next = RequestItem(message as FirefoxRequest<Any>, message.method, callback)
          return
        }
      }

      writer(requestToByteBuf(message))
    }

    /**
     * Cancels and clears under one lock, so no reply can take an item between the two steps.
     */
    fun clear() {
      synchronized (actorToCurrentItem) {
        cancelWaitingRequests()
        actorToCurrentItem.clear()
      }
    }

    /**
     * Nulls each message so queued requests are never written, and rejects every callback,
     * including those of in-flight heads. The items stay in the map until clear.
     */
    fun cancelWaitingRequests() {
      synchronized (actorToCurrentItem) {
        for (listItem in actorToCurrentItem.values) {
          var item = listItem
          do {
            item.message = null
            reject(item.callback)
            item = item.next ?: break
          }
          while (true)
        }
      }
    }
  }

  /**
   * Receives the events that handleEvent dispatches through the multicaster.
   */
  interface IFirefoxListener : EventListener {
    fun tabDetached(actor: String)

    fun paused(event: ThreadInterrupted)

    fun frameUpdated(actor: String, destroyAll: Boolean)

    fun scriptAdded(script: Source)
  }
}
