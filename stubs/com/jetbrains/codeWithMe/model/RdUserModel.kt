// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

/** A user of the session, as the protocol knows it. The project only hands it on. */
class RdUserModel
