package com.jetbrains.rd.platform.codeWithMe.D.F.F

import com.jetbrains.codeWithMe.F.m

/**
 * What a client's wire runs over: its transport, the subject of the user it was opened for and, once it ended, why
 * ([value]: null while it lasts).
 */
class A(private val transport: m, private val userSubject: String?) {
  @Volatile
  var value: Throwable? = null

  fun D(): m = transport

  fun h(): String? = userSubject
}
