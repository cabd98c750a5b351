// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** An icon as it travels over the protocol. */
abstract class IconModel
