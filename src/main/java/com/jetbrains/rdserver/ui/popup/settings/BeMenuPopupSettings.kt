/*
 * Shows an existing IntelliJ list popup on a remote client as a BeListMenu, with nested child
 * popups shown as expandable lines. The settings hooks copy focus, resizing, content and title,
 * swap the content for the shared beMenu, and then fill the menu items of the BeListMenu found in
 * the built popup. createListPopupStepModel converts a ListPopupImpl's Swing list into a
 * BeTreeGrid and mirrors its top-level lines into a target list, passing each line through
 * addElement. When a line's child popup opens, the step's onChosen result becomes a new popup
 * whose lines are converted the same way into that line's children. Every conversion writes to the
 * one beMenu, so its visible row count is set by the latest converted list.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.TreePopupStep
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.async.AsyncPopupImpl
import com.intellij.ui.popup.async.AsyncPopupStep
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.tree.TreePopupImpl
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeListMenu
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.extensions.applyToLiveDescendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.utils.TreeGridConverterUtil

/**
 * Remote popup settings that show the steps of an existing [ListPopup] as a [BeListMenu].
 *
 * @param session The current [RemoteAppSession].
 * @param initialPopup The initial [ListPopup] to convert.
 * @param childPopupBehavior Defines when the child popup of a line is shown.
 */
class BeMenuPopupSettings(
    private val session: RemoteAppSession,
    private val initialPopup: ListPopup,
    private val childPopupBehavior: BeChildPopupBehavior
) : BeCustomPopupSettings() {
    /**
     * Returned as the remote content and resized by each list conversion, including those of child
     * popups.
     */
    private var beMenu = BeListMenu()

    override fun modifySettings(settings: BePopupSettings) {
        settings.setRequestFocus(true)
        setCloseOnEnter(true)
        settings.setResizable(true)
        settings.setContent(initialPopup.getContent())
        settings.setTitle(initialPopup.getListStep().getTitle()?.let { label(it) })
    }

    /**
     * The converted content is dropped, and the rows are filled in later by modifyModel.
     */
    override fun modifyBeContent(content: BeControl, lifetime: Lifetime): BeControl = beMenu

    override fun modifyModel(settings: BePopupSettings, popup: BeAbstractPopup, lifetime: Lifetime) {
        // If the built popup has no BeListMenu, no rows or child-popup handling are wired up.
        val originModel = popup.content.descendantsOfType<BeListMenu>().firstOrNull() ?: return
        // A popup that is not a ListPopupImpl casts to null, so createListPopupStepModel returns
        // without adding rows.
        createListPopupStepModel(lifetime, popup, initialPopup as? ListPopupImpl, originModel.menuItems)
        // Closing the remote popup also cancels the local one it was built from.
        settings.setFinalRunnable { initialPopup.cancel() }
    }

    /**
     * Sets up a listener on the [line] to manage the behavior of its child popup based on the [childPopupBehavior] setting.
     * It also controls the expanded/collapsed state of the [line], visually indicating whether its child popup is open or closed.
     */
    private fun addElement(
        line: BeTreeGridLine,
        lifetime: Lifetime,
        popup: BeAbstractPopup,
        step: PopupStep<Any?>,
        currentPopup: WizardPopup
    ) {
        val rightArrowButton =
            line.descendantsOfType<BeButton>().find { it.style == BeButtonStyle.ICON && it.content.icon.value == AllIcons.Icons.Ide.MenuArrow.toModel() }

        if (childPopupBehavior == BeChildPopupBehavior.ShowOnSelection || step.isAutoSelectionEnabled == true) {
            if (rightArrowButton == null) return
            // Selecting the line gives isOpened false, which opens and expands it. Deselecting
            // gives isOpened true, which only collapses it and keeps the filled children, so a
            // later selection does not rebuild them.
            line.isSelected.advise(lifetime) { isHovered ->
                manageChildPopup(line, lifetime, popup, currentPopup, isOpened = !isHovered)
            }
        } else {
            // Any other behavior value leaves the line without child-popup handling.
            if (childPopupBehavior != BeChildPopupBehavior.ShowOnButtonClick) return
            val signal = rightArrowButton?.action?.click ?: return
            signal.advise(lifetime) {
                openChildPopup(line, lifetime, popup, currentPopup)
            }
        }
    }

    /**
     * Opens the child popup of [line] unless it is already open ([isOpened]) or already filled,
     * and sets the expanded state of the [line] accordingly.
     */
    private fun manageChildPopup(
        line: BeTreeGridLine,
        lifetime: Lifetime,
        popup: BeAbstractPopup,
        currentPopup: WizardPopup,
        isOpened: Boolean
    ) {
        // Children that are already filled block a second onChosen call on the same line.
        if (!isOpened && line.children.isEmpty()) {
            openChildPopup(line, lifetime, popup, currentPopup)
        }
        line.isExpanded.value = !isOpened
    }

    private fun openChildPopup(
        line: BeTreeGridLine,
        lifetime: Lifetime,
        popup: BeAbstractPopup,
        currentPopup: WizardPopup
    ) {
        // The row data stored on the line is passed as the chosen value. If the extension is
        // absent, a new Any() is created and used.
        val value = line.getOrCreateExtension(
            b(-1366403221, -1366421115, -1366409794) + TreeGridConverterUtil.LIST_ROW_DATA,
            Any::class
        ) { Any() } as? Any ?: return
        // Clearing first makes repeated arrow clicks replace the children instead of appending to
        // them.
        line.children.clear()
        // The choice is made with finalChoice false. A null next step adds no children.
        currentPopup.step?.onChosen(value, false)?.let { step ->
            val childPopup = createPopup(currentPopup, step, value)
            createListPopupStepModel(lifetime, popup, childPopup, line.children)
        }
    }

    private fun createPopup(parent: WizardPopup, step: PopupStep<*>, parentValue: Any?): WizardPopup? {
        // Child popups are built only under a ListPopupImpl parent, and they reuse its project.
        val listParent = parent as? ListPopupImpl ?: return null
        val project = listParent.project
        // For example, a ListPopupStep gives a ListPopupImpl. Any step type not listed throws,
        // with the step's class in the message.
        return when (step) {
            is AsyncPopupStep -> AsyncPopupImpl(project, parent, step, parentValue)
            is ListPopupStep -> ListPopupImpl(project, parent, step, parentValue)
            is TreePopupStep -> TreePopupImpl(project, parent, step, parentValue)
            else -> throw IllegalArgumentException(step::class.java.toString())
        }
    }

    private fun createListPopupStepModel(
        lifetime: Lifetime,
        popup: BeAbstractPopup,
        currentPopup: WizardPopup?,
        beTreeGridLines: IMutableViewableList<BeControl>
    ) {
        val impl = currentPopup as? ListPopupImpl ?: return
        val list = impl.list
        // Conversion runs without tracking or a parent, in the tree-grid context, so the list
        // comes out as a BeTreeGrid.
        val trackOptions = TrackOptions.copy(TrackOptions.DoNotTrack, parent = null)
            .withSettings(BeConversionContext.TREE_GRID)
        val ktComboBoxModel: BeTreeGrid? = list.toBeModel(trackOptions, lifetime).descendantsOfType<BeTreeGrid>().firstOrNull()
        // For example, 10 visible rows and 4 items give 4, so short lists shrink the menu.
        beMenu.visibleRowsCount.set(minOf(list.visibleRowCount, list.model.size))

        val step = (currentPopup as ListPopupImpl).step ?: return
        ktComboBoxModel?.fakeRoot?.children?.let {
            // For the lifetime, the target list follows the grid root's children, and each line
            // gets its handlers before it is added.
            it.flowInto(lifetime, beTreeGridLines) { line ->
                addElement(line as BeTreeGridLine, lifetime, popup, step, currentPopup)
                line
            }
        }
        // Updates are merged over 200 ms, tied to the list component, and disposed with the
        // lifetime.
        val mergingUpdateQueue = MergingUpdateQueue(
            b(-714812674, -714827540, -714819540),
            200,
            true,
            list,
            lifetime.createNestedDisposable()
        )
        if (ktComboBoxModel == null) return
        // This also applies to lines added later. All updates share the popup as their identity,
        // so a burst of line changes merges into one update.
        ktComboBoxModel.applyToLiveDescendantsOfType<BeTreeGridLine>(lifetime) {
            mergingUpdateQueue.queue(Update.create(popup, Runnable {}))
        }
    }

    private fun executeAndClose(
        step: PopupStep<Any>,
        data: Any,
        popup: BeAbstractPopup,
        currentPopup: WizardPopup,
        line: BeTreeGridLine,
        lifetime: Lifetime
    ) {
        // finalChoice is true here, unlike the value used when opening a child popup.
        val result = step.onChosen(data, true)
        if (result == PopupStep.FINAL_CHOICE) {
            // A final choice accepts the remote popup and hands the step's final runnable to the
            // local popup before the result is set to OK.
            popup.accept.fire()
            currentPopup.setFinalRunnable(step.finalRunnable)
            popup.result.set(DialogResult.OK)
        } else {
            // A non-final choice opens and expands the line's child popup, as a selection would.
            manageChildPopup(line, lifetime, popup, currentPopup, false)
        }
    }

}
