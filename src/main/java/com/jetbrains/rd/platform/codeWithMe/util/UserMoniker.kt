package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.platform.codeWithMe.D.F.F.A

/** The short name of the user a wire was opened for (its subject up to an '@'), or null for no user. */
fun getUserMoniker(info: A): String? = info.h()?.substringBefore('@')
