package com.jetbrains.rd.platform.util

private val entered = ThreadLocal.withInitial { HashSet<Any>() }

/** Runs the action unless it is already running for the same guard on this thread (so changes don't echo back). */
fun noReenter(guard: Any, action: () -> Unit) {
  val guards = entered.get()
  if (!guards.add(guard)) return
  try {
    action()
  }
  finally {
    guards.remove(guard)
  }
}
