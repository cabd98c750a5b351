/*
 * Lists the outcomes an action can end with, each paired with a lowercase description.
 */
package com.jetbrains.intellij.datalore.statistics

enum class ActionEndedResult(val desc: String) {
  SUCCESS("success"),
  CANCELED("canceled"),
  ERROR("error")
}
