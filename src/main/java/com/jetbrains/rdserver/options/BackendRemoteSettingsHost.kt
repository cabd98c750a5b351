/*
 * Hosts backend-side settings pages for a remote client by publishing a settings session into a
 * shared protocol map and serving each configurable's Swing UI to the client as transferred
 * components. bind performs a first refresh on the EDT and then requests another whenever a plugin
 * is loaded or unloaded, and requestRefresh collapses bursts of requests into one queued EDT task.
 * A refresh either installs a new session or marks the current one for disposal and waits for the
 * client to report that it can be disposed. Inside a session, per-configurable models drive apply,
 * reset and modification checks, while the session-level apply and cancel signals apply changed
 * configurables and dispose cached UI. Log text, bundle keys and a key name come from encoded
 * string tables that two top-level helpers decode on demand and cache.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.lux.createDirectTransferComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise
import java.awt.Component
import java.lang.reflect.InvocationTargetException
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * Everything started here is tied to lifetime: coroutines, the message bus connection, the data
 * provider registration and all reactive subscriptions. When project is null, the session key
 * carries a null project id.
 */
internal class BackendRemoteSettingsHost(private val lifetime: Lifetime,
                                         private val project: Project?,
                                         internal val session: RemoteAppSession) {
  /**
   * Read from the session protocol on every access, not cached.
   */
  val model: RemoteSettingsModel get() = session.protocol.remoteSettingsModel
  /**
   * Identifies this host's entry in model.remoteSettingsSessions; computed once, so every refresh
   * replaces or inspects the same slot.
   */
  internal val key = RemoteSettingsSessionKey(project?.rdProjectId)

  /**
   * True while a refresh task is queued but not yet started, so at most one such task is pending.
   */
  private val isRefreshRequested = AtomicBoolean(false)
  /**
   * Keyed by reference identity, so two configurables that compare equal still keep separate
   * components. Because the lookup uses ?:, a configurable whose created component is null looks
   * uncached and is created again on the next request with createIfNeeded.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent?>()

  /**
   * Returns the cached component, or with createIfNeeded builds and caches one. The inner return
   * leaves getComponent directly because run is inline.
   */
  fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    return initializedConfigurables[configurable] ?: run {
      if (!createIfNeeded) return@run null

      val component = ConfigurableCardPanel.createConfigurableComponent(configurable)
      initializedConfigurables[configurable] = component
      return component
    }
  }

  /**
   * Releases the UI of every cached configurable and empties the cache, so the next getComponent
   * call builds fresh components.
   */
  private fun disposeComponents() {
    for (configurable in initializedConfigurables.keys) {
      configurable.disposeUIResources()
    }
    initializedConfigurables.clear()
  }

  fun bind(): Job = lifetime.coroutineScope.launch {
    // The first refresh finishes before the plugin listener is subscribed, so plugin events cannot
    // race the initial session creation.
    withContext(Dispatchers.EDT) {
      refreshRemoteSettingsModel()
    }
    // The connection is disposed through a nested disposable when lifetime ends, which stops
    // plugin-driven refreshes.
    ApplicationManager.getApplication().messageBus
      .connect(lifetime.createNestedDisposable())
      .subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
        override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {
          requestRefresh()
        }

        override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {
          requestRefresh()
        }
      })
  }

  /**
   * Safe to call from any thread; the refresh itself always runs on the EDT inside lifetime's
   * scope.
   */
  fun requestRefresh() {
    // Only the caller that flips the flag from false to true schedules work. For example, three
    // plugins loaded back to back yield one refresh task.
    if (!isRefreshRequested.compareAndSet(false, true)) return

    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // Cleared before refreshing, so a request that arrives during the refresh schedules a
      // further one instead of being lost.
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Decides between replacing the session and preparing the current one for disposal, depending on
   * the flags the client sets on it.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val seed = 7979550317598L.toInt()
    val s = model.remoteSettingsSessions[key]
    // No session in the map yet, so one is created and stored.
    if (s == null) {
      LOG.trace(decryptString(-498852420 - 56022, 498852420 + 57459, seed))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }
    // The client has reported that the old session can go, so it is overwritten with a new one.
    if (s.canBeDisposed.value) {
      LOG.trace(decryptString(-498852420 - 56027, 498852420 + 47338, seed))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }
    // First time seeing a live session: it is marked planned for disposal and a subscription waits
    // for canBeDisposed to become true. That subscription calls requestRefresh, and the next
    // refresh then takes the replace branch above.
    if (!s.plannedToDispose.value) {
      LOG.trace(decryptString(-498852420 - 56028, -498852420 - 56044, seed))
      s.plannedToDispose.set(true)
      s.canBeDisposed.advise(lifetime) {
        val lambdaSeed = 85992955483418L.toInt()
        LOG.trace(decryptString(-879741840 + 38789, -879741840 + 32956, lambdaSeed) + it)
        if (it) {
          LOG.trace(decryptString(-879741840 + 38788, -879741840 + 26440, lambdaSeed))
          requestRefresh()
        }
      }
    }
    else {
      // Already marked by an earlier refresh; its subscription will trigger the replacement, so
      // only a trace is written.
      LOG.trace(decryptString(-498852420 - 56025, -498852420 - 60310, seed))
    }
  }

  /**
   * Built on the Default dispatcher. A non-controller session gets a session with no configurables
   * or groups and no handlers.
   */
  internal suspend fun createNewSession(): RemoteSettingsSession = withContext(Dispatchers.Default) {
    if (!session.isController) {
      return@withContext RemoteSettingsSession(emptyList(), emptyList())
    }

    // Supplies the configurable and group infos sent to the client and resolves configurable ids
    // back to instances.
    val configurablesStorage = BackendConfigurablesStorage(project)
    val s = RemoteSettingsSession(configurablesStorage.configurablesInfos, configurablesStorage.groupInfos)

    // Every configurable whose model the client opened in this session; these are the candidates
    // checked and applied on session apply.
    val probablyChangedConfigurables = mutableSetOf<UnnamedConfigurable>()

    // One group with an empty display name exposing all stored configurables, so the Settings
    // instance below can see them.
    val group = object : ConfigurableGroup {
      override fun getDisplayName(): String {
        return ""
      }

      override fun getConfigurables(): Array<Configurable> {
        return configurablesStorage.configurables.toTypedArray()
      }
    }
    val groups = listOf(group)
    // selectImpl returns an already resolved promise without switching pages, so a configurable
    // asking Settings to navigate gets no page change.
    val mySettings = object : Settings(groups) {
      override fun selectImpl(configurable: Configurable?): Promise<in Any> {
        return resolvedPromise()
      }
    }

    // Invisible anchor for data context lookups: transferred components use it as their data
    // context component, and its provider answers Settings.KEY with mySettings.
    val dataContextPanel = JPanel()
    // The provider is registered only while lifetime is alive and removed when it terminates.
    lifetime.bracketIfAlive({
      DataManager.registerDataProvider(dataContextPanel, DataProvider {
        return@DataProvider when {
          Settings.KEY.`is`(it) -> mySettings
          else -> null
        }
      })
    }, {
      DataManager.removeDataProvider(dataContextPanel)
    })

    // Shared by apply and cancel: forgets the candidates and disposes cached UI so the next dialog
    // starts from fresh components.
    fun cleanupOnDialogClose() {
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    // Applying runs before cleanup because it needs the candidate set that cleanup clears.
    s.apply.advise(lifetime) {
      applyChangesIfNeed(probablyChangedConfigurables)
      cleanupOnDialogClose()
    }

    s.cancel.advise(lifetime) {
      cleanupOnDialogClose()
    }

    // Lazy, so the spotlights manager is built only when the first content component is created.
    val spotlightsManager = lazy { BackendSpotlightsManager(project, listOf(group), s, lifetime, lifetime.coroutineScope) }

    // Called for each model the client adds to the map, with a lifetime that ends when that entry
    // is removed.
    s.configurablesModels.view(lifetime) { configurableModelLifetime, configurableId, configurableModel ->
      val configurable = configurablesStorage.getConfigurable(configurableId)
      // An id the storage does not know gets an error message in place of a page.
      if (configurable == null) {
        showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
        return@view
      }
      // Recorded before the model is initialized, so even a page that was only opened is checked
      // on session apply.
      probablyChangedConfigurables.add(configurable)
      initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
    }
    LOG.trace(SessionStrings.decrypt(495706740 + 22809, 495706740 + 34953, 100853926309031L.toInt()))
    s
  }

  /**
   * Connects one client-side model to its configurable. All calls into the configurable run under
   * the local client id.
   */
  private fun initConfigurableModel(configurableModel: ConfigurableModel, configurable: Configurable,
                                    configurableModelLifetime: Lifetime, spotlightsManager: Lazy<BackendSpotlightsManager>,
                                    dataContextPanel: JComponent) {
    // Created eagerly under the local client id and reused by the content handler below, which may
    // fire later.
    val configurableComponent = ClientId.withExplicitClientId(ClientId.localId) {
      getComponent(configurable, true)
    }

    // A ConfigurationException is logged and shown in a dialog; any other exception is not caught
    // here.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
    }

    configurableModel.reset.advise(configurableModelLifetime) {
      ClientId.withExplicitClientId(ClientId.localId) {
        configurable.reset()
      }
    }

    // The client asks and reads the answer back from isModified; there is no return channel.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      val modified = ClientId.withExplicitClientId(ClientId.localId) {
        configurable.isModified
      }

      configurableModel.isModified.set(modified)
    }

    // Runs each time the client sets a non-null content model, with a lifetime ending when it is
    // replaced or cleared.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { lifetime, contentComponentModel ->
      contentComponentModel.createComponent(configurable, configurableComponent, lifetime, spotlightsManager.value, dataContextPanel)
    }

    // Only configurables that act as top component providers get a top component; for the rest the
    // method ends here.
    val topComponentProvider = configurable.asTopComponentProvider() ?: return
    configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { lifetime, topComponentModel ->
      topComponentModel.createComponent(topComponentProvider, lifetime)
    }
  }

  /**
   * Logs the missing id as an error and shows the same message as a label on the page.
   */
  private fun showConfigurableNotFoundError(configurableId: String, configurableModel: ConfigurableModel, lifetime: Lifetime) {
    val seed = 55144934182756L.toInt()
    val msg = SplitBackendBundle.message(decryptString(1849135560 - 49201, -1849135560 + 46322, seed), configurableId)
    LOG.error(msg)

    // The label is written only once the client sets a content model; a null model is skipped by
    // the safe call.
    configurableModel.contentComponent.advise(lifetime) {
      it?.content?.set(BeControlConfigurableComponentContent(label(msg)))
    }
  }

  /**
   * Publishes either an empty placeholder, when the configurable made no component, or the
   * transferred Swing component.
   */
  private fun ConfigurableComponent.createComponent(configurable: Configurable, configurableComponent: JComponent?,
                                                    lifetime: Lifetime, spotlightsManager: BackendSpotlightsManager,
                                                    dataContextPanel: JComponent) {
    if (configurableComponent == null) {
      content.set(EmptyConfigurableComponentContent())
    }
    else {
      spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)
      val control = createDirectTransferComponent(
        lifetime,
        session,
        configurableComponent,
        dataContextComponent = dataContextPanel
      )

      // getWindowAncestor is null when the component is not in a window; only a JDialog ancestor
      // has its root pane tagged with SETTINGS_HOST_WINDOW_KEY.
      val parentWindow = SwingUtilities.getWindowAncestor(configurableComponent)
      when (val dialog = parentWindow as? JDialog) {
        null -> Unit
        else -> dialog.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)
      }

      content.set(BeControlConfigurableComponentContent(control))
    }
  }

  /**
   * The controller model is published before getCenterComponent is called, so setLeftComponent or
   * showProgress calls made during creation already land in it.
   */
  private fun TopComponentModel.createComponent(topComponentProvider: Configurable.TopComponentProvider,
                                                lifetime: Lifetime) {
    val controllerModel = TopComponentControllerModel()
    topComponentControllerModel.set(controllerModel)
    val componentController = object : Configurable.TopComponentController {
      override fun setLeftComponent(component: Component?) {
        // A null component clears the left component; a non-null one is transferred under the same
        // lifetime.
        controllerModel.topLeftComponent.set(component?.let { createDirectTransferComponent(lifetime, session, it) })
      }

      override fun showProgress(start: Boolean) {
        controllerModel.showProgress.set(start)
      }
    }
    val centerComponent = topComponentProvider.getCenterComponent(componentController)
    val control = createDirectTransferComponent(lifetime, session, centerComponent)
    topComponent.set(control)
  }

  /**
   * Runs on session apply: keeps only candidates that report isModified, applies them and logs how
   * long each phase took.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val seed = 111927475924014L

    // Reads the current time stamp through a reflectively resolved method
    fun timestamp(): Long {
      val arguments = ReflectiveCalls.arguments()
      val method = ReflectiveCalls.method(7899947894151490495L, seed)
      return try {
        method.invoke(null, *arguments) as Long
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    // Phases are measured as differences. With stamps 1000, 1040 and 1600, isModifiedTime is 40
    // and applyTime is 1600 - 1000 - 40 = 560.
    val startTime = timestamp()
    var errorsCount = 0
    var appliesCount = 0
    // A configurable whose isModified throws is logged, counted and treated as unmodified, so it
    // is not applied.
    val realChangedConfigurables = probablyChangedConfigurables.filter {
      runCatching { ClientId.withExplicitClientId(ClientId.localId) { it.isModified } }
        .getOrElse {
          errorsCount += 1
          LOG.error(it); false }
    }
    val isModifiedTime = timestamp() - startTime

    realChangedConfigurables.forEach {
      try {
        ClientId.withExplicitClientId(ClientId.localId) { it.apply() }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, it)
      }
      catch (e: Throwable) {
        appliesCount += 1
        LOG.error(e)
      }
    }
    val applyTime = timestamp() - startTime - isModifiedTime

    val intSeed = seed.toInt()
    // Built from decoded fragments joined with the measured times and counts.
    val logLine = decryptString(628218510 - 42927, 628218510 - 36170, intSeed) + isModifiedTime +
                  decryptString(628218510 - 42928, 628218510 - 30708, intSeed) + applyTime +
                  decryptString(628218510 - 42933, 628218510 - 40063, intSeed) + probablyChangedConfigurables.size +
                  decryptString(628218510 - 42934, 628218510 - 33076, intSeed) + realChangedConfigurables.size +
                  decryptString(628218510 - 42931, 628218510 - 49878, intSeed) + appliesCount +
                  decryptString(628218510 - 42932, -628218510 + 55634, intSeed) + appliesCount

    // With the example times 40 and 560 the line is traced; an applyTime of 1200 or an
    // isModifiedTime of 150 logs it as a warning with a prefix.
    if (isModifiedTime > 100L || applyTime > 1000L) {
      LOG.warn(decryptString(628218510 - 42953, -628218510 + 49872, intSeed) + logLine)
    }
    else {
      LOG.trace(logLine)
    }
  }

  /**
   * Shows an HTML error dialog whose header names the configurable when it is a Configurable and
   * uses a generic header otherwise, followed by the exception's HTML message.
   */
  private fun showOnApplyExceptionMessage(e: ConfigurationException, configurable: UnnamedConfigurable) {
    val seed = 104885496207747L.toInt()
    val builder = HtmlBuilder()
    val project = if (configurable is Configurable) {
      val name = configurable.getDisplayName()
      builder.append(SplitBackendBundle.message(decryptString(-1900121790 - 27097, -1900121790 - 9052, seed), name)).br()
      SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      builder.append(SplitBackendBundle.message(decryptString(-1900121790 - 27095, 1900121790 + 23838, seed))).br()
      null
    }
    builder.append(e.messageHtml)
    // Without a project from the configurable, the dialog uses the first project session's
    // project, or null when there is none.
    val dialogProject = project ?: session.projectSessions.firstOrNull()?.project
    Messages.showMessageDialog(dialogProject, builder.wrapWith(HtmlChunk.html()).toString(), e.title, Messages.getErrorIcon())
  }

  // Encoded strings used while creating a session, decoded on first use
  private object SessionStrings {
    /**
     * Indexed by the low byte of an entry's first character to choose that entry's shift in
     * decodeString.
     */
    private val SHIFTS = intArrayOf(
      37, 143, 225, 71, 135, 101, 173, 31, 106, 194,
      208, 126, 250, 76, 13, 186, 235, 98, 160, 47,
      54, 66, 172, 138, 121, 105, 151, 189, 249, 104,
      150, 51, 94, 185, 210, 9, 97, 190, 154, 199,
      178, 23, 16, 152, 165, 44, 219, 15, 42, 243,
      137, 188, 58, 109, 226, 6, 201, 218, 200, 177,
      155, 129, 146, 253, 175, 61, 17, 27, 55, 5,
      166, 237, 52, 12, 111, 254, 84, 77, 90, 246,
      117, 140, 3, 207, 19, 70, 24, 159, 0, 222,
      157, 99, 20, 220, 192, 221, 182, 25, 176, 74,
      252, 134, 209, 89, 247, 202, 73, 214, 233, 60,
      69, 88, 93, 115, 4, 153, 195, 162, 79, 231,
      113, 62, 91, 142, 128, 107, 204, 179, 130, 46,
      14, 80, 63, 122, 87, 26, 170, 215, 82, 114,
      8, 161, 96, 230, 251, 110, 196, 100, 7, 64,
      11, 255, 181, 236, 124, 224, 78, 72, 86, 45,
      28, 95, 205, 193, 81, 53, 147, 133, 65, 149,
      10, 239, 22, 227, 29, 232, 38, 213, 35, 145,
      184, 158, 180, 136, 108, 120, 168, 57, 116, 36,
      43, 59, 67, 216, 40, 223, 183, 217, 244, 197,
      174, 119, 103, 141, 2, 206, 163, 112, 48, 144,
      34, 92, 187, 139, 68, 85, 32, 242, 127, 240,
      21, 83, 1, 238, 171, 118, 123, 228, 245, 18,
      198, 191, 241, 39, 41, 167, 50, 30, 131, 212,
      125, 148, 156, 234, 102, 211, 132, 75, 164, 229,
      33, 248, 169, 49, 56, 203
    )
    /**
     * Both slots are filled by unpackStrings when the object is initialized.
     */
    private val encrypted: Array<String?> = arrayOfNulls<String>(2).also {
      unpackStrings("", 29, 100, intArrayOf(90, 83, 76, 8, 82, 97, 42), it, 0)
    }
    /**
     * Cache parallel to encrypted; each slot is filled on its first decode.
     */
    private val decrypted = arrayOfNulls<String>(2)

    /**
     * Uses this table's own shift table and mask, so its ids are not interchangeable with
     * decryptString's.
     */
    fun decrypt(id: Int, salt: Int, seed: Int): String =
      decodeString(encrypted, decrypted, SHIFTS, 0xffff972a.toInt(), id, salt, seed)
  }

  companion object {
    /**
     * Plays the same role as SessionStrings.SHIFTS for the companion's table.
     */
    private val STRING_SHIFTS = intArrayOf(
      180, 246, 16, 14, 229, 5, 202, 49, 185, 3,
      136, 253, 120, 179, 212, 177, 0, 90, 146, 139,
      250, 187, 165, 11, 93, 4, 82, 121, 20, 158,
      26, 226, 152, 122, 62, 231, 210, 113, 221, 38,
      68, 201, 106, 104, 142, 1, 166, 102, 25, 96,
      191, 50, 114, 94, 245, 168, 80, 235, 137, 6,
      155, 217, 42, 124, 190, 116, 213, 255, 99, 227,
      45, 19, 111, 59, 92, 63, 232, 72, 28, 154,
      31, 205, 108, 164, 186, 112, 52, 149, 161, 174,
      86, 64, 182, 35, 77, 131, 148, 81, 188, 123,
      184, 238, 21, 247, 18, 61, 58, 126, 196, 145,
      181, 74, 125, 223, 204, 60, 209, 157, 230, 169,
      97, 195, 216, 192, 129, 46, 140, 160, 144, 85,
      2, 115, 208, 71, 170, 57, 199, 198, 134, 30,
      36, 10, 87, 32, 37, 12, 117, 218, 56, 107,
      24, 98, 167, 211, 22, 252, 66, 39, 228, 53,
      13, 138, 150, 44, 214, 236, 103, 41, 163, 55,
      51, 73, 15, 171, 65, 17, 251, 220, 110, 173,
      27, 89, 34, 183, 118, 105, 141, 153, 203, 128,
      79, 207, 48, 88, 239, 143, 176, 132, 7, 67,
      197, 75, 95, 224, 234, 100, 119, 91, 69, 244,
      240, 194, 162, 127, 233, 101, 147, 189, 241, 130,
      33, 70, 242, 151, 133, 254, 172, 156, 237, 193,
      135, 219, 175, 83, 8, 178, 23, 222, 215, 40,
      76, 9, 159, 78, 47, 109, 225, 29, 206, 243,
      54, 249, 248, 200, 43, 84
    )
    /**
     * Filled by two unpackStrings calls; the second starts at the count returned by the first, so
     * their entries are consecutive.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(30).also {
      val count = unpackStrings("", 8, 109, intArrayOf(86, 103, 99, 29, 14, 114, 35), it, 0)
      unpackStrings("", 11, 124, intArrayOf(86, 103, 99, 29, 14, 114, 35), it, count)
    }
    /**
     * Cache parallel to encryptedStrings, filled per index on first use.
     */
    private val decryptedStrings = arrayOfNulls<String>(30)

    /**
     * Set to true on the root pane of a dialog that hosts a served settings component.
     */
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> =
      Key.create(decryptString(803590170 - 25202, -803590170 + 28356, 55156773565256L.toInt()))

    private val LOG = logger<BackendRemoteSettingsHost>()

    /**
     * Resolves an id against the companion's 30-entry table, caching the result.
     */
    private fun decryptString(id: Int, salt: Int, seed: Int): String =
      decodeString(encryptedStrings, decryptedStrings, STRING_SHIFTS, 0x5efb, id, salt, seed)
  }
}

// Splits a packed string table into its chunks (each chunk after the first is preceded by its length) and decodes them
private fun unpackStrings(packed: String, firstLength: Int, seed: Int, keys: IntArray, target: Array<String?>, start: Int): Int {
  // index is the next slot to write; its final value is returned so a second call can continue
  // after it.
  var index = start
  var length = firstLength
  var position = -1
  while (true) {
    // Skips the length character that precedes every chunk after the first. After the first chunk
    // of firstLength chars, position points at the next length char, and this increment moves past
    // it.
    position++
    val chars = packed.substring(position, position + length).toCharArray()
    var i = 0
    do {
      // Each char is xored with seed xor keys[i % 7], so the seven keys repeat every seven chars.
      chars[i] = (chars[i].code xor (seed xor keys[i % 7])).toChar()
      i++
    } while (i < chars.size)
    // Interned so equal decoded strings share one instance.
    target[index++] = String(chars).intern()
    position += length
    // Stops once the read position reaches the end of the packed text and returns the number of
    // slots filled.
    if (position >= packed.length) return index
    length = packed[position].code
  }
}

// Decodes and caches one entry of an unpacked string table
private fun decodeString(encrypted: Array<String?>, decrypted: Array<String?>, shifts: IntArray, mask: Int,
                         id: Int, salt: Int, seed: Int): String {
  // Only the low 16 bits pick the slot; if id xor seed xor mask were 0x10003, the index would be
  // 3.
  val index = (id xor seed xor mask) and 0xffff
  // Decoding happens once per slot; later calls return the cached string.
  if (decrypted[index] == null) {
    val chars = encrypted[index]!!.toCharArray()
    // The shift depends on the entry's own first character, looked up by its low byte.
    val shift = shifts[chars[0].code and 0xff]
    val mixed = salt xor seed
    // The low byte of salt xor seed minus the shift, wrapped into 0..255. A low byte of 10 with
    // shift 37 gives -27, which becomes 229.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    // Same as evenKey, using the second byte of salt xor seed.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate keys. After each char is decoded, its key is rotated
    // right by 3 within 8 bits and xored with that decoded char, so each key depends on the
    // previous decoded char of the same parity. For example, key 0x01 rotates to 0x20 before the
    // xor.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Cached and interned so later lookups of the same id skip decoding.
    decrypted[index] = String(chars).intern()
  }
  return decrypted[index]!!
}
