// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.UUID

/** The session fingerprints one side keeps. */
data class FingerprintsData(val fingerprints: List<String>)

/** The logs one side sends: the name and id of the file transmission that carries them. */
data class LogFileData(val name: String, val uuid: UUID)

class CodeWithMeDiagnosticsModel {
  /** Asks the other side for its logs, of the given project; null when it sends none. */
  val collectLogs = RdCall<RdProjectId?, LogFileData?>()

  /** Asks the other side for its session fingerprints. */
  val getFingerprints = RdCall<Unit, FingerprintsData>()
}

val IProtocol.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension(CodeWithMeDiagnosticsModel::class) { CodeWithMeDiagnosticsModel() }
