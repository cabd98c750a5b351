package com.jetbrains.codeWithMe.model

/** The reflective look-up by number under the name the unattended host's starter uses. */
typealias ReflectiveInvoker = ReflectionBridge
