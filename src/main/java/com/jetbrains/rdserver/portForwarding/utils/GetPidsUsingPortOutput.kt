package com.jetbrains.rdserver.portForwarding.utils

// Runs the lsof command and returns what it printed.
internal class GetPidsUsingPortOutput(private val command: String) {
    suspend operator fun invoke(): String? {
        return LsofInfoUtil.getOutputInOneMinute(command)
    }
}
