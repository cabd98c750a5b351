@file:JvmName("FrontendRestartDialogKt")

package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger

internal val logger = logger<FrontendRestartDialog>()
