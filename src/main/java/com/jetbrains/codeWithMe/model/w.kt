package com.jetbrains.codeWithMe.model

/** The reflective look-up by number under the short name some callers use (`a` packs arguments, `d` finds a method). */
typealias w = ReflectionBridge
