package com.jetbrains.django.util

import com.jetbrains.python.packaging.PyRequirement
import com.jetbrains.python.packaging.PyRequirementParser

object DjangoCoreUtil {
  /** Requires Django of the version major.minor or later. */
  @JvmStatic
  fun createRequirementAtLeast(major: Int, minor: Int): PyRequirement = PyRequirementParser.fromLine("Django>=$major.$minor")!!
}
