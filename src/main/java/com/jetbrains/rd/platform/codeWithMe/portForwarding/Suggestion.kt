package com.jetbrains.rd.platform.codeWithMe.portForwarding

import java.util.UUID

/** A port the backend suggests that the client forwards, named by the [id] both sides know it by. */
class Suggestion(val id: UUID)
