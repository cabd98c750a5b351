// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.LxAffineTransform
import com.jetbrains.rd.ide.model.LxRect

/** One configuration of a client's screen: its bounds and transforms. */
class RemoteGraphicsConfigurationModel(
  val bounds: LxRect,
  val defaultTransform: LxAffineTransform,
  val normalizingTransform: LxAffineTransform,
)

/** One screen of a client: its id and its configurations, one of them the default. */
class RemoteGraphicsDeviceModel(
  val idString: String,
  val configurations: List<RemoteGraphicsConfigurationModel>,
  val defaultConfigurationIndex: Int,
)
