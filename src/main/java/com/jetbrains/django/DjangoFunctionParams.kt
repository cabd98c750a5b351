package com.jetbrains.django

import com.jetbrains.python.FunctionParameter

/** Parameters of Django functions, by position and keyword. */
enum class DjangoFunctionParams(private val position: Int, private val keyword: String) : FunctionParameter {
  /** The URL pattern of re_path and path. */
  ROUTE(0, "route");

  override fun getPosition(): Int = position
  override fun getName(): String = keyword
}
