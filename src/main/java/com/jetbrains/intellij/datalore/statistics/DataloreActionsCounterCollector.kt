/*
 * Records how the sign-in, upload and update actions end, in the datalore.actions usage statistics
 * group. At initialization it registers one event per LoggedActionWithResult, each with an enum
 * field named result. The three count methods then log that event with SUCCESS, CANCELED or ERROR.
 */
package com.jetbrains.intellij.datalore.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object DataloreActionsCounterCollector : CounterUsagesCollector() {
  private const val GROUP_ID = "datalore.actions"
  private const val VERSION = 1

  private val myGroup = EventLogGroup(GROUP_ID, VERSION)

  /**
   * This reads group, which returns myGroup, so it must be declared after myGroup.
   */
  private val eventIds =
    LoggedActionWithResult.values().map { action ->
      action to
          group.registerEvent(
            action.eventId,
            EventFields.Enum<ActionEndedResult>("result") { it.toString() }
          )
    }.toMap()

  override fun getGroup() = myGroup

  fun countSuccess(action: LoggedActionWithResult) {
    countAction(action, ActionEndedResult.SUCCESS)
  }

  fun countCancel(action: LoggedActionWithResult) {
    countAction(action, ActionEndedResult.CANCELED)
  }

  fun countError(action: LoggedActionWithResult) {
    countAction(action, ActionEndedResult.ERROR)
  }

  private fun countAction(action: LoggedActionWithResult, result: ActionEndedResult) {
    eventIds[action]?.log(result)
  }
}
