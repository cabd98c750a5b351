// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** A request of the frontend as it travels over the protocol. */
abstract class RdRequest

/** Asks the backend to refresh its files from the disk. */
class RdRefreshRequest : RdRequest()

/** Asks the backend to save all its documents. */
class RdSaveAllRequest : RdRequest()

/** Asks the backend to save its documents, and all its settings too when forced. */
data class RdSaveSettingsRequest(val forceSavingAllSettings: Boolean, val forceExecuteImmediately: Boolean) : RdRequest()
