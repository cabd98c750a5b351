// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.rd.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.Collections
import java.util.WeakHashMap

private val lifetimes: MutableMap<Disposable, Lifetime> = Collections.synchronizedMap(WeakHashMap())

/** The application's lifetime: it ends when the application is disposed. */
val Application.lifetime: Lifetime
  get() = lifetimes.getOrPut(this) { defineNestedLifetime() }

/** The project's lifetime: it ends when the project is closed and disposed. */
val Project.lifetime: Lifetime
  get() = lifetimes.getOrPut(this) { defineNestedLifetime() }
