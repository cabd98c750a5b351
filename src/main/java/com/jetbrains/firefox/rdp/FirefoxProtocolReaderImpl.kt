/*
 * Turns reply and event packets of the browser's debugging protocol into maps, lists and small
 * result classes. Each packet-level reader passes the reader to readBody, which collects the
 * remaining name/value pairs of an object that is already open. readValue converts each value into
 * nested LinkedHashMaps, ArrayLists, strings, booleans, null or doubles. The typed readers then
 * take fields such as actor, url and sources out of that map.
 */
package com.jetbrains.firefox.rdp

import com.google.gson.stream.JsonToken
import com.jetbrains.firefox.SetBreakpointResult
import org.jetbrains.io.JsonReaderEx

/** A script the browser announced. */
class Source(val actor: String?, val url: String?)

/** A thread stopped: the fields of the "paused" packet (why, frame, the pause actor). */
class ThreadInterrupted(val values: Map<String, Any?>)

/**
 * Reads the reply packets of the browser's debugging protocol. A body reader reads the rest of a packet object whose
 * first name ([firstName], when not null) was already read; a value reader reads one object value.
 */
class FirefoxProtocolReaderImpl {
  fun readAttachToTabResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  fun readThreadInterrupted(reader: JsonReaderEx, firstName: String?): ThreadInterrupted = ThreadInterrupted(readBody(reader, firstName))

  /**
   * The actor field must be a string; when it is missing or null, the cast throws.
   */
  fun readSetBreakpointResult(reader: JsonReaderEx, firstName: String?): SetBreakpointResult =
    SetBreakpointResult(readBody(reader, firstName)["actor"] as String)

  /**
   * A missing or null sources field yields an empty list; each entry becomes a Source whose actor
   * and url may be null.
   */
  @Suppress("UNCHECKED_CAST")
  fun readSourcesResult(reader: JsonReaderEx, firstName: String?): List<Source> =
    (readBody(reader, firstName)["sources"] as List<Map<String, Any?>>? ?: emptyList()).map(::toSource)

  fun readSourceResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  fun readFramesResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  fun readPrototypeAndPropertiesResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  fun readPropertyResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  fun readPrototypeResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  fun readListTabsResult(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readBody(reader, firstName)

  /**
   * Unlike the body readers, this one reads one whole object value from the reader's current token
   * and ignores firstName.
   */
  @Suppress("UNCHECKED_CAST")
  fun readBindings(reader: JsonReaderEx, firstName: String?): Map<String, Any?> = readValue(reader) as Map<String, Any?>

  @Suppress("UNCHECKED_CAST")
  fun readSource(reader: JsonReaderEx, firstName: String?): Source = toSource(readValue(reader) as Map<String, Any?>)

  private fun toSource(values: Map<String, Any?>) = Source(values["actor"] as String?, values["url"] as String?)

  private fun readBody(reader: JsonReaderEx, firstName: String?): Map<String, Any?> {
    val values = LinkedHashMap<String, Any?>()
    // firstName stands for a name the caller already consumed; names are then read until
    // nextNameOrNull returns null. A repeated name keeps its last value, and the map keeps the
    // order the packet had.
    var name = firstName ?: reader.nextNameOrNull()
    while (name != null) {
      values[name] = readValue(reader)
      name = reader.nextNameOrNull()
    }
    return values
  }

  /**
   * Numbers of every form come back as Double, so a line of 3 reads as 3.0; any token not listed
   * here is also read with nextDouble.
   */
  private fun readValue(reader: JsonReaderEx): Any? = when (reader.peek()) {
    JsonToken.BEGIN_OBJECT -> {
      reader.beginObject()
      val values = LinkedHashMap<String, Any?>()
      while (reader.hasNext()) values[reader.nextName()] = readValue(reader)
      reader.endObject()
      values
    }
    JsonToken.BEGIN_ARRAY -> {
      reader.beginArray()
      val values = ArrayList<Any?>()
      while (reader.hasNext()) values.add(readValue(reader))
      reader.endArray()
      values
    }
    JsonToken.STRING -> reader.nextString()
    JsonToken.BOOLEAN -> reader.nextBoolean()
    JsonToken.NULL -> reader.nextNull()
    else -> reader.nextDouble()
  }
}
