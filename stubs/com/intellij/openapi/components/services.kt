// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)

inline fun <reified T : Any> com.intellij.openapi.client.ClientAppSession.service(): T = getService(T::class.java)

/** The service, asked for from a coroutine. */
suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = getService(T::class.java)

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)
