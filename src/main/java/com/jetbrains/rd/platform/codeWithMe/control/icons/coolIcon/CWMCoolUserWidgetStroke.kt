package com.jetbrains.rd.platform.codeWithMe.control.icons.coolIcon

/** The ring drawn around a user's widget: none, dashed while following, full while in full sync. */
enum class CWMCoolUserWidgetStroke {
  None,
  Follow,
  FullSync,
}
