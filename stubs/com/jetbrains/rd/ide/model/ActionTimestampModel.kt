// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** The timestamps the client sends along with an action request. */
class ActionTimestampSetModel

/** The timestamp of the project an action runs in. */
data class ProjectTimestampModel(val projectId: RdProjectId)
