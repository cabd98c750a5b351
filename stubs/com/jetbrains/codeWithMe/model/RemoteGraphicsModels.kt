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
