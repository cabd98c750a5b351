/*
 * Runs one runtime completion request as a Callable. call() passes the statement text, the caret
 * position within that statement, the qualifier and the PSI parent to the contributor's
 * sendCompleteRequestMessage, then waits on the contributor's replyNotifier. Interruption, a
 * closed websocket client, a REST error response and a refused connection end the call quietly.
 * Any other throwable is logged as a warning.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.psi.PsiElement

import java.net.ConnectException
import java.util.concurrent.Callable

import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterRestClientErrorResponseException
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterWebSockerClientClosedException
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.core.JupyterNotebookSession

internal class CompletionRequestCall(private val contributor: JupyterRuntimeCompletionContributor,
                                     private val session: JupyterNotebookSession,
                                     private val result: CompletionResultSet,
                                     private val otherResults: LinkedHashSet<String>,
                                     private val statementText: String,
                                     private val caretOffset: Int,
                                     private val startOffset: Int,
                                     private val qualifier: String?,
                                     private val parent: PsiElement) : Callable<Unit> {
  override fun call() {
    try {
      // The offset is rebased to the start of statementText; for example, caretOffset 120 with
      // startOffset 100 sends 20.
      contributor.sendCompleteRequestMessage(session, result, otherResults, statementText, caretOffset - startOffset, qualifier, parent)
      // An InterruptedException raised while waiting here is caught below and ends the call
      // without logging.
      contributor.replyNotifier.await()
    } catch (t: Throwable) {
      // expected connection and interruption failures are silently ignored
      when (t) {
        is InterruptedException,
        is JupyterWebSockerClientClosedException,
        is JupyterRestClientErrorResponseException,
        is ConnectException -> return
        else -> JupyterRuntimeCompletionContributor.LOG.warn("Failed to send Jupyter completion message:", t)
      }

    }
  }
}
