/*
 * Lists the logged actions, each with the event id it is registered under.
 */
package com.jetbrains.intellij.datalore.statistics

enum class LoggedActionWithResult(val eventId: String) {
  SIGN_IN("publishing.sign_in"),
  UPLOAD("publishing.upload"),
  UPDATE("publishing.update")
}
