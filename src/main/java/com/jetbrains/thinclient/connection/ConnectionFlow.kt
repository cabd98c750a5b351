package com.jetbrains.thinclient.connection

/** The starter's name for the connection flow a link starts. */
typealias ConnectionFlow = com.jetbrains.thinclient.reconnect.ConnectionFlowRunner
