/*
 * Turns the "matches" array of a kernel message into completion strings. Entries starting with %
 * are dropped, and the typed qualifier and a following dot are cut off. Inside a Python literal a
 * trailing quote is trimmed. The result keeps the original order without duplicates or empty
 * strings, and null is returned when the message has no matches array.
 */
@file:JvmName("JupyterRuntimeCompletionContributorKt")

package org.jetbrains.plugins.notebooks.jupyter.editor

import com.google.gson.JsonArray
import com.intellij.psi.PsiElement
import com.jetbrains.python.psi.PyLiteralExpression

import org.jetbrains.plugins.notebooks.jupyter.connections.execution.message.JupyterMessage

fun getCompletionMatches(message: JupyterMessage, qualifier: String?, parent: PsiElement): List<String>? {
  return (message.messageContent["matches"] as? JsonArray)?.run {
    val qualifierLength = qualifier?.length ?: 0
    val isInsideLiteral = parent is PyLiteralExpression

    asSequence()
        .map { it.toString() }
        .mapNotNull {
          // drop the surrounding JSON quotes
          var completion = it.substring(1, it.length - 1).trim()
          if (completion.startsWith("%"))
            return@mapNotNull null

          if (qualifier != null) {
            if (completion.startsWith(qualifier)) {
              // For example, with qualifier "os" the match "os.path" becomes ".path" here, then
              // "path" after the dot step.
              completion = completion.substring(qualifierLength)
            }
            if (completion.startsWith(".")) {
              completion = completion.substring(1)
            }
          }

          if (isInsideLiteral) {
            // An escaped quote takes two characters in the JSON text, so both are dropped; for
            // example, abc\" becomes abc.
            if (completion.endsWith("\\\"")){
              completion = completion.dropLast(2)
            } else if (completion.endsWith("'") || completion.endsWith("\"")) {
              completion = completion.substring(0, completion.length - 1)
            }
          }

          if (completion.isEmpty()) null else completion
        }
        .toList()
        .distinct()
  }
}
