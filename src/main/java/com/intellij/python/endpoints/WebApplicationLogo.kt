package com.intellij.python.endpoints

/** The logo an endpoints view shows beside a web application. */
enum class WebApplicationLogo {
  APP_NEUTRAL,
  APP_FLASK,
}
