// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** The timestamps the client sends along with an action request. */
class ActionTimestampSetModel

/** The timestamp of the project an action runs in. */
data class ProjectTimestampModel(val projectId: RdProjectId)

/** The id by which the client names one of the backend's file editors. */
class RdFileEditorId

/** The timestamp of the status bar an action runs in: that of the client's editor [fileEditorId], if any. */
data class StatusBarTimestampModel(val fileEditorId: RdFileEditorId?)
