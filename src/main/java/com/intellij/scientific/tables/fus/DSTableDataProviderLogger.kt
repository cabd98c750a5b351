/*
 * Declares one statistics event group, version 1, with two vararg events. tableInfoLoaded records
 * the table kind, plugin id, accessor class name and the row and column counts. tableDataLoaded
 * records the same first three fields plus how many values were loaded.
 */
package com.intellij.scientific.tables.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.utils.PluginInfo
import com.intellij.scientific.tables.api.DSTableType

/** Usage statistics of table loading: the kind of table, who loaded it through what, and how much. */
object DSTableDataProviderLogger {
  private val GROUP = EventLogGroup("ds.table.data.provider", 1)
  private val TABLE_TYPE = EventFields.Enum<DSTableType>("table_type")
  private val PLUGIN = EventFields.String("plugin")
  private val ACCESSOR = EventFields.String("data_accessor")
  private val ROWS = EventFields.Int("rows")
  private val COLUMNS = EventFields.Int("columns")
  private val LOADED = EventFields.Int("loaded_values")
  /**
   * Only fields registered on an event may be passed to its log call, so any new field must be
   * added here too.
   */
  private val INFO_LOADED = GROUP.registerVarargEvent("table.info.loaded", TABLE_TYPE, PLUGIN, ACCESSOR, ROWS, COLUMNS)
  private val DATA_LOADED = GROUP.registerVarargEvent("table.data.loaded", TABLE_TYPE, PLUGIN, ACCESSOR, LOADED)

  fun tableInfoLoaded(type: DSTableType, pluginInfo: PluginInfo, dataAccessorClass: String, rows: Int, columns: Int) {
    // A PluginInfo with a null id is logged as an empty plugin string, never as a missing field.
    INFO_LOADED.log(TABLE_TYPE.with(type), PLUGIN.with(pluginInfo.id ?: ""), ACCESSOR.with(dataAccessorClass), ROWS.with(rows), COLUMNS.with(columns))
  }

  fun tableDataLoaded(type: DSTableType, pluginInfo: PluginInfo, dataAccessorClass: String, loadedValues: Int) {
    DATA_LOADED.log(TABLE_TYPE.with(type), PLUGIN.with(pluginInfo.id ?: ""), ACCESSOR.with(dataAccessorClass), LOADED.with(loadedValues))
  }
}
