package com.jetbrains.thinclient.settings

import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService

/** The frontend's settings storage is the protocol's settings storage service. */
typealias FrontendSettingsStorageService = RdSettingsStorageService
