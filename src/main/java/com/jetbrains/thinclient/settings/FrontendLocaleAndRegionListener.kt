package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(FrontendLocaleAndRegionListener::class.java)

/** The frontend's listener of locale and region changes; the first commit holds only its logger. */
class FrontendLocaleAndRegionListener
