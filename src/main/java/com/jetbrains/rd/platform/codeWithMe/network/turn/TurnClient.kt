/*
 * Matches TURN answers to requests through a table of futures keyed by transaction id. sendRequest
 * adds an entry and waits up to five seconds, and the packet handler installed at construction
 * completes the entry named by each decoded answer. refreshAllocation acts only on the allocation
 * that allocate stored. channelBind records the peer in the socket's channel table once the server
 * agrees.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.network.turn.data.AllocationInfo
import com.jetbrains.rd.platform.codeWithMe.network.turn.data.ChannelInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.withTimeoutOrNull
import org.ice4j.StunException
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.stack.TransactionID
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A TURN client over [socket]: allocates a relayed address on [server], refreshes the allocation and binds peers to
 * channels. Requests and answers are STUN messages (ice4j); an answer is matched to its request by transaction id.
 */
class TurnClient(private val lifetime: Lifetime, val socket: TurnSocket, private val server: InetSocketAddress) {
  val isKeepAliveThreadRunning = AtomicBoolean(false)

  /**
   * Null until the first successful allocate; while null, refreshAllocation does nothing.
   */
  @Volatile
  var activeAllocationOrNull: AllocationInfo? = null
    private set

  /**
   * An entry lives only while sendRequest waits, since its finally block removes it.
   */
  private val pendingRequests = ConcurrentHashMap<String, CompletableFuture<Message>>()

  init {
    socket.datagramSocket.adviseOnSpecificAddressPackets(lifetime, server) { bytes ->
      // the first two bits are zero in STUN messages, channel data starts with 0b01
      if (bytes.isNotEmpty() && bytes[0].toInt() and 0xC0 == 0) {
        try {
          val message = Message.decode(bytes, 0, bytes.size)
          // An answer with no waiting request, such as one arriving after a timeout, finds no
          // entry and is dropped.
          pendingRequests.remove(TransactionID.toString(message.transactionID))?.complete(message)
        }
        catch (e: StunException) {
          // A malformed packet is only logged, so the waiting request ends by timeout rather than
          // failing.
          logger.warn("Unreadable STUN message from $server", e)
        }
      }
    }
  }

  suspend fun allocate(): AllocationInfo {
    val response = sendRequest(MessageFactory.createAllocateRequest())
    // The relayed address is decoded with this answer's transaction id; a success answer without
    // that attribute throws.
    val relayed = (response.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as XorRelayedAddressAttribute).getAddress(response.transactionID)
    // The allocation gets a lifetime nested in the client's lifetime, plus the granted seconds.
    return AllocationInfo(relayed, LifetimeDefinition(lifetime), grantedSeconds(response)).also { activeAllocationOrNull = it }
  }

  suspend fun refreshAllocation() {
    val allocation = activeAllocationOrNull ?: return
    // The new grant goes to the stored allocation, defaulting to 600 seconds when the answer has
    // no lifetime attribute.
    allocation.refreshed(grantedSeconds(sendRequest(MessageFactory.createRefreshRequest())))
  }

  suspend fun channelBind(channelNumber: Char, peer: TransportAddress) {
    // The id is made here because the channel bind request and sendRequest must use the same
    // bytes.
    val transactionId = TransactionID.createNewTransactionID().bytes
    sendRequest(MessageFactory.createChannelBindRequest(channelNumber, peer, transactionId), transactionId)
    // The peer is recorded only after a success answer; an error or a timeout throws first.
    socket.peersByChannel[channelNumber] = ChannelInfo(channelNumber, peer)
  }

  private fun grantedSeconds(response: Message): Int =
    (response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: DEFAULT_ALLOCATION_SECONDS

  /** Sends [request] to the server and waits for its success answer; an error answer throws [TurnError]. */
  private suspend fun sendRequest(request: Request, transactionId: ByteArray = TransactionID.createNewTransactionID().bytes): Message {
    request.transactionID = transactionId
    val key = TransactionID.toString(transactionId)
    val answer = CompletableFuture<Message>()
    // The entry is registered before sending, so an answer that comes back quickly still finds it.
    pendingRequests[key] = answer
    try {
      socket.datagramSocket.send(request.encode(null), server)
      // A timeout gives null, which becomes an IOException naming the server and the request.
      val response = withTimeoutOrNull(RESPONSE_TIMEOUT_MILLIS) { SendRequestResponse(answer).await() }
                     ?: throw IOException("No answer from the TURN server $server to ${request.name}")
      if (Message.isErrorResponseType(response.messageType)) {
        val error = response.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
        // The code is 0 when the error answer has no error code attribute.
        throw TurnError(error?.errorCode?.code ?: 0, error?.reasonPhrase)
      }
      return response
    }
    finally {
      pendingRequests.remove(key)
    }
  }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    private const val DEFAULT_ALLOCATION_SECONDS = 600
    private const val RESPONSE_TIMEOUT_MILLIS = 5000L
  }
}
