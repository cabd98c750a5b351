// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model.diffViewer

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.string.IPrintable

/** The caret offset in a one-sided diff viewer. */
data class OneSideState(val offset: Int) : IPrintable

/** The side holding the focus in a two-sided diff viewer, and the caret offset there. */
data class TwoSideState(val side: Int, val offset: Int) : IPrintable

/** A diff viewer the client shows. */
sealed class DiffViewerModel

class OneSideDiffViewerModel : DiffViewerModel() {
  val state: IOptProperty<OneSideState> = OptProperty()
}

class TwoSideDiffViewerModel : DiffViewerModel() {
  val state: IOptProperty<TwoSideState> = OptProperty()
}

/** A chain of diffs the client steps through: the shown one's index and viewer. */
class DiffRequestChainModel {
  val index: IOptProperty<Int> = OptProperty()
  val viewer: IOptProperty<DiffViewerModel> = OptProperty()
}

/** The diff viewers of a project the client shows. */
class DiffViewersModel

val com.jetbrains.rd.ide.model.ProjectModel.diffViewersModel: DiffViewersModel
  get() = getOrCreateExtension("diffViewersModel", DiffViewersModel::class) { DiffViewersModel() }
