package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.crumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.textControlModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that starts a new crumb session at [offset] in the editor's text control model, if there is one.
 */
internal fun computeCrumbsCoroutine(editor: Editor, offset: Int): suspend CoroutineScope.() -> Unit = {
  editor.textControlModel?.crumbsSession?.set(CrumbSession(offset, 0))
}
