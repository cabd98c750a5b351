/*
 * Shows an IDE hint described by a protocol-side BeHint. The constructor builds the hint's Swing
 * view once, converts its display flags and timeout into HintManager values, and hides any action
 * buttons inside the view. show() waits for the focused data context, then chooses a placement
 * from the type of the hint's position context: the editor gutter, the editor caret, the selected
 * tree or table cell, a component point, an absolute screen point, or a fallback spot in the
 * focused window. The editor paths capture the hidden callback when they build the hint, so it
 * must be set before show().
 */
package com.jetbrains.thinclient.ui.popups

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.ui.HintHint
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.ide.model.BeHintDisplayFlags
import com.jetbrains.rd.ide.model.BeHintSettings
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupPositionTreeOrTableSelectedItemContext
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import com.jetbrains.rd.ui.bindable.views.listControl.utils.tryGetSelectedItemBounds
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.editors.toEditor
import java.awt.Container
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.util.EnumSet
import java.util.EventObject
import javax.swing.JComponent

class BeHintViewBuilder(private val beHint: BeHint, private val lifetime: Lifetime) {
	companion object {
		private val logger = Logger.getInstance(BeHintViewBuilder::class.java)

		/**
		 * ORs the HintManager bit for each entry into one int, so {HideByEscape, HideByCaretMove}
		 * gives HIDE_BY_ESCAPE or HIDE_BY_CARET_MOVE. An empty set gives 0, and a null entry adds
		 * nothing.
		 */
		fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
			var ideFlags = 0
			for (flag: BeHintDisplayFlags? in flagsEnum) {
				ideFlags = ideFlags or when (flag) {
					BeHintDisplayFlags.HideByAnyKey -> HintManager.HIDE_BY_ANY_KEY
					BeHintDisplayFlags.HideByEscape -> HintManager.HIDE_BY_ESCAPE
					BeHintDisplayFlags.HideByLookupItemChange -> HintManager.HIDE_BY_LOOKUP_ITEM_CHANGE
					BeHintDisplayFlags.UpdateByScrolling -> HintManager.UPDATE_BY_SCROLLING
					BeHintDisplayFlags.HideByTextChange -> HintManager.HIDE_BY_TEXT_CHANGE
					BeHintDisplayFlags.HideByCaretMove -> HintManager.HIDE_BY_CARET_MOVE
					BeHintDisplayFlags.HideIfOutOfEditor -> HintManager.HIDE_IF_OUT_OF_EDITOR
					BeHintDisplayFlags.HideByMouseover -> HintManager.HIDE_BY_MOUSEOVER
					BeHintDisplayFlags.HideByOtherHint -> HintManager.HIDE_BY_OTHER_HINT
					BeHintDisplayFlags.HideByScrolling -> HintManager.HIDE_BY_SCROLLING
					BeHintDisplayFlags.DontConsumeEscape -> HintManager.DONT_CONSUME_ESCAPE
					null -> 0
				}
			}
			return ideFlags
		}
	}

	/**
	 * Built once, bound to the builder's lifetime, and reused by every placement path below.
	 */
	private val hintComponent = beHint.content.getView(lifetime)

	/**
	 * Filled in by applySettings during init, then passed unchanged to every HintManagerImpl call,
	 * together with timeout.
	 */
	private var flags = 0
	private var timeout = 0
	private var onHintHiddenCallback: (() -> Unit)? = null

	init {
		applySettings(beHint.settings)
		// Every ActionButton found in the content is both disabled and made invisible.
		hintComponent.hideAllActionButtons()
	}

	private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
		this.flags = decodeFlags(settings.displayFlags)
		this.timeout = settings.timeout

		return this
	}

	/**
	 * Maps the protocol side to a HintManager constant. Null or any unmapped value falls back to
	 * ABOVE.
	 */
	private fun decodePosition(pos: BePosition?): Short {
		return when (pos) {
			BePosition.RIGHT -> HintManager.RIGHT
			BePosition.LEFT -> HintManager.LEFT
			BePosition.TOP -> HintManager.ABOVE
			BePosition.BOTTOM -> HintManager.UNDER
			else -> HintManager.ABOVE
		}
	}

	fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
		this.onHintHiddenCallback = onHintHidden

		return this
	}

	fun show() {
		// The placement runs asynchronously, only once the data context of the focused component
		// resolves.
		val promise = DataManager.getInstance().dataContextFromFocusAsync
		promise.onSuccess { dataContext ->
			val context = beHint.context.valueOrNull
			when (context) {
				is BePopupPositionEditorGutterContext -> {
					val editor = toEditor(context.controlId)
					showGutterHint(editor, context.line, context.horizontalOffset, decodePosition(context.position))
				}

				is BePopupPositionEditorContext -> {
					val editor = toEditor(context.controlId)
					showEditorHint(editor, decodePosition(context.position))
				}

				is BePopupPositionTreeOrTableSelectedItemContext -> {
					val component = ConverterStorage.getInstance(application.currentSession)
						.tryGetComponentByDataId(context.componentId)
					val cellBounds = component?.tryGetSelectedItemBounds()
					if (cellBounds != null) {
						// Targets the right edge and vertical middle of the selected cell. For
						// example, a cell at (10,40) of size 100x20 gives (110,50), relative to
						// the cell's component.
						val point = Point(
							cellBounds.point.point.x + cellBounds.dimension.width,
							cellBounds.point.point.y + (cellBounds.dimension.height / 2)
						)
						showHint(RelativePoint(cellBounds.component, point))
						// Returns here so the default placement below runs only when no cell
						// bounds were found.
						return@onSuccess
					}

					showHintInDefaultLocation()
				}

				is BePopupPositionComponentContext -> {
					val project = CommonDataKeys.PROJECT.getData(dataContext)
					// The project comes from the resolved data context; a null point falls through
					// to the default placement.
					val point = BeContextProvider.getPointFromContext(project, context, null)
					if (point != null) {
						showHint(point)
						return@onSuccess
					}

					showHintInDefaultLocation()
				}

				is BePopupPositionScreenPointContext -> {
					// Absolute coordinates with no component, so no fallback is needed.
					showHint(RelativePoint(Point(context.x, context.y)))
				}

				else -> {
					showHintInDefaultLocation()
				}
			}
		}
	}

	private fun showHintInDefaultLocation() {
		val focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow

		if (focusedWindow != null) {
			// Places the hint 50 px from the left and 50 px above the bottom of the focused
			// window; a window 600 px high gives (50,550).
			showHint(RelativePoint(focusedWindow, Point(50, focusedWindow.height - 50)))
		} else {
			// No hint is shown here, so the hidden callback is called directly to keep the
			// caller's hide handling consistent, then the error is logged.
			val callback = onHintHiddenCallback
			if (callback != null) {
				callback()
			}
			logger.error("cannot find valid place for hint")
		}
	}

	/**
	 * The hide lambda reads the callback field when the hint closes, not when it is shown.
	 */
	private fun showHint(point: RelativePoint) =
		HintManagerImpl.getInstanceImpl().showHint(hintComponent, point, flags, timeout) {
			onHintHiddenCallback?.invoke()
		}

	private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
		val hint = prepareLightweightHint()
		// The point is only a placeholder origin; this HintHint mainly carries the background
		// colours.
		val hintHint = updateBackground(HintHint(editor, Point()), hintComponent)
		HintManagerImpl.getInstanceImpl()
			.showGutterHint(hint, editor, lineNumber, horizontalOffset, flags, timeout, false, hintHint)
	}

	private fun showEditorHint(editor: Editor, position: Short) {
		val hint = prepareLightweightHint()

		// The position is computed from the caret's logical position and the requested side.
		val p = HintManagerImpl.getHintPosition(hint, editor, editor.caretModel.logicalPosition, position)
		val hintHint = updateBackground(HintManagerImpl.createHintHint(editor, p, hint, position).setShowImmediately(true), hintComponent)

		HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, p, flags, timeout, false, hintHint)
	}

	private fun prepareLightweightHint(): LightweightHint {
		val hint = LightweightHint(hintComponent)

		// Closes this hint the first time the protocol fires onHidden, as long as the lifetime is
		// alive.
		beHint.onHidden.adviseOnce(lifetime) {
			hint.hide()
		}

		val callback = onHintHiddenCallback
		if (callback != null) {
			hint.addHintListener(
				object : HintListener {
					override fun hintHidden(event: EventObject) {
						// The listener removes itself first, so a later hide event on the same
						// hint cannot call the callback again.
						hint.removeHintListener(this)
						callback()
					}
				}
			)
		}

		return hint
	}

	/**
	 * Has three cases: the content is itself a HintLabel, the content contains one, or it contains
	 * none. Each case sets the hint colours so the bubble matches the content.
	 */
	private fun updateBackground(hint: HintHint, component: JComponent): HintHint {
		val label = if (component is HintUtil.HintLabel) {
			component
		} else {
			UIUtil.findComponentOfType(
				component,
				HintUtil.HintLabel::class.java
			)
		}

		return when {
			component is HintUtil.HintLabel -> {
				hint.textBg = component.background
				hint
			}

			label != null -> {
				// Give every container between the label and the hint component the label's background
				var parent: Container = label
				// Assumes the label is a descendant of the component, which holds because
				// findComponentOfType searched inside the component; the loop stops when it
				// reaches the component.
				while (true) {
					parent = parent.parent
					parent.background = label.background
					if (parent == component) break
				}
				hint.textBg = component.background
				hint
			}

			else -> {
				// With no label to match, the standard hint border and information background are
				// used.
				hint.borderColor = HintUtil.getHintBorderColor()
				hint.textBg = HintUtil.getInformationColor()
				hint
			}
		}
	}

	/**
	 * Walks the whole subtree of the receiver component, so nested buttons are hidden too.
	 */
	private fun JComponent.hideAllActionButtons() {
		for (button in UIUtil.findComponentsOfType(this, ActionButton::class.java)) {
			button.isEnabled = false
			button.isVisible = false
		}
	}
}
