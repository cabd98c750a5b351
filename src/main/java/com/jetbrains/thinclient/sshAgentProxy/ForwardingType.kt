package com.jetbrains.thinclient.sshAgentProxy

/** Where the client answers the backend's agent requests from: the agent of this machine, or one key file. */
enum class ForwardingType { LocalAgent, SpecifiedKey }

/** How long the user's consent in the request dialog holds. */
enum class ProvideAccessType { AllowForThisRequest, AllowForSession }
