/*
 * Declares private file-level constants: a glibc version threshold stored as a Double, and a
 * notification identifier.
 */
package com.jetbrains.rdserver.unattendedHost.survey

private const val GLIBC_THRESHOLD_VERSION = 2.28

private val NOTIFICATION_ID = ""
