package com.jetbrains.rd.platform.codeWithMe.D

import com.jetbrains.rd.platform.codeWithMe.D.F.F.A

/** A client's wire to the backend, with what it runs over. */
open class g(private val transportInfo: A) {
  fun D(): A = transportInfo
}
