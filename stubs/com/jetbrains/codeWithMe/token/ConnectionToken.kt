// Stand-in of the host's remote-development library (it cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.token

/** The token a guest joined with; nothing of it is read here. */
class ConnectionToken
