package com.jetbrains.codeWithMe.model

/** The reflective look-up by number under the name the backend's settings host uses. */
typealias ReflectiveCalls = ReflectionBridge
