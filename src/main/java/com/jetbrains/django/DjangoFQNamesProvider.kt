package com.jetbrains.django

/** Django functions and classes by their qualified names (one name, plus the older ones it replaced). */
enum class DjangoFQNamesProvider(vararg val names: String) {
  RE_PATH("django.urls.re_path", "django.conf.urls.url");

  /** The last part of each name, as a call spells it. */
  val shortNames: Set<String> get() = names.map { it.substringAfterLast('.') }.toSet()
}
