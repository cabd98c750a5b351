/*
 * Wraps a ByteChannel so that bytes written to it are compressed as raw deflate data, and bytes
 * read from it are inflated, before they reach the caller. Writes copy from the caller's buffer
 * into writeBuffer, pass through deflateStream to the underlying channel and are counted in
 * rawBytesWritten. Reads pull inflated bytes from inflateStream into readBuffer, copy them into
 * the caller's buffer and count them in rawBytesRead. Each read, write and close first fetches a
 * states array through a call site that is bootstrapped lazily and kept in a shared 19-cell atomic
 * array; when that array is null, the counts the operations return change. The channel name and
 * the log texts come from a string table that is unpacked once and decoded on demand.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.channel

import com.jetbrains.rd.ide.model.CallSiteBootstrap
import com.jetbrains.rd.platform.codeWithMe.protocol.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.NamedTransportEntity
import java.io.EOFException
import java.io.IOException
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.Channels
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

/**
 * compressionLevel goes straight to the Deflater, so the usual java.util.zip range applies: 0 to
 * 9, or -1 for the default. Both streams use nowrap mode, so the peer must send and expect raw
 * deflate data with no zlib header or checksum.
 */
class CompressingByteChannel(private val id: String, private val underlying: ByteChannel, compressionLevel: Int = 1) : ByteChannel, GatheringByteChannel, NamedTransportEntity {
  /**
   * Reads compressed bytes from the underlying channel through a blocking stream adapter with a 64
   * KiB input buffer, and inflates them in nowrap mode.
   */
  private val inflateStream = InflaterInputStream(Channels.newInputStream(underlying), Inflater(true), 64 * 1024)
  /**
   * Held as a field so that close can call end on it and free its native memory once the stream is
   * finished.
   */
  private val deflater = Deflater(compressionLevel, true)
  /**
   * The last argument turns on sync flush, so deflateStream.flush pushes every byte compressed so
   * far to the underlying channel instead of leaving it inside the deflater.
   */
  private val deflateStream = DeflaterOutputStream(Channels.newOutputStream(underlying), deflater, 64 * 1024, true)
  /**
   * readBuffer and writeBuffer are staging arrays shared by every call. They cap each read or
   * single write at 65536 bytes, and calls of the same kind must not overlap.
   */
  private val readBuffer = ByteArray(64 * 1024)
  private val writeBuffer = ByteArray(64 * 1024)

  /**
   * Counts uncompressed bytes accepted from callers, not the compressed bytes sent. doWrite adds
   * to it only after deflateStream.write returns.
   */
  var rawBytesWritten = 0L
    private set
  /**
   * Counts inflated bytes copied into callers' buffers, and only on the path where states is
   * non-null.
   */
  var rawBytesRead = 0L
    private set

  /**
   * The decoded prefix is joined to the caller's id; appending the empty literal leaves the result
   * unchanged.
   */
  override val name = decodeString(-864013440 - -30177, -864013440 - -31969, 90324026227437L.toInt()) + id + ""

  override fun close() {
    // States are fetched before finishing, because they decide whether an ExecutionException is
    // rethrown.
    val states = linkStates0(-3920208353055582210L, 122853188094519L)

    // finish writes the rest of the compressed data and the end-of-stream marker. An IOException
    // is only logged, so the deflater and the channel below are still released.
    try { deflateStream.finish() }
    catch (e: IOException) { logger.debug(this@CompressingByteChannel.name + decodeString(56491170 - (-7448).toChar().code, -56491170 - -(-1504).toChar().code, 122853188094519L.toInt()) + e.message, e) }
    catch (e: ExecutionException) {
      // The exception is rethrown when no states were linked or when its cause is not an
      // IOException; in every other case it is logged like an IOException.
      if (states == null || e.cause !is IOException) throw e
      logger.debug(this@CompressingByteChannel.name + decodeString(56491170 - (-7451).toChar().code, -56491170 - -(-25215).toChar().code, 122853188094519L.toInt()) + e.message, e)
    }
    // After end the deflater can no longer be used, so any write after close fails; close must be
    // the last call.
    deflater.end()
    // Closing the underlying channel also ends both stream adapters, which share it.
    underlying.close()
  }

  /**
   * Reports only the state of the underlying channel; the compression streams keep no open flag of
   * their own.
   */
  override fun isOpen(): Boolean = underlying.isOpen

  override fun read(dst: ByteBuffer?): Int {
    // Looked up before the null check, because a null dst is tolerated only when states is
    // non-null.
    val states = linkStates4(-7573497537254324093L, 132919214576970L)

    try {
      // With states present, a null destination returns 0 and leaves the stream untouched. With
      // states null, the dst!! on the next line throws a NullPointerException.
      if (states != null && dst == null) return 0
      val available = dst!!.remaining()
      // The request is the smaller of the space left in dst and readBuffer. With 100000 bytes free
      // it is 65536, and with 0 bytes free it is 0, so the read below returns 0 at once.
      val size = minOf(available, readBuffer.size)
      // Blocks until at least one inflated byte is ready or the compressed stream ends, and
      // returns -1 at the end.
      val read = inflateStream.read(readBuffer, 0, size)
      // On this path the count is returned, but the bytes are not copied into dst and rawBytesRead
      // stays the same.
      if (states == null) return read
      // A result of -1 skips the copy and is passed back, so callers see end of stream the usual
      // way.
      if (read >= 0) {
        dst.put(readBuffer, 0, read)
        rawBytesRead += read
      }
      return read
    }
    catch (e: EOFException) {
      logger.debug(this@CompressingByteChannel.name + decodeString(1433250450 + (-25553).toChar().code, 1433250450 + (-25824).toChar().code, 132919214576970L.toInt()) + e.message, e)
      return -1
    }
  }

  /**
   * Handles srcs[offset until offset + length] in order, calling doWrite without a flush for each.
   * It stops at the first buffer that still has bytes left, and then flushes once. With sizes 10,
   * 70000 and 5, it takes 10 and then 65536 bytes, stops with 4464 left in the second buffer, and
   * returns 65546.
   */
  override fun write(srcs: Array<ByteBuffer>, offset: Int, length: Int): Long {
    // When this is null, the loop returns after the first buffer, before the flush on the line
    // after the loop.
    val states = linkStates9(7146285416468643146L, 75073244520579L)

    var bytesWritten = 0L
    for (i in offset until offset + length) {
      // doWrite may copy less than a buffer holds (at most 65536 bytes), so the remaining check
      // below decides whether to go on.
      bytesWritten += doWrite(srcs[i], false)
      if (states == null) return bytesWritten
      val hasRemaining = try {
        srcs[i].hasRemaining()
      }
      catch (e: RuntimeException) {
        // Failures are handed through the linked call sites before being rethrown
        val linked = try { throw linkError11(e, 7261393108336629061L, 75073244520579L) }
        catch (problem: RuntimeException) { problem }
        // linkError11's result is thrown and caught back only if it is a RuntimeException; any
        // other exception leaves write at that point. The caught value is then passed to
        // linkError12, and whatever that returns is thrown.
        throw linkError12(linked, 7261393108336629061L, 75073244520579L)
      }
      // Stopping here keeps the buffers in order: a later buffer is never compressed ahead of
      // bytes left in an earlier one. The caller must call again for the rest.
      if (hasRemaining) break
    }
    // A single sync flush after the loop sends the compressed data of all buffers together, not
    // one flush per buffer.
    deflateStream.flush()
    return bytesWritten
  }

  /**
   * Covers the whole array: offset 0 and every element.
   */
  override fun write(srcs: Array<ByteBuffer>) = write(srcs, 0, srcs.size)

  /**
   * A single-buffer write flushes right away, so the peer can inflate the data without waiting for
   * a later write.
   */
  override fun write(src: ByteBuffer?): Int = doWrite(src, true)

  /**
   * Copies at most 65536 bytes from src, compresses them, and flushes only when flush is true.
   * With states non-null it returns the number of bytes taken. With states null it returns 1 when
   * flush is true and 0 otherwise, whatever the size.
   */
  private fun doWrite(src: ByteBuffer?, flush: Boolean): Int {
    val states = linkStates13(-5739368411732365761L, 99130489746422L)

    // A null src with states present is a no-op returning 0; with states null, src!! throws a
    // NullPointerException.
    if (states != null && src == null) return 0
    val available = src!!.remaining()
    // For a src with 200000 bytes remaining, this call takes 65536 and leaves 134464 for later
    // calls, so callers must loop until src is empty.
    val size = minOf(available, writeBuffer.size)
    try {
      // The position of src moves forward before compression. If the deflate write then fails,
      // those bytes are already gone from src.
      src.get(writeBuffer, 0, size)
      // An IOException from here is not caught by the RuntimeException handler below, so it
      // reaches the caller unchanged.
      deflateStream.write(writeBuffer, 0, size)
      rawBytesWritten += size
      if (states == null) return if (flush) 1 else 0
      // The gathering write flushes once by itself, so the no-flush path returns before the flush
      // block.
      if (!flush) return size
    }
    catch (e: RuntimeException) {
      // This wraps exceptions the same way as the gathering write: linkError16's result is kept
      // only if it is a RuntimeException, and is then passed through linkError17.
      val linked = try { throw linkError16(e, -5210461492437252560L, 99130489746422L) }
      catch (problem: RuntimeException) { problem }
      throw linkError17(linked, -5210461492437252560L, 99130489746422L)
    }
    try {
      // A sync flush pushes this chunk's compressed bytes onto the underlying channel before the
      // count is returned.
      deflateStream.flush()
      return size
    }
    catch (e: RuntimeException) {
      // A RuntimeException from the flush goes only through linkError17, not through linkError16.
      throw linkError17(e, -5210461492437252560L, 99130489746422L)
    }
  }

  // Each call site is bootstrapped once and cached, together with any linkage failure
  private fun linkStates0(p0: Long, p1: Long): Array<ConnectionState>? {
    // Cell 0 is checked first. On a miss, the site is bootstrapped with an empty name and
    // statesType, and a LinkageError is stored in place of a site. After that, get on the cell
    // rethrows that same error and no new bootstrap is tried.
    val site = CallSiteCache.cells.get(0) ?: try {
      CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", statesType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(0, null, error) }
    // invokeExact needs the exact (long, long) to array type. site() has already checked that the
    // target's type equals statesType.
    return (site.get() as CallSite).target.invokeExact(p0, p1) as Array<ConnectionState>?
  }

  /**
   * The bootstrap handle is cached in cell 1. A reflective lookup failure is turned into a
   * LinkageError by failure and stored, so every later call throws it again.
   */
  private fun bootstrapHandle(): MethodHandle {
    val site = CallSiteCache.cells.get(1) ?: try {
      CallSiteCache.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java, "", bootstrapType()), null)
    }
    catch (problem: ReflectiveOperationException) { CallSiteCache.keep(1, null, CallSiteCache.failure(problem)) }
    catch (error: LinkageError) { CallSiteCache.keep(1, null, error) }
    return site.get() as MethodHandle
  }

  /**
   * Builds the standard invokedynamic bootstrap shape: (Lookup, String, MethodType) returning
   * CallSite.
   */
  private fun bootstrapType(): MethodType {
    val arguments = arrayOf(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java)
    return MethodType.methodType(CallSite::class.java, arguments)
  }

  /**
   * Long::class.java is the primitive long type in Kotlin, which matches the primitive arguments
   * passed to invokeExact.
   */
  private fun statesType(): MethodType {
    val arguments = arrayOf(Long::class.java, Long::class.java)
    return MethodType.methodType(Array<ConnectionState>::class.java, arguments)
  }

  /**
   * Type of every linkError site: any object plus two primitive longs, returning an Exception.
   */
  private fun exceptionType(): MethodType {
    val arguments = arrayOf(Any::class.java, Long::class.java, Long::class.java)
    return MethodType.methodType(Exception::class.java, arguments)
  }

  private fun linkError1(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(2) ?: try {
      CallSiteCache.keep(2, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(2, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError2(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(3) ?: try {
      CallSiteCache.keep(3, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(3, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError3(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(4) ?: try {
      CallSiteCache.keep(4, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(4, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Same pattern as linkStates0, using cell 5; read calls it before each read.
   */
  private fun linkStates4(p0: Long, p1: Long): Array<ConnectionState>? {
    val site = CallSiteCache.cells.get(5) ?: try {
      CallSiteCache.keep(5, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", statesType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(5, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1) as Array<ConnectionState>?
  }

  private fun linkError5(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(6) ?: try {
      CallSiteCache.keep(6, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(6, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError6(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(7) ?: try {
      CallSiteCache.keep(7, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(7, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError7(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(8) ?: try {
      CallSiteCache.keep(8, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(8, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError8(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(9) ?: try {
      CallSiteCache.keep(9, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(9, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Same pattern, using cell 10; the gathering write calls it once per call, not once per buffer.
   */
  private fun linkStates9(p0: Long, p1: Long): Array<ConnectionState>? {
    val site = CallSiteCache.cells.get(10) ?: try {
      CallSiteCache.keep(10, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", statesType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(10, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1) as Array<ConnectionState>?
  }

  private fun linkError10(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(11) ?: try {
      CallSiteCache.keep(11, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(11, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Uses cell 12; in the gathering write its result is thrown and caught back before it goes to
   * linkError12.
   */
  private fun linkError11(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(12) ?: try {
      CallSiteCache.keep(12, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(12, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError12(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(13) ?: try {
      CallSiteCache.keep(13, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(13, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Uses cell 14; doWrite calls it, so a gathering write fetches states again for each buffer.
   */
  private fun linkStates13(p0: Long, p1: Long): Array<ConnectionState>? {
    val site = CallSiteCache.cells.get(14) ?: try {
      CallSiteCache.keep(14, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", statesType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(14, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1) as Array<ConnectionState>?
  }

  private fun linkError14(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(15) ?: try {
      CallSiteCache.keep(15, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(15, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  private fun linkError15(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(16) ?: try {
      CallSiteCache.keep(16, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(16, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Uses cell 17; it is the first of the two wrappers for RuntimeExceptions thrown while copying
   * or compressing in doWrite.
   */
  private fun linkError16(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(17) ?: try {
      CallSiteCache.keep(17, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(17, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Uses cell 18; it is the last step for failures in doWrite, and it also handles flush failures
   * directly.
   */
  private fun linkError17(p0: Any?, p1: Long, p2: Long): Exception {
    val site = CallSiteCache.cells.get(18) ?: try {
      CallSiteCache.keep(18, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
    }
    catch (error: LinkageError) { CallSiteCache.keep(18, null, error) }
    return (site.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
  }

  /**
   * Holds either a linked value or the LinkageError from linking it. get rethrows the stored
   * error, so a failed link fails the same way on every call.
   */
  private class CallSiteCache private constructor(private val value: Any?, private val error: LinkageError?) {
    fun get(): Any? = if (error != null) throw error else value

    companion object {
      /**
       * There are 19 cells: cell 0 for linkStates0, cell 1 for the bootstrap handle, and cells 2
       * to 18 for the other linkers, one cell each.
       */
      val cells = AtomicReferenceArray<CallSiteCache>(19)

      fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteCache {
        // compareAndSet writes only into an empty cell. When two threads race, the first result
        // stored wins, and the loser returns the winner's entry below, so every caller uses the
        // same site.
        cells.compareAndSet(cell, null, CallSiteCache(value, error))
        // Never null here, because either this thread or an earlier one has just filled the cell.
        return cells.get(cell)!!
      }

      /**
       * parameters are the lookup, the name and the expected MethodType, in that order. A result
       * that is not a CallSite, or whose target type differs from the expected type, is rejected.
       */
      fun site(bootstrap: MethodHandle, vararg parameters: Any?): Any? {
        try {
          val site = bootstrap.invokeWithArguments(*parameters)
          if (site !is CallSite) throw ClassCastException()
          if (site.target.type() != parameters[2 /* callType */]) throw WrongMethodTypeException()
          return site
        }
        catch (error: Error) { throw error }
        catch (problem: Throwable) { throw BootstrapMethodError(problem) }
      }

      fun constant(bootstrap: MethodHandle, vararg parameters: Any?): Any? {
        try {
          val bootstrapType = bootstrap.type()
          if (bootstrapType.parameterCount() < 2 || bootstrapType.parameterType(0) != MethodHandles.Lookup::class.java)
            throw BootstrapMethodError()
          return MethodHandles.identity(parameters[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*parameters))
        }
        catch (error: Error) { throw error }
        catch (problem: Throwable) { throw BootstrapMethodError(problem) }
      }

      /**
       * A LinkageError cause is returned as it is. Otherwise the exception type picks the error:
       * for example, a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
       * is that exception. Any type not listed becomes an IncompatibleClassChangeError.
       */
      fun failure(original: ReflectiveOperationException): LinkageError {
        if (original.cause is LinkageError) return original.cause as LinkageError
        var result: LinkageError = IncompatibleClassChangeError(original.message)
        if (original is IllegalAccessException) result = IllegalAccessError(original.message)
        if (original is NoSuchMethodException) result = NoSuchMethodError(original.message)
        if (original is NoSuchFieldException) result = NoSuchFieldError(original.message)
        result.initCause(original.cause ?: original)
        return result
      }

      fun pass(thrown: Throwable): RuntimeException { throw thrown }
    }
  }

  companion object {
    /**
     * Filled by the init block with 8 entries; decodeString reads them by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Starts empty and is filled one index at a time by decodeString, so each entry is decoded at
     * most once.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table from its two packed sources
    init {
      val chunk = arrayOfNulls<String>(8)
      var count = 0
      var slot = ""
      var cellCount = slot.length
      var repeats = 2
      var index = -1
      var key = 62
      var secondPart = false
      // Each pass reads a segment of the current source, XORs every character with key xor a mask
      // that cycles through seven values, and interns the result. The next segment's length is the
      // character that follows. When the first source runs out, the loop switches to the second
      // source with a new key and a starting length of 4, and it stops when the second source runs
      // out.
      while (true) {
        index++
        val cellItems = slot.substring(index, index + repeats).toCharArray()
        var cellIndex = 0
        do {
          val mask = when (cellIndex % 7) {
            0 -> 75
            1 -> 100
            2 -> 20
            3 -> 89
            4 -> 19
            5 -> 73
            else -> 47
          }
          cellItems[cellIndex] = (cellItems[cellIndex].code xor (key xor mask)).toChar()
          cellIndex++
        } while (cellIndex < cellItems.size)
        chunk[count++] = String(cellItems).intern()
        index += repeats
        if (index < cellCount) {
          repeats = slot[index].code
          continue
        }
        if (secondPart) break
        slot = ""
        cellCount = slot.length
        repeats = 4
        index = -1
        key = 23
        secondPart = true
      }
      encodedStrings = chunk
      decodedStrings = arrayOfNulls(8)
    }

    private fun passThrough(e: Exception): Exception = e

    /**
     * The index comes from type xor seed xor a fixed value, masked to 16 bits, and must fall in 0
     * to 7 or the array access throws. The first character's low byte picks a value from the
     * table, and that value is subtracted from each of the two low bytes of key xor seed to give
     * the starting keys.
     */
    private fun decodeString(type: Int, key: Int, seed: Int): String {
      val index = (type xor seed xor 0xffffd38e.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val line = encodedStrings[index]!!.toCharArray()
        val indexed = when (line[0].code and 0xff) {
          0 -> 98
          1 -> 114
          2 -> 112
          3 -> 111
          4 -> 132
          5 -> 173
          6 -> 106
          7 -> 158
          8 -> 21
          9 -> 172
          10 -> 218
          11 -> 34
          12 -> 209
          13 -> 84
          14 -> 212
          15 -> 32
          16 -> 157
          17 -> 40
          18 -> 12
          19 -> 170
          20 -> 97
          21 -> 189
          22 -> 204
          23 -> 220
          24 -> 161
          25 -> 164
          26 -> 16
          27 -> 17
          28 -> 131
          29 -> 198
          30 -> 69
          31 -> 213
          32 -> 240
          33 -> 147
          34 -> 228
          35 -> 149
          36 -> 238
          37 -> 99
          38 -> 52
          39 -> 70
          40 -> 152
          41 -> 90
          42 -> 130
          43 -> 174
          44 -> 136
          45 -> 124
          46 -> 185
          47 -> 37
          48 -> 141
          49 -> 51
          50 -> 60
          51 -> 235
          52 -> 66
          53 -> 78
          54 -> 105
          55 -> 88
          56 -> 77
          57 -> 148
          58 -> 25
          59 -> 184
          60 -> 22
          61 -> 150
          62 -> 119
          63 -> 62
          64 -> 48
          65 -> 116
          66 -> 28
          67 -> 239
          68 -> 249
          69 -> 24
          70 -> 229
          71 -> 140
          72 -> 64
          73 -> 3
          74 -> 179
          75 -> 71
          76 -> 129
          77 -> 63
          78 -> 5
          79 -> 108
          80 -> 207
          81 -> 163
          82 -> 20
          83 -> 56
          84 -> 241
          85 -> 31
          86 -> 202
          87 -> 208
          88 -> 57
          89 -> 0
          90 -> 159
          91 -> 224
          92 -> 74
          93 -> 255
          94 -> 145
          95 -> 192
          96 -> 203
          97 -> 29
          98 -> 214
          99 -> 4
          100 -> 11
          101 -> 125
          102 -> 194
          103 -> 187
          104 -> 61
          105 -> 191
          106 -> 177
          107 -> 50
          108 -> 67
          109 -> 89
          110 -> 201
          111 -> 59
          112 -> 137
          113 -> 215
          114 -> 221
          115 -> 182
          116 -> 200
          117 -> 53
          118 -> 156
          119 -> 6
          120 -> 95
          121 -> 143
          122 -> 107
          123 -> 206
          124 -> 133
          125 -> 10
          126 -> 151
          127 -> 101
          128 -> 27
          129 -> 254
          130 -> 167
          131 -> 244
          132 -> 13
          133 -> 93
          134 -> 134
          135 -> 231
          136 -> 226
          137 -> 250
          138 -> 242
          139 -> 79
          140 -> 47
          141 -> 139
          142 -> 65
          143 -> 73
          144 -> 232
          145 -> 9
          146 -> 109
          147 -> 81
          148 -> 155
          149 -> 135
          150 -> 142
          151 -> 94
          152 -> 33
          153 -> 193
          154 -> 245
          155 -> 91
          156 -> 126
          157 -> 26
          158 -> 169
          159 -> 252
          160 -> 83
          161 -> 153
          162 -> 102
          163 -> 44
          164 -> 123
          165 -> 8
          166 -> 42
          167 -> 86
          168 -> 85
          169 -> 49
          170 -> 36
          171 -> 166
          172 -> 96
          173 -> 186
          174 -> 127
          175 -> 39
          176 -> 253
          177 -> 183
          178 -> 168
          179 -> 233
          180 -> 87
          181 -> 211
          182 -> 197
          183 -> 14
          184 -> 180
          185 -> 82
          186 -> 162
          187 -> 55
          188 -> 110
          189 -> 181
          190 -> 45
          191 -> 234
          192 -> 251
          193 -> 160
          194 -> 19
          195 -> 46
          196 -> 1
          197 -> 237
          198 -> 7
          199 -> 165
          200 -> 178
          201 -> 23
          202 -> 246
          203 -> 103
          204 -> 121
          205 -> 2
          206 -> 247
          207 -> 115
          208 -> 205
          209 -> 236
          210 -> 30
          211 -> 72
          212 -> 128
          213 -> 54
          214 -> 222
          215 -> 248
          216 -> 176
          217 -> 58
          218 -> 122
          219 -> 199
          220 -> 15
          221 -> 68
          222 -> 171
          223 -> 175
          224 -> 38
          225 -> 243
          226 -> 146
          227 -> 216
          228 -> 43
          229 -> 230
          230 -> 196
          231 -> 190
          232 -> 210
          233 -> 188
          234 -> 195
          235 -> 217
          236 -> 117
          237 -> 100
          238 -> 35
          239 -> 120
          240 -> 41
          241 -> 225
          242 -> 154
          243 -> 92
          244 -> 219
          245 -> 76
          246 -> 118
          247 -> 223
          248 -> 75
          249 -> 113
          250 -> 80
          251 -> 227
          252 -> 104
          253 -> 144
          254 -> 18
          else -> 138
        }

        val mixed = key xor seed
        // With a mixed value of 0x1234 and a looked-up value of 0x50, second = 0x34 - 0x50 = -28,
        // which wraps to 228, and first = 0x12 - 0x50 = -62, which wraps to 194.
        var second = (mixed and 0xff) - indexed
        if (second < 0) second += 256
        var first = ((mixed and 0xffff) ushr 8) - indexed
        if (first < 0) first += 256
        // Even positions use second and odd positions use first. After each character, its key is
        // rotated right by 3 within a byte and XORed with the decoded character, so every
        // character depends on the one two places before it.
        for (s in line.indices) {
          if (s % 2 == 0) {
            line[s] = (line[s].code xor second).toChar()
            second = (((second ushr 3) or (second shl 5)) xor line[s].code) and 0xff
          }
          else {
            line[s] = (line[s].code xor first).toChar()
            first = (((first ushr 3) or (first shl 5)) xor line[s].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index return the stored string without
        // decoding it again.
        decodedStrings[index] = String(line).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
