package com.jetbrains.thinclient.reconnect

import com.intellij.ide.dispatch.queue.TaskQueue
import com.jetbrains.codeWithMe.model.ReflectionBridge
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

// Wraps the block together with this scope and the given context into a task and hands it to the queue.
// The queue method is resolved reflectively from encoded keys.
internal suspend fun CoroutineScope.BackendLambda(queue: TaskQueue, coroutineContext: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
  ReconnectStrings.strings()
  val key = 81161104337932L
  val mixedKey = key xor 0x2e5e8e6999b5L
  val args = ReflectionBridge.packArguments(
    (mixedKey ushr 32).toInt(),
    (mixedKey shl 32 ushr 48).toInt().toShort(),
    ScopedBlockTask(this, coroutineContext, block),
    (mixedKey shl 48 ushr 48).toInt()
  )
  val method = ReflectionBridge.resolveMethod(3004111200444493121L, key)
  try {
    method.invoke(queue, *args)
  } catch (e: InvocationTargetException) {
    throw e.targetException
  }
}
