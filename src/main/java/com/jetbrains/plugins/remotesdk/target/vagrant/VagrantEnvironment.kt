package com.jetbrains.plugins.remotesdk.target.vagrant

import com.intellij.execution.target.TargetEnvironment

/** A prepared Vagrant target: the SSH environment of the guest machine, made from a Vagrant request. */
class VagrantEnvironment(override val request: VagrantEnvironmentRequest, val sshEnvironment: TargetEnvironment) : TargetEnvironment(request)
