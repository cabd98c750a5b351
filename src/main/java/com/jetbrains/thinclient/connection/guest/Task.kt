package com.jetbrains.thinclient.connection.guest

/** A step of the guest's start, run by its name. */
interface Task {
  val taskName: String

  suspend fun execute()
}
