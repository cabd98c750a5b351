package com.jetbrains.codeWithMe.model

/** The reflective look-up by number under the name some callers use. */
typealias ReflectionHelper = ReflectionBridge
