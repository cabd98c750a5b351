package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/**
 * Provides backend timestamp sets for actions.
 */
interface BackendActionTimestampProvider {
  companion object {
    val EP: ExtensionPointName<BackendActionTimestampProvider> =
      ExtensionPointName(decode("", 54, intArrayOf(72, 74, 45, 57, 92, 116, 102)))

    // Each character is XOR-ed with the key and a rotating seven-entry mask
    private fun decode(encoded: String, key: Int, mask: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
      }
      return String(chars).intern()
    }
  }

  /**
   * Creates a timestamp set for the given data context.
   *
   * @param dataContext the retrieved data context
   */
  fun createSet(dataContext: DataContext): ActionTimestampSet

  /**
   * Creates a timestamp set for the given timestamp model.
   *
   * @param setModel the timestamp model retrieved from the client
   */
  fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet
}
