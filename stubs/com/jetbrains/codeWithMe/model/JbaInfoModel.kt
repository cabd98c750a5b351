// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the
// members the project calls. The account sign-in service behind it is not rebuilt: the backend sets the token.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol

/** The account the backend is signed in with, as it sends it to the client; empty while signed out. */
class JbaInfoModel {
  @Volatile
  var idToken: String = ""
}

val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }
