// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

/** The registration of an action; here every registration is one. */
interface ActionBaseModel

/** An action as the client registers it: its id and the text it shows. */
data class ActionRegistrationModel(val id: String, val text: String?, val description: String?) : ActionBaseModel

/** The actions part of a client's protocol. */
class AsyncActionsModel {
  /** Actions the backend registers on the client, or registers again when they change. */
  val registerActions = Signal<List<ActionRegistrationModel>>()
}
