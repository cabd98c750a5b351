// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm

/** A main frame of the IDE. */
interface IdeFrame
