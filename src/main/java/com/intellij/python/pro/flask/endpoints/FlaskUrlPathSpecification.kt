package com.intellij.python.pro.flask.endpoints

import com.intellij.microservices.url.FrameworkUrlPathSpecification

/** Flask writes path variables as <name> or <converter:name>. */
object FlaskUrlPathSpecification : FrameworkUrlPathSpecification() {
  private val VARIABLE = Regex("<(?:[^:<>]+:)?([^:<>]+)>")

  override fun parsePath(urlPathString: String): String = VARIABLE.replace(urlPathString) { "{${it.groupValues[1]}}" }
}
