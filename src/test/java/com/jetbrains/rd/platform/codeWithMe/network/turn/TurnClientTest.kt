/*
 * Runs TurnClient against a small TURN peer built in the test from a loopback UDP socket and the
 * ice4j message classes. The client sends through a TurnSocket over a test UdpSocket, which routes
 * each incoming packet to the handler registered for its sender. The peer's answers are fixed: the
 * allocation needs a refresh at once, a refresh clears that need, and channel binds succeed except
 * toward port 9, which gets 403. One lifetime owns both sockets, and terminating it after each
 * test closes them and ends their receive threads.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.XorPeerAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

class TurnClientTest {
  private val lifetime = LifetimeDefinition()
  private val loopback = InetAddress.getLoopbackAddress()

  /** A TURN peer on this machine: grants an allocation of 0 seconds, refreshes for 600, refuses channels to port 9. */
  private val server = DatagramSocket(0, loopback).also { socket ->
    lifetime.onTermination { socket.close() }
    // A daemon thread, so a receive that is still blocked cannot keep the JVM alive.
    thread(isDaemon = true) {
      // The buffer is reused for every datagram, and each one is decoded before the next receive.
      val buffer = ByteArray(1500)
      while (!socket.isClosed) {
        val packet = DatagramPacket(buffer, buffer.size)
        // receive throws once the socket is closed, which ends the thread.
        runCatching { socket.receive(packet) }.onFailure { return@thread }
        val request = Message.decode(packet.data, 0, packet.length)
        val response = when (request.messageType) {
          // The mapped address is the client's own address, the relayed address is fixed at port
          // 50000, and a lifetime of 0 makes the allocation expire at once.
          Message.ALLOCATE_REQUEST -> MessageFactory.createAllocationResponse(
            request as org.ice4j.message.Request, TransportAddress(packet.socketAddress as InetSocketAddress, Transport.UDP),
            TransportAddress(loopback, 50000, Transport.UDP), 0)
          // A 600-second lifetime keeps the allocation valid for the rest of the test.
          Message.REFRESH_REQUEST -> MessageFactory.createRefreshResponse(600)
          else -> {
            // Every other request is taken for a channel bind, and getAddress needs the request's
            // transaction id to undo the XOR on the peer address.
            val peer = (request.getAttribute(Attribute.XOR_PEER_ADDRESS) as XorPeerAddressAttribute).getAddress(request.transactionID)
            // Port 9 is the one refused peer, which gives the 403 checked below.
            if (peer.port == 9) MessageFactory.createChannelBindErrorResponse(ErrorCodeAttribute.FORBIDDEN)
            else MessageFactory.createChannelBindResponse()
          }
        }
        // The response copies the request's transaction id so the client can pair the answer with
        // its request.
        response.transactionID = request.transactionID
        val bytes = response.encode(null)
        // The answer goes back to the address the request came from.
        socket.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
      }
    }
  }

  @AfterEach
  fun tearDown() {
    // Closes both sockets, which also stops their receive threads.
    lifetime.terminate()
  }

  @Test
  fun `allocates, refreshes the allocation and binds channels on a loopback TURN peer`() = runBlocking {
    // The client reaches the peer's loopback address through the TURN socket layer over the test
    // socket.
    val client = TurnClient(lifetime, TurnSocket(UdpSocket(lifetime)), server.localSocketAddress as InetSocketAddress)

    val allocation = client.allocate()
    assertEquals(50000, allocation.relayedAddress.port)
    // The granted lifetime was 0 seconds, so a refresh is due straight away.
    assertTrue(allocation.isRefreshRequired)
    client.refreshAllocation()
    // After a 600-second refresh, no refresh is due.
    assertFalse(allocation.isRefreshRequired)

    // 0x4000 is the lowest TURN channel number.
    client.channelBind(0x4000.toChar(), TransportAddress(loopback, 7000, Transport.UDP))
    assertEquals(7000, client.socket.peersByChannel.getValue(0x4000.toChar()).peerAddress.port)
    // channelBind suspends, so a nested runBlocking runs it inside the plain assertThrows lambda.
    val error = assertThrows<TurnError> {
      runBlocking { client.channelBind(0x4001.toChar(), TransportAddress(loopback, 9, Transport.UDP)) }
    }
    assertEquals(403, error.code)
    // A refused bind leaves no entry for its channel.
    assertFalse(0x4001.toChar() in client.socket.peersByChannel)
  }

  /** A loopback UDP socket that hands each packet to the handlers of its sender. */
  private class UdpSocket(lifetime: Lifetime) : IDatagramSocketWrapper {
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    /**
     * The receive thread reads this map while the test thread writes it, hence a concurrent map;
     * it holds one handler per sender address, and a later handler replaces an earlier one.
     */
    private val handlers = java.util.concurrent.ConcurrentHashMap<InetSocketAddress, (ByteArray) -> Unit>()
    override val localAddress: InetSocketAddress get() = socket.localSocketAddress as InetSocketAddress

    init {
      // The lifetime closes the socket, and the receive thread then exits on the failed receive.
      lifetime.onTermination { socket.close() }
      thread(isDaemon = true) {
        val buffer = ByteArray(1500)
        while (!socket.isClosed) {
          val packet = DatagramPacket(buffer, buffer.size)
          runCatching { socket.receive(packet) }.onFailure { return@thread }
          // The copy trims the data to the datagram's length and detaches it from the reused
          // buffer; packets from addresses with no handler are dropped.
          handlers[packet.socketAddress]?.invoke(packet.data.copyOf(packet.length))
        }
      }
    }

    override fun send(bytes: ByteArray, address: InetSocketAddress) = socket.send(DatagramPacket(bytes, bytes.size, address))

    override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
      handlers[address] = handler
      // The handler is removed when the caller's lifetime ends, not the socket's.
      lifetime.onTermination { handlers.remove(address) }
    }
  }
}
