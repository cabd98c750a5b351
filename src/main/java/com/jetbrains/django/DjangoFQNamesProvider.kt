package com.jetbrains.django

import com.jetbrains.python.nameResolver.FQNamesProvider

/** Django functions and classes by their qualified names (one name, plus the older ones it replaced). */
enum class DjangoFQNamesProvider(vararg override val names: String) : FQNamesProvider {
  RE_PATH("django.urls.re_path", "django.conf.urls.url"),
  APP_CONFIG("django.apps.AppConfig", "django.apps.config.AppConfig");

  /** The last part of each name, as a call spells it. */
  val shortNames: Set<String> get() = names.map { it.substringAfterLast('.') }.toSet()
}
