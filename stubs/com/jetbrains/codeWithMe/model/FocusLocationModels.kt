// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

/** Where a client's focus is, as the client reports it. */
abstract class RdFocusLocation

/** The client's focus is in its editor area. */
class RdEditorAreaFocusLocation : RdFocusLocation()
