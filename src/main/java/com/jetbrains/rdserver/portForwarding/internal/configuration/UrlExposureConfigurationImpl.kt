package com.jetbrains.rdserver.portForwarding.internal.configuration

/** The configuration of a port exposed through [exposedUrl]. */
class UrlExposureConfigurationImpl(val exposedUrl: String)
