// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

/** A user of the session, as the protocol knows it, under the id of its client (a new one unless given). */
class RdUserModel(val userId: RdUserId = RdUserId(java.util.UUID.randomUUID().toString()))

/** The id of a user's client. */
data class RdUserId(val clientIdValue: String)
