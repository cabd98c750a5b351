package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(BePopupSettings::class.java)
