// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.impl;

import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;

/** Evaluates constant expressions: here string literals (adjacent parts already joined). */
public final class PyEvaluator {
  private PyEvaluator() { }

  public static <T> T evaluate(PyExpression expression, Class<T> resultType) {
    Object value = expression instanceof PyStringLiteralExpression ? ((PyStringLiteralExpression)expression).getStringValue() : null;
    return resultType.isInstance(value) ? resultType.cast(value) : null;
  }
}
