package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.diagnostic.Logger
import javax.swing.JComponent

private val logger = Logger.getInstance(BePopupSettings::class.java)

/** What a popup shows and how its kind changes the settings and the model (the settings of one kind of popup). */
typealias BePopupContentProvider = BeCustomPopupSettings

typealias BeListPopupContentProvider<T> = BeListPopupSettings<T>

/** The content of a popup shown by direct transfer (Lux): the backend tells the client each new size. */
abstract class BeLuxPopupContentProvider(initialContent: JComponent) : BeCustomPopupSettings(initialContent)
