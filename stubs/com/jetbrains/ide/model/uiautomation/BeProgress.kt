// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// A progress control and the kinds of progress it shows.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import java.awt.Color

/** A control showing [progress] (none: nothing shown) in its bar's [color]. */
class BeProgress : BeControl() {
  val progress = Property<AbstractProgress?>(null)
  val color = Property<Color>(Color.GRAY)
}

/** A progress the user may cancel. */
class CancelableProgress : AbstractProgress()

/** A progress at [fraction] (0 to 1) of its task, with the task's and the current step's names where given. */
class DefiniteProgress(val taskName: BeControl? = null, val stepName: BeControl? = null) : AbstractProgress() {
  val fraction = Property(0.0)
}

/** A background task's progress (in percent) with its header and description, where the task has them. */
class TaskProgressModel(val header: Property<String>? = null, val description: Property<String>? = null) {
  val progress = Property(0.0)
}

/** A progress that follows a background task. */
class TaskProgress(val taskModel: TaskProgressModel) : AbstractProgress()
