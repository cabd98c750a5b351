// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.awt.EventQueue
import java.util.concurrent.Executor

private val edtDispatcher: CoroutineDispatcher = Executor { EventQueue.invokeLater(it) }.asCoroutineDispatcher()

/** Runs coroutines on the event dispatch thread. */
@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher get() = edtDispatcher

/** The modality state as a coroutine context element: with one state there is nothing to carry. */
@Suppress("UnusedReceiverParameter")
fun ModalityState.asContextElement(): kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext
