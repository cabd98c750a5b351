@file:JvmName("FrontendLocaleAndRegionListenerKt")

package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendLocaleAndRegionListener>()
