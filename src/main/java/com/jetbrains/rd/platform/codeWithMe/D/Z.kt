package com.jetbrains.rd.platform.codeWithMe.D

import java.io.IOException

/** Why a wire ended when its client stopped answering. */
class Z(message: String) : IOException(message)
