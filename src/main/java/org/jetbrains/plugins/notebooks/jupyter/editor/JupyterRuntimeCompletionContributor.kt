package org.jetbrains.plugins.notebooks.jupyter.editor

import com.google.gson.JsonObject
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.diagnostic.logger
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.core.JupyterNotebookSession
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.message.JupyterMessage
import java.util.UUID
import java.util.concurrent.CountDownLatch

/** Completion from the running kernel: asks it to complete the statement at the caret and adds what it offers. */
class JupyterRuntimeCompletionContributor : CompletionContributor() {
  /** Released when the reply to the last request has been handled. */
  @Volatile
  var replyNotifier: CountDownLatch = CountDownLatch(1)
    private set

  /**
   * Sends a complete_request for the statement; its complete_reply adds each match that otherResults does
   * not hold yet (and records it there), then releases replyNotifier.
   */
  fun sendCompleteRequestMessage(session: JupyterNotebookSession, result: CompletionResultSet, otherResults: LinkedHashSet<String>,
                                 statementText: String, cursorPosition: Int, qualifier: String?, parent: PsiElement) {
    val notifier = CountDownLatch(1).also { replyNotifier = it }
    val messageId = UUID.randomUUID().toString()
    lateinit var listener: (JupyterMessage) -> Unit
    listener = { message ->
      if (message.messageType == "complete_reply" && message.parentMessageId == messageId) {
        session.removeMessageListener(listener)
        getCompletionMatches(message, qualifier, parent)?.filter { synchronized(otherResults) { otherResults.add(it) } }
          ?.forEach { result.addElement(LookupElementBuilder.create(it)) }
        notifier.countDown()
      }
    }
    session.addMessageListener(listener)
    val content = JsonObject().apply {
      addProperty("code", statementText)
      addProperty("cursor_pos", cursorPosition)
    }
    try {
      session.sendShellMessage("complete_request", content, messageId)
    }
    catch (e: Exception) {
      session.removeMessageListener(listener)
      throw e
    }
  }

  companion object {
    val LOG = logger<JupyterRuntimeCompletionContributor>()
  }
}
