/*
 * Wraps a variable name as an identifier, written and read as a single modified-UTF-8 string.
 * Equality comes from the data class, so equal names give equal identifiers.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

/**
 * A class that uniquely identifies Flask/FastAPI applications, DRF DefaultRouter in code.
 */
data class ObjectUID(val variableName: String) {
  companion object {
    val EXTERNALIZER: DataExternalizer<ObjectUID> = object : DataExternalizer<ObjectUID> {
      override fun save(out: DataOutput, value: ObjectUID) {
        // DataOutput.writeUTF throws if the encoded name exceeds 65535 bytes.
        out.writeUTF(value.variableName)
      }

      override fun read(`in`: DataInput): ObjectUID {
        return ObjectUID(`in`.readUTF())
      }
    }
  }
}
