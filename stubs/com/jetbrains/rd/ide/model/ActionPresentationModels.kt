// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** How an action shows after an update. */
data class ActionPresentationModel(val text: String?, val description: String?, val enabled: Boolean, val visible: Boolean)

/** The presentation of the action the client knows by [id]. */
data class ActionIdAndPresentationModel(val id: String, val presentation: ActionPresentationModel)

/** The children of the group the client knows by [id]. */
data class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)
