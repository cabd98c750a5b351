package com.jetbrains.thinclient.unattendedHost.controlCenter

import org.jetbrains.annotations.Nls

/** The state of the unattended host that its menu label shows. */
enum class StatusKind { Ok, Warning, Error }

/** A new status for the host label: its kind and its text. */
data class StatusLabelUpdate(val kind: StatusKind, val statusText: @Nls String)
