/*
 * Implements an AbstractPopup that, unless it is built with a reflection handler, draws no Swing
 * window: it records the popup's settings and placement in BePopupSettings and publishes a
 * BeAbstractPopup model for a remote client to render. Each show* override picks a position
 * context through trySetContext, where the first context set wins, and then most of them reach
 * show(owner: Component?). That method builds the model, registers it in the session's
 * activePopups under popupId, and binds cleanup to a nested lifetime that ends when the entry is
 * removed. With a reflection handler, most overrides delegate to AbstractPopup and the handler is
 * also given the built model. Across these calls the class shares popupModel, the shown, visible
 * and disposed flags, and the settings object.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindow
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

open class BackendBeAbstractPopup(
  private val settings: BePopupSettings,
  private var popupContentProvider: BePopupContentProvider,
  private val reflectionHandler: BackendBePopupReflectionHandler? = null,
) : AbstractPopup() {
  /**
   * Set by show and cleared by dispose; in non-reflection mode isVisible() reads only isVisible
   * and isDisposed() reads only isDisposed.
   */
  private var isShown = false
  private var isVisible = false
  private var isDisposed = false

  fun getSettings(): BePopupSettings = settings
  fun getPopupContentProvider(): BePopupContentProvider = popupContentProvider
  fun setPopupContentProvider(popupContentProvider: BePopupContentProvider) {
    this.popupContentProvider = popupContentProvider
  }

  /**
   * Taken from a counter shared by every instance, so each popup in the process gets a distinct
   * id, starting at 1; it is the key in activePopups.
   */
  private val popupId = idCounter.incrementAndGet()

  init {
    // Runs before any setter, so the content provider's changes to the settings come first and
    // later calls can overwrite them.
    popupContentProvider.modifySettings(settings)
  }

  companion object {
    private const val messageText = ""
    private val idCounter = AtomicInteger()

    /**
     * Returns null when nothing is stored under the id in the session's ConverterStorage or the
     * stored component is not a Window.
     */
    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
      return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
    }
  }

  /**
   * Assigned in show and reset to null when the popup's entry leaves activePopups.
   */
  private var popupModel: BeAbstractPopup? = null
  /**
   * A reflection handler puts the popup in reflection mode, where most overrides defer to
   * AbstractPopup.
   */
  private fun isOriginalWithReflection(): Boolean = reflectionHandler != null

  /**
   * Listeners are also kept in settings because show calls beforeShown on the settings' list.
   */
  override fun addListener(listener: JBPopupListener) {
    super.addListener(listener)
    settings.getPopupListeners().add(listener)
  }

  /**
   * Outside reflection mode the ad text only goes into settings, so the base popup never sees it.
   */
  override fun setAdText(s: String, alignment: Int) {
    if (isOriginalWithReflection()) {
      return super.setAdText(s, alignment)
    }
    settings.setAdText(s)
  }

  /**
   * A TitlePanel with the settings' icon is built only for a non-empty title; a null or empty
   * title gives a plain CaptionPanel.
   */
  override fun getTitle(): CaptionPanel {
    return if (!isOriginalWithReflection()) {
      val beTitleIcon = settings.getTitleIcon()
      val titleString = settings.getTitle()?.text
      if (!titleString.isNullOrEmpty()) {
        val titlePanel = TitlePanel(beTitleIcon.regular, beTitleIcon.inactive)
        titlePanel.setText(titleString)
        titlePanel
      }
      else {
        CaptionPanel()
      }
    }
    else super.getTitle()
  }

  /**
   * In reflection mode the base popup also gets the caption; settings records it in both modes.
   */
  override fun setCaption(title: String) {
    if (isOriginalWithReflection()) {
      super.setCaption(title)
    }
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    if (!isOriginalWithReflection()) return settings.isModal()
    return super.isModalContext()
  }

  override fun setFinalRunnable(finalRunnable: Runnable?) {
    if (isOriginalWithReflection()) {
      return super.setFinalRunnable(finalRunnable)
    }
    popupContentProvider.setFinalRunnable(finalRunnable)
  }

  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection()) {
      super.setRequestFocus(requestFocus)
    }
    settings.setRequestFocus(requestFocus)
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection()) {
      super.setMinimumSize(size)
    }
    settings.setMinimumSize(size)
  }

  override fun setSpeedSearchAlwaysShown() {
    if (isOriginalWithReflection()) {
      super.setSpeedSearchAlwaysShown()
    }
    settings.setSpeedSearchAlwaysShown(true)
  }

  override fun setSpeedSearchEmptyText(text: String?) {
    if (isOriginalWithReflection()) {
      super.setSpeedSearchEmptyText(text)
    }
    settings.setSpeedSearchEmptyText(text)
  }

  /**
   * The popup counts as visible only after show has run and while its model is still bound; before
   * show, or after removal clears the model, this is false.
   */
  override fun isVisible(): Boolean {
    if (!isOriginalWithReflection()) {
      return if(popupModel == null) false
      else if (!isVisible) false
      else popupModel!!.isBound
    }
    return super.isVisible()
  }

  /**
   * Persistent only when neither cancel-on-click-outside nor cancel-on-other-window-open is set.
   */
  override fun isPersistent(): Boolean {
    if (isOriginalWithReflection()) return super.isPersistent()

    return if (settings.getCancelOnClickOutside()) false
    else !settings.getCancelOnOtherWindowOpen()
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection()) {
      return super.showInCenterOf(aComponent)
    }
    // A component without an id for this session cannot be referenced by the client, so the base
    // AbstractPopup placement is used.
    val beOwnerId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (beOwnerId == null) {
      super.showInCenterOf(aComponent)
    }
    else {
      // The popup's top-left corner is placed at the centre of the owner component.
      val context = BePopupRelativePoint(
        UIElementId(beOwnerId.toString()),
        BeComponentAnchor.CENTER,
        BeComponentAnchor.TOP_LEFT
      )
      trySetContext(BePopupPositionComponentContext(context))
    }
  }

  override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
    if (isOriginalWithReflection()) {
      return super.showUnderneathOf(aComponent)
    }
    val beOwnerId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (beOwnerId == null) {
      super.showUnderneathOf(aComponent, useAlignment)
    }
    else {
      // The popup's top-left corner is placed at the owner's bottom-left corner, right under it.
      val context = BePopupRelativePoint(
        UIElementId(beOwnerId.toString()),
        BeComponentAnchor.BOTTOM_LEFT,
        BeComponentAnchor.TOP_LEFT
      )
      trySetContext(BePopupPositionComponentContext(context))
      // trySetContext ran first, so this show keeps the component context instead of choosing
      // another.
      show(aComponent)
    }
  }

  override fun show(point: RelativePoint) {
    if (isOriginalWithReflection()) {
      return super.show(point)
    }
    // An explicitly set preferred size takes priority; otherwise the content's current size is
    // passed for placement.
    val preferredSize = if (content.isPreferredSizeSet) content.preferredSize else content.size
    val context = BeBackendContextProvider.getPointContext(settings.session, point, preferredSize)
    // When no point context can be derived, show goes on with whatever context settings already
    // holds, or none.
    if (context != null) trySetContext(context)
    show(point.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection()) {
      return super.showInBestPositionFor(dataContext)
    }
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
    // A component under direct transfer is shown at the guessed best popup location
    if (component != null && component != content && component.isUnderDirectTransfer()) {
      val point = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
      show(point)
      return
    }
    // Without a direct-transfer component the client resolves the placement from the data context.
    trySetContext(BePopupPositionDataContextContext())
    show(component)
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection()) {
      return super.showInBestPositionFor(editor)
    }
    // An editor with no text control id for this session makes the call return without showing
    // anything.
    val beEditorId = BackendEditorHost.textControlIdForSession(editor, settings.session) ?: return
    val visualPos = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
    if (visualPos == null) {
      trySetContext(BePopupPositionEditorContext(beEditorId))
      show(editor.contentComponent)
    }
    else {
      // The visual anchor is turned into a logical line and column so the client can anchor to the
      // text position.
      val logicalPos = editor.visualToLogicalPosition(visualPos)
      val anchor = BeEditorAnchor(logicalPos.line, logicalPos.column, logicalPos.leansForward)
      trySetContext(BePopupPositionEditorAnchorContext(anchor, beEditorId))
      show(editor.contentComponent)
    }
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection()) {
      return super.showInScreenCoordinates(owner, point)
    }
    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection()) {
      return super.showInFocusCenter()
    }
    trySetContext(BePopupPositionFocusContext())
    show(
      WindowManager.getInstance().getFocusedComponent(getProject()) as Component?
    )
  }

  /**
   * When the owner has no session id or no owner anchor is given, the popup falls back to the raw
   * screen coordinates from the options.
   */
  override fun showImpl(showOptions: PopupShowOptionsBuilder) {
    if (isOriginalWithReflection()) {
      super.showImpl(showOptions)
    }
    val showOptionsImpl = showOptions.build()
    val beOwnerId = ConverterStorage.getComponentId(showOptionsImpl.owner, settings.session)
    val anchor = showOptionsImpl.ownerAnchor
    if (beOwnerId == null || anchor == null) {
      trySetContext(BePopupPositionScreenPointContext(showOptionsImpl.screenX, showOptionsImpl.screenY))
    }
    else {
      val context = BePopupRelativePoint(
        UIElementId(beOwnerId.toString()),
        anchor.toBeComponentAnchor(),
        showOptionsImpl.popupAnchor.toBeComponentAnchor()
      )
      trySetContext(BePopupPositionComponentContext(context))
    }
    show(showOptionsImpl.owner)
  }

  override fun show(owner: Component) {
    // Delegates to the overload that also accepts a missing owner
    show(owner as Component?)
  }

  /**
   * Every show path that passes an owner ends here. Listeners are told first, then the model is
   * built from settings, registered, and marked loaded.
   */
  internal fun show(owner: Component?) {
    settings.popupListeners.forEach {
      it?.beforeShown(LightweightWindowEvent((this as LightweightWindow)))
    }

    // Nested under Eternal, so it ends only when terminated, which happens in the removal handler
    // below.
    val lifetimeDef = Lifetime.Eternal.createNested()
    settings.setOwner(owner)
    popupModel = settings.getBeModel(lifetimeDef, this, popupContentProvider)
    content.putClientProperty(messageText, true)

    val modality = ModalityState.current()
    val session = settings.session
    if (!session.isLocal) {
      val uiModel = BackendPopupModelHost.getInstance(session).uiModel
      // Only focusable popups in a controller session get a stored window wrapper; getPopupWindow
      // later finds it by the model's data id, or by popupId when no data id is set.
      if (settings.focusable && session.isController) {
        ConverterStorage.getInstance(session).storeComponent(
          BackendPopupWindow(ComponentUtil.getWindow(owner)),
          popupModel!!,
          lifetimeDef
          )
        popupModel!!.result.advise(lifetimeDef) {
          if (it == DialogResult.CLOSE) {
            val id = popupModel!!.dataId.valueOrNull ?: popupId
            getPopupWindow(id, session)?.dispose()
          }
        }
      }
      val logger = logger<BackendBeAbstractPopup>()
      logger.trace("$messageText$popupId$messageText${session.clientId}")

      // Lets the model's protocol traffic be processed under the modality that was current when
      // the popup was shown.
      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetimeDef, popupModel!!, modality)

      uiModel.activePopups[popupId] = popupModel!!

      // Runs when popupId leaves activePopups. It copies the ok flag, clears the model so
      // isVisible() turns false, then ends the lifetime, cancels, and runs the provider's final
      // runnable inside a UI interaction marker.
      uiModel.activePopups.adviseRemoveItem(lifetimeDef, popupId, modality) {
        logger.trace("$messageText$popupId$messageText${session.clientId}")
        setOk(settings.ok)
        popupModel = null

        val uiHelper = BackendFeelLuckyUiHelper.getInstance(session)
        uiHelper.tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          logger.trace("$messageText${session.clientId}")
          lifetimeDef.terminate()
          cancel()
          popupContentProvider.finalRunnable?.run()
        }
      }
    }
    // beforeShow from AbstractPopup runs only in controller sessions.
    if (session.isController) {
      beforeShow()
    }
    if (isOriginalWithReflection()) {
      reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
    }
    // The model is marked loaded and then given the default size; pack fires the same default
    // size.
    popupModel!!.loaded.fire()
    popupModel!!.resize.fire(BeControlSizes.defaultSize)

    // The content is marked as showing and gets the owner as foster parent, even though no local
    // window displays it.
    UIUtil.markAsShowing(getContent(), true)
    UIUtil.setFosterParent(getContent(), owner)
    (SwingUtilities.getWindowAncestor(this.getComponent()) as? JWindow)?.rootPane?.putClientProperty(messageText, this)

    isShown = true
    isVisible = true
  }

  open fun setShowHints(show: Boolean) {}

  /**
   * Copies width and height unchanged; for example 300x200 becomes BeControlSizeCustom(300, 200).
   */
  private fun toBeControlSize(size: Dimension): BeControlSize = with(size) {
    BeControlSizeCustom(width, height)
  }
  override fun canShow(): Boolean {
    if (isOriginalWithReflection()) {
      return super.canShow()
    }
    return true
  }
  /**
   * Outside reflection mode the content always comes from the provider, so replacing the provider
   * changes the content.
   */
  override fun getContent(): JComponent {
    if (isOriginalWithReflection()) {
      return super.getContent()
    }
    return popupContentProvider.initialContent
  }
  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection()) {
      super.showCenteredInCurrentWindow(project)
    }
    val projectModelGlobalId = project.getRdProjectId()
    trySetContext(BePopupPositionActiveWindowContext(projectModelGlobalId))
    show(getCurrentWindow(project) as Component?)
  }

  /**
   * The first context set wins. For example, showUnderneathOf sets a component context and then
   * calls show, and no later step replaces it.
   */
  private fun trySetContext(popupContext: BePopupPositionContext) {
    if (settings.context == null) {
      settings.setContext(popupContext)
    }
  }

  /**
   * The size always goes into settings, but only a BeLuxPopupContentProvider with a model already
   * built sends a resize; with no stored size the default size is sent.
   */
  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection()) {
      super.setSize(size)
    }
    settings.setSize(size)
    if (popupContentProvider !is BeLuxPopupContentProvider) return

    val resize = popupModel?.resize ?: return
    val beSize = settings.getSize()?.let { toBeControlSize(it) } ?: BeControlSizes.defaultSize
    resize.fire(beSize)
  }
  /**
   * The settings size comes first, then the base popup's size, and last the initial content's
   * preferred size.
   */
  override fun getSize(): Dimension {
    return settings.getSize() ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
  }

  override fun cancel(e: InputEvent?) {
    // CANCEL is published on the model before the base cancel runs, so the client sees the result
    // first.
    popupModel?.result?.set(DialogResult.CANCEL)
    // The stacking dispatcher is only notified when an application instance exists.
    if (ApplicationManager.getApplication() != null) {
      StackingPopupDispatcher.getInstance().onPopupHidden(this)
    }
    super.cancel(e)
  }
  override fun pack(width: Boolean, height: Boolean) {
    if (isOriginalWithReflection()) {
      super.pack(width, height)
    }
    popupModel?.resize?.fire(BeControlSizes.defaultSize)
  }

  /**
   * A second call returns at once. CLOSE is set before cancel, so the advise in show can dispose
   * the stored window; cancel then sets CANCEL.
   */
  override fun dispose() {
    if (isDisposed) return
    popupModel?.result?.set(DialogResult.CLOSE)
    cancel(null as InputEvent?)
    isDisposed = true
    UIUtil.markAsShowing(getContent(), false)
    isShown = false
    isVisible = false
    val session = settings.session
    if (session.isRemote && !isDisposed) BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
    super.dispose()
  }

  override fun isDisposed(): Boolean {
    if (isOriginalWithReflection()) {
      return super.isDisposed()
    }
    return isDisposed
  }

  /**
   * Outside reflection mode the origin is returned, because placement goes through the position
   * context instead of coordinates.
   */
  override fun getBestPositionFor(dataContext: DataContext): Point {
    if (isOriginalWithReflection()) {
      return super.getBestPositionFor(dataContext)
    }
    return Point()
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    settings.getPopupListeners().remove(listener)
  }

  override fun isFocused(): Boolean {
    if (isOriginalWithReflection()) {
      return super.isFocused()
    }
    return false
  }

  /**
   * Outside reflection mode nothing is moved, since the client decides where the popup sits.
   */
  override fun moveToFitScreen() {
    if (isOriginalWithReflection()) {
      super.moveToFitScreen()
    }
  }

  override fun isNativePopup(): Boolean {
    if (isOriginalWithReflection()) {
      return super.isNativePopup()
    }
    return false
  }
}
