// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.remoting

/** On which side of a remote connection an action runs. */
enum class ActionRemoteBehavior { FrontendOnly }

/** An action that says on which side it runs. */
interface ActionRemoteBehaviorSpecification {
  val behavior: ActionRemoteBehavior?
}

/** An action that is merged with others under one id. */
interface ActionWithMergeId {
  val mergeId: String?
}
