/*
 * Adapts a server-side tool window, described by a BeToolWindow model, to the ToolWindowEx
 * interface for one client project session. Visibility, anchor, split mode, stripe title and close
 * rules are read from the model. Show, hide, activate and remove are forwarded to the
 * BackendServerToolWindowManager under the session's client id. The optional ToolWindowFactory
 * fills in content lazily on the first getContentManager call, while init() runs its availability
 * check, init and manage coroutine once. Most layout setters do nothing, so anchor, type, split
 * mode and titles cannot be changed through this object.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent
import kotlinx.coroutines.launch

/**
 * _id is the key for every manager call. When toolWindowFactory is null, init and
 * createContentIfNeeded only set their flags. The lifetime's coroutine scope hosts the factory's
 * manage coroutine.
 */
class BackendToolWindow(
    private val _id: String,
    val session: ClientProjectSession,
    private val _model: BeToolWindow,
    private val toolWindowFactory: ToolWindowFactory?,
    private val lifetime: Lifetime
) : ToolWindowEx {

    /**
     * Parent of the content manager. isDisposed reports its state, and disposing it cancels the
     * manage coroutine started in init.
     */
    private val _disposable = Disposer.newDisposable()
    private val _contentManager = BackendContentManager(this)
    private val _decorator = BackendToolwindowHeaderDecorator(this)

    private var _available = true
    private var _icon: Icon? = null
    private var _iconModel: IconModel? = null
    /**
     * _initialized and _contentCreated make init and createContentIfNeeded run their factory calls
     * at most once. Each flag is set before the factory is called, so a call made from inside the
     * factory returns early.
     */
    private var _initialized = false
    private var _contentCreated = false

    private var additionalGearActions: ActionGroup? = null
    internal var titleActions: List<AnAction>? = null

    /**
     * Property initializers above run first in textual order, so _contentManager already exists
     * when getComponent is called here for the header decorator.
     */
    init {
        Disposer.register(_disposable, _contentManager)
        _decorator.add(getComponent())
    }

    internal val westActionGroup: DefaultActionGroup = DefaultActionGroup()

    override fun getId(): String = _id

    override fun getDisposable(): Disposable = _disposable

    override fun getProject(): Project = session.project

    override fun isDisposed(): Boolean = Disposer.isDisposed(_disposable)

    override fun getComponent(): JComponent = _contentManager.component

    /**
     * Calling this triggers factory content creation. getContentManagerIfCreated returns null
     * until that has happened and never triggers it.
     */
    override fun getContentManager(): ContentManager {
        createContentIfNeeded()
        return _contentManager
    }

    override fun getContentManagerIfCreated(): ContentManager? {
        if (!_contentCreated) return null
        return _contentManager
    }

    override fun getDecorator(): InternalDecorator = _decorator
    override fun getDecoration(): ToolWindowEx.ToolWindowDecoration = ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)

    /**
     * Also creates content. The cast throws if the content manager's component does not implement
     * ComponentWithEmptyText.
     */
    override fun getEmptyText(): StatusText? = (getContentManager().component as ComponentWithEmptyText).emptyText
    override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()

    override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {
    }

    override fun canCloseContents(): Boolean = _model.canCloseContents
    override fun isSplitMode(): Boolean = _model.sideTool

    override fun setSplitMode(splitMode: Boolean, readyCallback: Runnable?) {
    }

    override fun getReady(requestor: Any): ActionCallback = ActionCallback.DONE

    /**
     * A state with no value counts as Hidden, so any other state means the tool window is visible.
     */
    override fun isVisible(): Boolean = _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden

    /**
     * Checks visibility first, so a hidden window is never reported active without asking the
     * manager.
     */
    override fun isActive(): Boolean {
        if (!isVisible()) return false
        val clientId = session.clientId
        return ClientId.withClientId(clientId) {
            toolWindowManager.isActiveToolWindow(_id)
        }
    }

    /**
     * Needs the project's manager to be a ToolWindowManagerImpl, or the cast throws. The forced
     * flag is not passed on.
     */
    override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
        val clientId = session.clientId
        ClientId.withClientId(clientId) {
            (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(_id, runnable, autoFocusContents)
        }
    }

    override fun show(runnable: Runnable?) {
        val clientId = session.clientId
        ClientId.withClientId(clientId) {
            toolWindowManager.showToolWindow(_id)
        }
        // The runnable is posted to the event queue after the manager call returns. A null
        // runnable is dropped.
        callLater(runnable)
    }

    override fun hide(runnable: Runnable?) {
        val clientId = session.clientId
        ClientId.withClientId(clientId) {
            toolWindowManager.hideToolWindow(_id, false)
        }
        callLater(runnable)
    }

    override fun remove() {
        val clientId = session.clientId
        ClientId.withClientId(clientId) {
            toolWindowManager.unregisterToolWindow(_id)
        }
    }


    override fun isAutoHide(): Boolean = false
    override fun setAutoHide(value: Boolean) {
    }

    override fun getType(): ToolWindowType = ToolWindowType.DOCKED
    override fun setType(type: ToolWindowType, runnable: Runnable?) {
    }

    override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED
    override fun getIcon(): Icon? = _icon

    override fun setIcon(icon: Icon) {
        if (icon == _icon) return
        _icon = icon

        // the cached model is rebuilt lazily by getIconModel()
        _iconModel = null
    }

    /**
     * Converts the icon on demand and caches the result. For example, after setIcon(a) the first
     * call stores a.toModel(), and later calls return that cache until a different icon is set.
     * With no icon set, it returns null.
     */
    fun getIconModel(): IconModel? {
        if (_iconModel != null) return _iconModel
        _icon ?: return _iconModel
        _iconModel = _icon?.toModel()
        return _iconModel
    }

    override fun getTitle(): String? {
        // Null when no content is selected. Like getContentManager, this may create content first.
        val selectedContent = getContentManager().selectedContent ?: return null
        return selectedContent.displayName
    }

    override fun setTitle(title: String?) {
    }

    /**
     * Reads the model's current title text on each call, so the provider below always reflects the
     * latest value.
     */
    override fun getStripeTitle(): String = _model.title.text.value

    override fun getStripeTitleProvider(): Supplier<String> = Supplier { getStripeTitle() }

    override fun setStripeTitle(title: String) {
    }

    override fun setStripeTitleProvider(titleProvider: Supplier<String>) {
    }


    override fun isAvailable(): Boolean = _available

    override fun setAvailable(value: Boolean) = setAvailable(value, null)

    /**
     * Only a change to false hides the window; becoming available again does not show it. The
     * callback is queued even when the value is unchanged.
     */
    override fun setAvailable(value: Boolean, readyCallback: Runnable?) {
        if (_available != value) {
            _available = value
            if (!value) {
                toolWindowManager.hideToolWindow(_id, false)
            }
        }
        callLater(readyCallback)
    }

    override fun setContentUiType(contentUiType: ToolWindowContentUiType, runnable: Runnable?) {
    }

    override fun setDefaultContentUiType(contentUiType: ToolWindowContentUiType) {
    }

    /**
     * Always TABBED, because both content UI type setters ignore their arguments.
     */
    override fun getContentUiType(): ToolWindowContentUiType = ToolWindowContentUiType.TABBED
    override fun installWatcher(contentManager: ContentManager) {
        ContentManagerWatcher.watchContentManager(this, contentManager)
    }

    override fun addContentManagerListener(listener: ContentManagerListener) {
        _contentManager.addContentManagerListener(listener)
    }

    override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {

    }

    override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {

    }

    override fun isShowStripeButton(): Boolean {
        // Falls back to true when the manager has no host tool window for this id.
        return toolWindowManager.getHostToolWindow(_id)?.isShowStripeButton ?: true
    }

    override fun setShowStripeButton(show: Boolean) {

    }

    override fun showContentPopup(inputEvent: InputEvent) {

    }

    override fun setTitleActions(actions: List<AnAction>) {
        titleActions = actions
    }

    override fun stretchWidth(value: Int) {
    }

    override fun stretchHeight(value: Int) {
    }

    override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
        this.additionalGearActions = additionalGearActions
    }

    /**
     * Replaces the whole west group rather than appending to it.
     */
    override fun setTabActions(vararg actions: AnAction) {
        westActionGroup.removeAll()
        westActionGroup.addAll(*actions)
    }

    override fun setTabDoubleClickActions(actions: MutableList<AnAction>) {
    }

    /**
     * Looked up again on each access. The cast throws if the project's manager is not the backend
     * server manager.
     */
    private val toolWindowManager: BackendServerToolWindowManager
        get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

    /**
     * Availability is set from the factory before factory init runs. The manage coroutine carries
     * the client id as context, so its calls stay bound to this session.
     */
    internal fun init() {
        if (_initialized) return
        _initialized = true

        if (toolWindowFactory == null) return

        val clientId = session.clientId
        ClientId.withClientId(clientId) {
            setAvailable(toolWindowFactory.shouldBeAvailable(project))
            toolWindowFactory.init(this)

            // the factory keeps managing the tool window until it is disposed
            lifetime.coroutineScope.launch(clientId.asContextElement()) {
                toolWindowFactory.manage(this@BackendToolWindow, toolWindowManager)
            }.cancelOnDispose(_disposable)
        }
    }

    /**
     * Marks content as created even without a factory, so getContentManagerIfCreated then returns
     * the empty content manager.
     */
    internal fun createContentIfNeeded() {
        if (_contentCreated) return
        _contentCreated = true

        if (toolWindowFactory == null) return
        val clientId = session.clientId
        ClientId.withClientId(clientId) {
            toolWindowFactory.createToolWindowContent(project, this)
        }
    }

    /**
     * Runnables run later on the application's event queue, never inline, so callers of show, hide
     * and setAvailable always return before their callbacks run.
     */
    private fun callLater(runnable: Runnable?) {
        if (runnable != null) {
            ApplicationManager.getApplication().invokeLater(runnable)
        }
    }
}
