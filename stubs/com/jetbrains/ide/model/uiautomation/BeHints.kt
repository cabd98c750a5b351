// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// A hint the backend shows in an editor.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Signal
import java.util.EnumSet

/** When a hint hides (the protocol's one set of flags, under both model packages). */
typealias BeHintDisplayFlags = com.jetbrains.rd.ide.model.BeHintDisplayFlags

/** Where a hint shows. */
abstract class BeHintContext

/** Beside the editor's caret, on the side [position], hidden as [flags] say or after [timeout] ms (0: never). */
class BeHintComponentContext(val position: BePosition?, val flags: EnumSet<BeHintDisplayFlags>, val timeout: Int) : BeHintContext()

/** A hint showing [content]; [onHidden] fires when the backend hides it. */
class BeHint(val content: BeControl, val context: BeHintContext? = null) {
  val onHidden = Signal<Unit>()
}
