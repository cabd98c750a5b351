package com.jetbrains.rd.ide.model

/** The holder of the call-site bootstrap methods under the short name some linked code looks it up by. */
typealias d = CallSiteBootstrap
