package com.jetbrains.thinclient.options

/** Marks a settings page that shows one of the backend's pages. */
interface RemoteConfigurableMarker
