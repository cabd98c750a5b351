package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

/**
 * The project's quick documentation in editors bound to the backend: a target for each request, each living
 * until the next request (or the project) ends it.
 */
class ThinClientEditorDocumentationTargetProvider(val project: Project) : Disposable {
  private val lifetimes = SequentialLifetimes(createLifetime())

  val nextLifetime: Lifetime
    get() = lifetimes.next()

  fun documentationTarget(editorId: TextControlId, offset: Int): ThinClientDocumentationTarget =
    ThinClientDocumentationTarget(this, editorId, offset)

  override fun dispose() = Unit
}
