package com.jetbrains.rd.platform.codeWithMe.D.x

import com.jetbrains.rd.platform.codeWithMe.D.F.F.A
import com.jetbrains.rd.platform.codeWithMe.D.g

/** A wire opened for a signed-in user of the session: its transport info names the user. */
class z(transportInfo: A) : g(transportInfo)
