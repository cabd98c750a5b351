/*
 * Exposes a quick-documentation session running on the host as a platform DocumentationTarget for
 * one editor id and offset. The session is started lazily over the frontend protocol model, and
 * the element info it returns feeds both the presentation and the documentation HTML. Link
 * resolution asks the same session for info by URL and wraps the answer in a new target that
 * shares this target's lifetime and session. Each target serves as its own pointer.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.getQuickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Taken from the provider only on first access, and only when no lifetime was passed to the
   * constructor.
   */
  private val newLifetime by lazy { provider.nextLifetime }

  val lifetime: Lifetime
    get() {
      return initialLifetime ?: newLifetime
    }

  /**
   * LAZY start means no host call happens until the first await, and the Deferred keeps the result
   * so later awaits reuse one session.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> =
    scope.async(start = CoroutineStart.LAZY) {
      val host = provider.project.getFrontendProjectSession().getProtocolModel().getQuickDocHostModel()
      val model = host.startQuickDocSession
      val req = SessionRequest(editorId, offset)
      var result = model.startSuspending(lifetime, req)
      // Stores the initial info for the presentation getters, which cannot suspend and so cannot
      // await the session themselves.
      computedQuickDocInfo = result?.initialInfo
      result
    }

  /**
   * This initializer runs after the Deferred is built, but the lazy coroutine has not started yet,
   * so it cannot overwrite a stored result.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A dead lifetime yields null before the session is started or awaited, even when a session
    // was supplied at construction.
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info supplied at construction wins; otherwise this may start the session to read its initial
    // info.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  /**
   * Returning this means dereferencing gives back the same instance, with any session it has
   * already started.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      private val presentableTextKey = ""

      override val backgroundColor: Color?
        get() = null
      override val icon: Icon?
        get() = null
      override val presentableText: String
        get() = PlatformFrontendSplitBundle.message(presentableTextKey)
      override val presentableTextAttributes: TextAttributes?
        get() = null
      override val containerText: String?
        get() = null
      override val containerTextAttributes: TextAttributes?
        get() = null
      override val locationText: String?
        get() {
          // Stays null until the session has produced info, unless info was supplied at
          // construction.
          val elementInfo = initialElementInfo ?: computedQuickDocInfo
          return elementInfo?.locationText
        }
      override val locationIcon: Icon?
        get() {
          val elementInfo = initialElementInfo ?: computedQuickDocInfo
          return elementInfo?.locationIcon?.let { fromModel(it) }
        }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // If the info, its description or the highlighted HTML is null, the async result is null
      // documentation.
      val elementInfo: QuickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = elementInfo.descriptionHtml ?: return@asyncDocumentation null
      DocumentationResult.documentation(RichTextHtmlUtils.highlightAttributedParts(descriptionHtml)
                                          ?: return@asyncDocumentation null)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The new target receives this lifetime, session and fetched info, so it serves the link
    // without starting another session.
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    return LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(
        provider,
        editorId,
        offset,
        lifetime,
        session,
        info))
  }

}
