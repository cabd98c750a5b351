package com.jetbrains.rd.platform.codeWithMe.D.d

/** The kinds of connection attempt a connection gate holds back (the names are the first commit's own). */
enum class G {
  Q,
}
