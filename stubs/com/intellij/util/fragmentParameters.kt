// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util

import java.net.URI
import java.net.URLDecoder

/** The `name=value` pairs of the link's fragment, separated by `&`; a name without `=` has an empty value. */
val URI.fragmentParameters: Map<String, String>
  get() = rawFragment.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val name = it.substringBefore('=')
    val value = it.substringAfter('=', "")
    URLDecoder.decode(name, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
  }
