/*
 * Presents a settings page whose real content lives on the remote side of a client session,
 * filling a local loading panel once the remote model delivers a view. The page's id, name,
 * parent, weight and project come from a ConfigurableInfo. createComponent builds the panel and a
 * ConfigurableModel and registers the model in the settings session. Content, and for
 * top-component providers a top component, is only requested when the panel gains an ancestor.
 * Each delivered view goes into a direct-transfer cache with a callback that drops it again once
 * it is neither cached nor visible. All subscriptions are bound to one nested lifetime that
 * disposeUIResources terminates.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import org.jetbrains.annotations.Contract
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/**
 * Built from the remote settings session it registers models in, the client session that scopes
 * the manager and helper singletons, and the descriptor that supplies all static metadata; the
 * many interfaces let the settings tree treat it like any local configurable.
 */
internal open class ThinClientRemoteConfigurable(
    private val settingsSession: RemoteSettingsSession,
    private val session: ClientAppSession,
    private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {
    /**
     * Nested in the settings manager's lifetime, so it ends either through disposeUIResources or
     * when the manager's own lifetime ends; every advise, the loading panel's disposable and the
     * session registration below are bound to it.
     */
    private val mySwingComponentLifetimeDefinition =
        ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
    private val mySwingComponentLifetime: Lifetime
        get() = mySwingComponentLifetimeDefinition.lifetime

    /**
     * Set only by createComponent; requestContent and requestTopComponent throw
     * IllegalStateException while it is null, so both must run after createComponent.
     */
    private var myConfigurableModel: ConfigurableModel? = null
    private var myLoadingPanel: JBLoadingPanel? = null
    private var myLoadingPanelContent: JComponent? = null
    /**
     * True while the loading panel has an ancestor; disposeContentComponentIfPossible keeps the
     * content as long as this holds.
     */
    private var isLoadingPanelVisible = false
    private var myTopComponent: JComponent? = null
    /**
     * Evaluated on first access; null when the descriptor is not a top-component provider, and
     * getCenterComponent then throws.
     */
    private val myTopComponentPanel: Lazy<JPanel?> = lazy {
        if (isAvailable()) JPanel(BorderLayout()) else null
    }
    /**
     * Mirrors isLoadingPanelVisible for the top panel and guards disposeTopComponentIfPossible in
     * the same way.
     */
    private var isTopComponentPanelVisible = false
    /**
     * The local controller arrives through getCenterComponent and the remote model through
     * requestTopComponent, in either order; whichever comes second triggers linking, and the flag
     * stops the three subscriptions from being added twice.
     */
    private var localTopComponentController: Configurable.TopComponentController? = null
    private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
    private var isRemoteTopComponentControllerLinked = false

    /**
     * Only getId and getParentId use these overrides; the model key sent to the remote side stays
     * configurableInfo.id.
     */
    private var overriddenId: String? = null
    private var overriddenParentId: String? = null
    /**
     * Fetched once at construction for this configurable's project, which is null for
     * application-level pages.
     */
    private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session)
        .getDirectTransferComponentsCache(project)

    init {
        // Evicts both views from the cache and clears the link flag, so a controller model
        // delivered under a later lifetime would be linked afresh.
        mySwingComponentLifetime.onTermination {
            LOG.trace(decryptString(1695214777, 1695194968, 1695207662) + id)
            myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
            myTopComponent?.let { directTransferComponentsCache.remove(it) }
            isRemoteTopComponentControllerLinked = false
        }
    }

    fun overrideId(newId: String) {
        overriddenId = newId
    }

    fun overrideParentId(newParentId: String) {
        overriddenParentId = newParentId
    }

    override fun getId(): String =
        overriddenId ?: configurableInfo.id

    /**
     * Returns the loading panel at once, still spinning; the remote content is attached later by
     * the callback in requestContent.
     */
    override fun createComponent(): JComponent? {
        // Lets protocol messages be processed under the modality in effect here, so the advise
        // callbacks below can fire while this modality is active.
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

        // The panel's disposable is nested in the lifetime, so its resources are released when
        // disposeUIResources terminates it.
        val panel = JBLoadingPanel(
            BorderLayout(),
            mySwingComponentLifetime.createNestedDisposable(),
        )
        panel.name = decryptString(1017208671, 1017184365, 1017209602)
        myLoadingPanel = panel
        panel.startLoading()
        // Content is requested lazily, each time the panel is attached to a hierarchy;
        // requestContent returns early while the model still holds a content component, so only a
        // re-attach after disposeContentComponentIfPossible cleared it leads to a new request.
        panel.addAncestorListener(object : AncestorListener {
            override fun ancestorAdded(p0: AncestorEvent?) {
                isLoadingPanelVisible = true
                requestContent()
                if (isAvailable()) {
                    requestTopComponent()
                }
            }

            override fun ancestorRemoved(p0: AncestorEvent?) {
                isLoadingPanelVisible = false
            }

            override fun ancestorMoved(p0: AncestorEvent?) {
            }
        })
        if (isAvailable()) {
            // Visibility of the top panel is tracked only so disposeTopComponentIfPossible can
            // refuse to remove a shown top component.
            myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
                override fun ancestorAdded(p0: AncestorEvent?) {
                    isTopComponentPanelVisible = true
                }

                override fun ancestorRemoved(p0: AncestorEvent?) {
                    isTopComponentPanelVisible = false
                }
            })
        }

        val configurableModel = ConfigurableModel(configurableInfo.id)
        // Each change of the remote modified flag publishes an update request for this
        // configurable, so the editor re-queries isModified and picks up answers that arrived
        // after the last call.
        configurableModel.isModified.advise(mySwingComponentLifetime) {
            ApplicationManager.getApplication().messageBus
                .syncPublisher(ExternalUpdateRequest.TOPIC)
                .requestUpdate(this)
        }
        myConfigurableModel = configurableModel

        // Keyed by the descriptor's id and bound to the lifetime, so the entry is removed from the
        // session map when the lifetime terminates.
        settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

        return panel
    }

    /**
     * Creates a fresh ConfigurableComponent, subscribes once to its content, and only then
     * publishes it in the model, so the callback is already in place when the remote side fills
     * the content.
     */
    private fun requestContent() {
        val model = myConfigurableModel ?: throw IllegalStateException()

        if (model.contentComponent.value != null) return

        val contentComponent = ConfigurableComponent()
        // A BeControl content is turned into a Swing view, an empty content becomes the local
        // default page, and any other content type throws IllegalStateException naming its class.
        contentComponent.content.adviseOnce(mySwingComponentLifetime) { contentComponentContent ->
            val contentComponentSwing = when (contentComponentContent) {
                is BeControlConfigurableComponentContent ->
                    contentComponentContent.beControl.getView(mySwingComponentLifetime)
                is EmptyConfigurableComponentContent -> createDefaultContent()
                else -> throw IllegalStateException(
                    decryptString(-1600739424, -1600718100, -1600742422) + contentComponentContent.javaClass
                )
            }
            LOG.trace(decryptString(-1600739423, -1600723378, -1600742422) + id)
            // The view goes to the front of the cache with disposeContentComponentIfPossible as
            // its callback, which drops the content only after it has left the cache and the panel
            // is hidden.
            directTransferComponentsCache.putAsFirst(contentComponentSwing) { disposeContentComponentIfPossible() }
            val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
            setLoadedContent(loadingPanel, contentComponentSwing)
        }

        model.contentComponent.set(contentComponent)
    }

    /**
     * Same pattern as requestContent, with two one-shot subscriptions: the top view goes into the
     * top panel, and the controller model is handed to tryToLinkRemoteTopComponentController.
     */
    private fun requestTopComponent() {
        val model = myConfigurableModel ?: throw IllegalStateException()

        if (model.topComponentModel.value != null) return

        val topComponentModel = TopComponentModel()
        topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponentContent ->
            val view = topComponentContent.getView(mySwingComponentLifetime)
            myTopComponent = view
            LOG.trace(decryptString(-1623866601, -1623872208, -1623851174) + id)
            directTransferComponentsCache.putAsFirst(view) { disposeTopComponentIfPossible() }
            val topPanel = myTopComponentPanel.value
                ?: throw IllegalStateException(decryptString(-1623866604, 1623878104, -1623851174))
            topPanel.add(view, decryptString(-1623866613, 1623862132, -1623851174))
            topPanel.revalidate()
        }
        topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
            remoteTopComponentControllerModel = topComponentControllerModel
            tryToLinkRemoteTopComponentController()
        }

        model.topComponentModel.set(topComponentModel)
    }

    /**
     * Stops the spinner and records the component, which disposeContentComponentIfPossible later
     * looks up to remove it.
     */
    private fun setLoadedContent(panel: JBLoadingPanel, component: JComponent) {
        panel.stopLoading()
        myLoadingPanelContent = component
        panel.add(component, decryptString(-1498362412, 1498373188, -1498353270))
        @Suppress("UsePropertyAccessSyntax")
        component.revalidate()
    }

    /**
     * Removes the recorded content and returns the panel to its loading state, so a later
     * requestContent shows the spinner until new content arrives.
     */
    private fun removeLoadedContent(panel: JBLoadingPanel) {
        myLoadingPanelContent?.let { content ->
            myLoadingPanel?.contentPanel?.remove(content)
        }
        myLoadingPanelContent = null
        panel.startLoading()
    }

    /**
     * With no children it returns a centered message in an 800 by 600 panel; otherwise a heading
     * (description, falling back to the display name) above a vertical list with one link per
     * child, wrapped in a scroll pane without a horizontal scrollbar. For three children the list
     * holds a 10-pixel strut and three links.
     */
    private fun createDefaultContent(): JComponent {
        val panel = BorderLayoutPanel()
        panel.border = JBUI.Borders.empty(11, 16, 16, 16)

        val children: List<ConfigurableChild> = configurableInfo.children
        if (children.isEmpty()) {
            val messageLabel = JLabel(
                IdeBundle.message(decryptString(-720809193, 720821970, -720801976)),
                SwingConstants.CENTER
            )
            panel.add(decryptString(-720809191, 720812902, -720801976), messageLabel)
            panel.preferredSize = JBUI.size(800, 600)
        } else {
            panel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))

            val verticalBox = JPanel()
            verticalBox.layout = BoxLayout(verticalBox, BoxLayout.Y_AXIS)
            verticalBox.add(Box.createVerticalStrut(10))

            panel.add(verticalBox, decryptString(-720809191, 720812902, -720801976))

            for (child in children) {
                // The target is looked up when the link is clicked, not when it is built; an
                // unknown child id only logs a warning and the click does nothing.
                val listener = ActionListener {
                    val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
                        .getConfigurableFromId(project, child.id)
                    if (configurable == null) {
                        LOG.warn(
                            decryptString(1816544521, 1816528462, 1816557897) + child.id +
                                decryptString(1816544520, -1816544496, 1816557897)
                        )
                        return@ActionListener
                    }
                    val settingsEditor =
                        ComponentUtil.getParentOfType(SettingsEditor::class.java as Class<out SettingsEditor>, panel)
                    settingsEditor?.select(configurable)
                }
                val link = ActionLink(child.displayName, listener)
                link.border = JBUI.Borders.empty(1, 17, 3, 1)
                verticalBox.add(link)
            }

            val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
            scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            return scrollPane
        }
        return panel
    }

    /**
     * Fires a check request and then returns the currently known flag, so the remote answer may
     * only show on a later call, prompted by the update request published in createComponent; it
     * is false before createComponent.
     */
    override fun isModified(): Boolean {
        myConfigurableModel?.checkIsModified?.fire()
        return myConfigurableModel?.isModified?.value ?: false
    }

    /**
     * Does nothing before createComponent, since the model is null then.
     */
    override fun apply() {
        myConfigurableModel?.apply?.fire(Unit)
    }

    override fun reset() {
        // Reset is forwarded only once the remote content has arrived; before that the call is
        // ignored.
        val model = myConfigurableModel?.takeIf { it.contentComponent.value?.content?.valueOrNull != null } ?: return
        model.reset?.fire(Unit)
    }

    /**
     * Ending the lifetime runs the termination callback from init and releases every subscription,
     * the panel's disposable and the session registration.
     */
    override fun disposeUIResources() {
        mySwingComponentLifetimeDefinition.terminate()
    }

    @Contract(pure = true)
    override fun getDisplayName(): @NlsContexts.ConfigurableName String {
        return configurableInfo.displayName
    }

    override fun getParentId(): String? {
        return overriddenParentId ?: configurableInfo.parentId
    }

    /**
     * A non-null child is not stored here; the result is a wrapper combining this page with the
     * child, while null returns this unchanged.
     */
    override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
        return if (configurable != null) {
            ThinClientCompositeConfigurableWrapper(this, configurable)
        } else {
            this
        }
    }

    /**
     * Decides both whether the top panel exists and whether the top component is requested when
     * the loading panel is shown.
     */
    override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

    /**
     * Stores the controller and attempts linking before returning the top panel, which throws
     * IllegalStateException for non-providers.
     */
    override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
        localTopComponentController = controller
        tryToLinkRemoteTopComponentController()
        return myTopComponentPanel.value ?: throw IllegalStateException()
    }

    /**
     * Links only when both the local controller and the remote model are present and not yet
     * linked; from then on the remote left component, progress flag and project flag are forwarded
     * for the lifetime, and a null control clears the left component.
     */
    private fun tryToLinkRemoteTopComponentController() {
        val localController = localTopComponentController ?: return
        val remoteModel = remoteTopComponentControllerModel ?: return

        if (isRemoteTopComponentControllerLinked) return
        isRemoteTopComponentControllerLinked = true

        remoteModel.topLeftComponent.advise(mySwingComponentLifetime) { control ->
            localController.setLeftComponent(control?.getView(mySwingComponentLifetime))
        }
        remoteModel.showProgress.advise(mySwingComponentLifetime) { showProgress ->
            localController.showProgress(showProgress)
        }
        remoteModel.showProject.advise(mySwingComponentLifetime) { showProject ->
            localController.showProject(showProject)
        }
    }

    /**
     * Cache eviction callback: the content is kept while still cached or while the panel is
     * visible; otherwise it is removed and the model's content component is cleared, so the next
     * ancestorAdded requests it again.
     */
    private fun disposeContentComponentIfPossible() {
        val content = myLoadingPanelContent ?: return
        if (directTransferComponentsCache.contains(content)) return
        if (isLoadingPanelVisible) return

        LOG.trace(decryptString(-745802486, 745822793, -745813666) + id)
        myLoadingPanel?.let { removeLoadedContent(it) }
        myLoadingPanelContent = null
        myConfigurableModel?.contentComponent?.set(null)
    }

    /**
     * Same guards as for the content; clearing the link flag lets the controller model delivered
     * for a new top component be linked again.
     */
    private fun disposeTopComponentIfPossible() {
        val content = myTopComponent ?: return
        if (directTransferComponentsCache.contains(content)) return
        if (isTopComponentPanelVisible) return

        LOG.trace(decryptString(-77446084, -77434631, -77432727) + id)
        myTopComponentPanel.value?.remove(myTopComponent)
        myTopComponent = null

        myConfigurableModel?.topComponentModel?.set(null)
        isRemoteTopComponentControllerLinked = false
    }

    override fun getWeight(): Int {
        return configurableInfo.weight
    }

    /**
     * Project-level exactly when the descriptor carries a project id.
     */
    override fun isProjectLevel(): Boolean {
        return configurableInfo.projectId != null
    }

    /**
     * Resolves the descriptor's project id to a project; null for application-level pages.
     */
    override fun getProject(): Project? {
        val projectId = configurableInfo.projectId ?: return null
        return projectId.toProject()
    }

    /**
     * Kept locally only; the marker text is neither sent to nor read from the remote side.
     */
    private var markerText: String? = null
    override fun getMarkerText(): String? {
        return markerText
    }

    override fun setMarkerText(text: String?) {
        markerText = text
    }

    /**
     * Compares the requested type's full class name with the descriptor's className, so only an
     * exact name match returns true, not a supertype or interface.
     */
    override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
        val className = type.name
        return configurableInfo.className == className
    }

    companion object {
        // Masked string table: each blob holds length-prefixed segments, every char XORed with the blob key
        private val encryptedStrings: Array<String?> = run {
            val table = arrayOfNulls<String>(27)
            var count = 0
            for ((data, firstLength, key) in listOf(Triple("", '\u000f', 6), Triple("", '\b', 23))) {
                var length = firstLength.code
                var offset = 0
                while (true) {
                    val chars = data.substring(offset, offset + length).toCharArray()
                    for (index in chars.indices) {
                        val mask = when (index % 7) {
                            0 -> 26; 1 -> 118; 2 -> 3; 3 -> 78; 4 -> 4; 5 -> 43; else -> 24
                        }
                        chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    }
                    table[count++] = String(chars).intern()
                    offset += length
                    if (offset >= data.length) break
                    length = data[offset++].code
                }
            }
            table
        }
        /**
         * Parallel to encryptedStrings and filled per slot on first use; it is not synchronized.
         */
        private val decryptedStrings = arrayOfNulls<String>(27)

        private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

        // Unmasks a table entry on first use and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot depends only on index and key, never on seed, and it must fall within the
            // 27 table entries.
            val slot = (index xor key xor 0x3c58) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val offset = when (chars[0].code and 0xff) {
                0 -> 145; 1 -> 138; 2 -> 102; 3 -> 164; 4 -> 139; 5 -> 174; 6 -> 11; 7 -> 75
                8 -> 254; 9 -> 135; 10 -> 66; 11 -> 182; 12 -> 127; 13 -> 6; 14 -> 149; 15 -> 158
                16 -> 54; 17 -> 215; 18 -> 58; 19 -> 152; 20 -> 59; 21 -> 25; 22 -> 1; 23 -> 200
                24 -> 3; 25 -> 9; 26 -> 238; 27 -> 10; 28 -> 85; 29 -> 253; 30 -> 92; 31 -> 122
                32 -> 101; 33 -> 185; 34 -> 4; 35 -> 199; 36 -> 208; 37 -> 170; 38 -> 243; 39 -> 77
                40 -> 220; 41 -> 141; 42 -> 113; 43 -> 115; 44 -> 71; 45 -> 68; 46 -> 73; 47 -> 0
                48 -> 219; 49 -> 22; 50 -> 50; 51 -> 99; 52 -> 226; 53 -> 177; 54 -> 242; 55 -> 91
                56 -> 189; 57 -> 37; 58 -> 107; 59 -> 130; 60 -> 51; 61 -> 67; 62 -> 100; 63 -> 34
                64 -> 133; 65 -> 162; 66 -> 244; 67 -> 183; 68 -> 240; 69 -> 201; 70 -> 96; 71 -> 119
                72 -> 150; 73 -> 117; 74 -> 195; 75 -> 110; 76 -> 27; 77 -> 142; 78 -> 197; 79 -> 204
                80 -> 16; 81 -> 57; 82 -> 188; 83 -> 246; 84 -> 12; 85 -> 217; 86 -> 205; 87 -> 154
                88 -> 166; 89 -> 33; 90 -> 193; 91 -> 20; 92 -> 155; 93 -> 221; 94 -> 30; 95 -> 222
                96 -> 5; 97 -> 52; 98 -> 225; 99 -> 232; 100 -> 125; 101 -> 137; 102 -> 47; 103 -> 140
                104 -> 247; 105 -> 153; 106 -> 49; 107 -> 17; 108 -> 70; 109 -> 255; 110 -> 36; 111 -> 114
                112 -> 78; 113 -> 194; 114 -> 176; 115 -> 98; 116 -> 251; 117 -> 151; 118 -> 62; 119 -> 84
                120 -> 203; 121 -> 136; 122 -> 178; 123 -> 196; 124 -> 211; 125 -> 28; 126 -> 94; 127 -> 157
                128 -> 111; 129 -> 160; 130 -> 218; 131 -> 104; 132 -> 13; 133 -> 56; 134 -> 165; 135 -> 48
                136 -> 80; 137 -> 230; 138 -> 18; 139 -> 90; 140 -> 147; 141 -> 79; 142 -> 108; 143 -> 105
                144 -> 38; 145 -> 207; 146 -> 35; 147 -> 31; 148 -> 82; 149 -> 192; 150 -> 210; 151 -> 206
                152 -> 209; 153 -> 21; 154 -> 239; 155 -> 93; 156 -> 156; 157 -> 231; 158 -> 39; 159 -> 53
                160 -> 81; 161 -> 45; 162 -> 241; 163 -> 44; 164 -> 41; 165 -> 106; 166 -> 202; 167 -> 172
                168 -> 249; 169 -> 228; 170 -> 143; 171 -> 76; 172 -> 60; 173 -> 124; 174 -> 168; 175 -> 184
                176 -> 32; 177 -> 236; 178 -> 83; 179 -> 46; 180 -> 175; 181 -> 121; 182 -> 126; 183 -> 63
                184 -> 237; 185 -> 233; 186 -> 171; 187 -> 245; 188 -> 216; 189 -> 2; 190 -> 227; 191 -> 19
                192 -> 40; 193 -> 167; 194 -> 120; 195 -> 118; 196 -> 89; 197 -> 88; 198 -> 14; 199 -> 95
                200 -> 213; 201 -> 250; 202 -> 191; 203 -> 42; 204 -> 134; 205 -> 163; 206 -> 161; 207 -> 252
                208 -> 103; 209 -> 248; 210 -> 190; 211 -> 169; 212 -> 131; 213 -> 129; 214 -> 74; 215 -> 109
                216 -> 224; 217 -> 72; 218 -> 97; 219 -> 144; 220 -> 179; 221 -> 29; 222 -> 64; 223 -> 24
                224 -> 65; 225 -> 146; 226 -> 26; 227 -> 112; 228 -> 148; 229 -> 223; 230 -> 234; 231 -> 212
                232 -> 69; 233 -> 87; 234 -> 86; 235 -> 55; 236 -> 198; 237 -> 229; 238 -> 235; 239 -> 181
                240 -> 180; 241 -> 116; 242 -> 128; 243 -> 23; 244 -> 15; 245 -> 159; 246 -> 187; 247 -> 132
                248 -> 123; 249 -> 43; 250 -> 7; 251 -> 214; 252 -> 8; 253 -> 186; 254 -> 173; else -> 61
            }
            // The two starting keys come from the low and high byte of seed xor key, each reduced
            // by the offset modulo 256; even and odd positions then use separate keys.
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Each key is rotated and mixed with the character just produced, so
                    // characters must be processed strictly from left to right.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }
    }
}
