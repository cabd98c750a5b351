// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target

import java.nio.file.Path

/** A prepared target: the request it was made from, with its volumes and port bindings. */
abstract class TargetEnvironment(open val request: TargetEnvironmentRequest) {
  /** A local folder to upload to the target (to the target path, or a path the environment chooses when null). */
  data class UploadRoot(val localRootPath: Path, val targetRootPath: String?)

  /** A target folder to download into a local one. */
  data class DownloadRoot(val localRootPath: Path?, val targetRootPath: String)

  /** A port of the target made reachable locally. */
  data class TargetPortBinding(val local: Int?, val target: Int)

  /** A local port made reachable on the target. */
  data class LocalPortBinding(val local: Int, val target: Int?)
}
