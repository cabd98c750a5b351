// Stand-in of the host IDE API (the IDE's Python code analysis cannot be had here): a small parser
// that builds the PSI stand-in from a file's text. It reads imports, assignments, calls, decorators,
// functions and classes; other statements become PyOtherStatement.
package com.jetbrains.python.psi

import com.intellij.openapi.util.TextRange

internal class PyParser(private val text: String, private val dialect: PyDialect = PyDialect()) {
  private class Token(val kind: Char, val value: String, val start: Int, val end: Int) // kind: N name, S string, D number, O operator

  private class Line(val indent: Int, val tokens: List<Token>, val start: Int, val end: Int)

  private val lines: List<Line> = splitLines()
  private var lineIndex = 0

  fun parseFile(): List<PyStatement> = parseBlock(0)

  private fun parseBlock(indent: Int): List<PyStatement> {
    val result = mutableListOf<PyStatement>()
    while (lineIndex < lines.size && lines[lineIndex].indent >= indent) {
      result += parseStatement(lines[lineIndex].indent)
    }
    return result
  }

  private fun parseStatement(indent: Int): PyStatement {
    val decorators = mutableListOf<PyDecorator>()
    while (lineIndex < lines.size && lines[lineIndex].tokens.first().value == "@") {
      val line = lines[lineIndex++]
      val cursor = Cursor(line.tokens.drop(1))
      val expression = cursor.expression()
      decorators += when (expression) {
        is PyCallExpression -> PyDecorator(TextRange(line.start, line.end), expression.callee, expression.argumentList)
        else -> PyDecorator(TextRange(line.start, line.end), expression, null)
      }
    }
    if (lineIndex >= lines.size) return PyOtherStatement(TextRange(text.length, text.length))
    val line = lines[lineIndex++]
    val tokens = line.tokens
    val decoratorList = if (decorators.isEmpty()) null
    else PyDecoratorList(TextRange(decorators.first().textRange.startOffset, decorators.last().textRange.endOffset), decorators.toTypedArray())
    val start = decoratorList?.textRange?.startOffset ?: line.start
    val first = tokens.first().value
    val async = (first == "async" || first in dialect.declarationKeywords) && tokens.size > 1
    val keyword = if (async) tokens[1].value else first
    if (first in dialect.declarationKeywords && keyword != "class" && keyword != "def" && tokens.last().value == ":" && tokens.any { it.value == "(" }) {
      val nameToken = tokens[tokens.indexOfFirst { it.value == "(" } - 1]
      val body = body(indent)
      return PyFunction(TextRange(start, lastEnd(line, body)), nameToken.value, decoratorList, parameters(tokens), body)
    }
    return when {
      keyword == "def" && tokens.size > 2 -> {
        val nameToken = tokens[if (async) 2 else 1]
        val parameters = parameters(tokens)
        val body = body(indent)
        PyFunction(TextRange(start, lastEnd(line, body)), nameToken.value, decoratorList, parameters, body)
      }
      keyword == "class" && tokens.size > 1 -> {
        val open = tokens.indexOfFirst { it.value == "(" }
        val bases = if (open < 0) emptyArray() else Cursor(tokens.subList(open + 1, tokens.size)).arguments(")")
        val body = body(indent)
        PyClass(TextRange(start, lastEnd(line, body)), tokens[if (async) 2 else 1].value, bases, decoratorList, body)
      }
      first == "import" || first in dialect.importKeywords -> PyImportStatement(TextRange(line.start, line.end), importElements(tokens.drop(1), first))
      first == "from" -> {
        val importIndex = tokens.indexOfFirst { it.value == "import" || it.value in dialect.importKeywords }
        val source = tokens.subList(1, if (importIndex < 0) tokens.size else importIndex).joinToString("") { it.value }
        val names = if (importIndex < 0) emptyList() else tokens.drop(importIndex + 1).filter { it.value != "(" && it.value != ")" }
        val star = names.firstOrNull()?.value == "*"
        PyFromImportStatement(TextRange(line.start, line.end), source, star,
                              if (star) emptyList() else importElements(names, tokens.getOrNull(importIndex)?.value ?: "import"))
      }
      // A compound statement such as if, for, with or try becomes a PyOtherStatement: its body is
      // parsed only to find where it ends and is then dropped, so names assigned inside it are in
      // no scope, while the IDE keeps such blocks and their statements in its tree.
      tokens.last().value == ":" -> PyOtherStatement(TextRange(line.start, lastEnd(line, body(indent))))
      first in dialect.declarationKeywords && tokens.size > 2 -> declaration(line)
      else -> simpleStatement(line)
    }
  }

  private fun lastEnd(line: Line, body: List<PyStatement>) = body.lastOrNull()?.textRange?.endOffset ?: line.end

  private fun body(indent: Int): List<PyStatement> =
    if (lineIndex < lines.size && lines[lineIndex].indent > indent) parseBlock(lines[lineIndex].indent) else emptyList()

  private fun parameters(tokens: List<Token>): Array<PyParameter> {
    val open = tokens.indexOfFirst { it.value == "(" }
    if (open < 0) return emptyArray()
    val result = mutableListOf<PyParameter>()
    var depth = 0
    var expectName = true
    for (token in tokens.drop(open + 1)) {
      when {
        token.value in setOf("(", "[", "{") -> depth++
        token.value in setOf(")", "]", "}") -> if (depth-- == 0) break
        depth == 0 && token.value == "," -> expectName = true
        depth == 0 && expectName && token.kind == 'N' -> {
          result += PyParameter(TextRange(token.start, token.end), token.value)
          expectName = false
        }
      }
    }
    return result.toTypedArray()
  }

  /** "a.b as c, d" into import elements. */
  private fun importElements(tokens: List<Token>, keyword: String): List<PyImportElement> {
    val result = mutableListOf<PyImportElement>()
    var index = 0
    while (index < tokens.size) {
      val begin = index
      val name = StringBuilder()
      while (index < tokens.size && tokens[index].value != "," && tokens[index].value != "as") name.append(tokens[index++].value)
      var alias: PyTargetExpression? = null
      if (index < tokens.size && tokens[index].value == "as" && index + 1 < tokens.size) {
        val aliasToken = tokens[index + 1]
        alias = PyTargetExpression(TextRange(aliasToken.start, aliasToken.end), aliasToken.value)
        index += 2
      }
      if (index > begin) result += dialect.createImportElement(TextRange(tokens[begin].start, tokens[index - 1].end), name.toString(), alias, keyword)
      index++ // the comma
    }
    return result
  }

  /** "cdef int a = 1, b": per comma-separated part, the last name before "=" (or the end) is declared. */
  private fun declaration(line: Line): PyStatement {
    val targets = mutableListOf<PyTargetExpression>()
    var value: PyExpression? = null
    var part = mutableListOf<Token>()
    var depth = 0
    fun endPart() {
      val equals = part.indexOfFirst { it.value == "=" }
      val nameToken = (if (equals < 0) part else part.subList(0, equals)).lastOrNull { it.kind == 'N' } ?: return
      val target = PyTargetExpression(TextRange(nameToken.start, nameToken.end), nameToken.value)
      // Only the last part's value is kept, as the statement's value.
      value = if (equals >= 0 && equals + 1 < part.size) Cursor(part.subList(equals + 1, part.size)).expression() else null
      targets += target
    }
    for (token in line.tokens.drop(1)) {
      if (token.value in setOf("(", "[", "{")) depth++
      if (token.value in setOf(")", "]", "}")) depth--
      if (depth == 0 && token.value == ",") { endPart(); part = mutableListOf() } else part += token
    }
    endPart()
    if (targets.isEmpty()) return PyOtherStatement(TextRange(line.start, line.end))
    targets.last().assignedValue = value
    return PyAssignmentStatement(TextRange(line.start, line.end), targets.toTypedArray(), value, line.tokens.first().value)
  }

  private fun simpleStatement(line: Line): PyStatement {
    val range = TextRange(line.start, line.end)
    val cursor = Cursor(line.tokens)
    val parts = mutableListOf(cursor.expressionList())
    val annotated = parts[0]
    if (cursor.peek()?.value == ":" && annotated is PyReferenceExpression && annotated.qualifier == null) {
      // "name: annotation [= value]"
      cursor.next()
      val annotation = cursor.expression()
      val value = if (cursor.peek()?.value == "=") cursor.next().let { cursor.expressionList() } else null
      val target = PyTargetExpression(annotated.textRange, annotated.referencedName)
      target.annotationValue = annotation
      target.assignedValue = value
      // An annotation without a value, as in "x: int", still gives a PyAssignmentStatement here
      // with a null value, where the IDE makes a PyTypeDeclarationStatement.
      return PyAssignmentStatement(range, arrayOf(target), value)
    }
    while (cursor.peek()?.value == "=") {
      cursor.next()
      parts += cursor.expressionList()
    }
    if (cursor.peek() != null && cursor.peek()?.value?.endsWith("=") == true && parts.size == 1) {
      cursor.next() // augmented assignment: the target keeps its earlier value
      // The IDE makes a PyAugAssignmentStatement here; this stub gives an assignment with no
      // targets, so "n += 1" defines no name.
      return PyAssignmentStatement(range, emptyArray(), cursor.expressionList())
    }
    if (parts.size == 1) return PyExpressionStatement(range, parts[0])
    val value = parts.last()
    val targets = parts.dropLast(1).flatMap { toTargets(it) }
    targets.forEach { it.assignedValue = value }
    return PyAssignmentStatement(range, targets.toTypedArray(), value)
  }

  /**
   * Only unqualified names, and tuples or lists of them, become targets: "self.x = 1" or "a[0] =
   * 1" gets none, while in the IDE "self.x" is a PyTargetExpression with a qualifier.
   */
  private fun toTargets(expression: PyExpression): List<PyTargetExpression> = when {
    expression is PyReferenceExpression && expression.qualifier == null ->
      listOf(PyTargetExpression(expression.textRange, expression.referencedName))
    expression is PyTupleExpression || expression is PyListLiteralExpression ->
      (expression as PySequenceExpression).elements.flatMap { toTargets(it) }
    else -> emptyList()
  }

  /** Reads expressions from the tokens of one logical line. */
  private inner class Cursor(private val tokens: List<Token>) {
    private var index = 0

    fun peek(): Token? = tokens.getOrNull(index)
    fun next(): Token = tokens[index++]

    /** Expressions separated by commas; two or more make a tuple. */
    fun expressionList(): PyExpression {
      val first = expression()
      if (peek()?.value != ",") return first
      val elements = mutableListOf(first)
      while (peek()?.value == ",") {
        next()
        if (peek() == null || peek()!!.value in setOf("=", ")", "]")) break
        elements += expression()
      }
      return PyTupleExpression(TextRange(first.textRange.startOffset, elements.last().textRange.endOffset), elements.toTypedArray())
    }

    fun expression(): PyExpression {
      val startToken = peek() ?: return PyExpression(TextRange(text.length, text.length))
      var result = primary()
      // Operators, comparisons, lambdas and conditional expressions are kept as one plain expression.
      var depth = 0
      while (true) {
        val token = peek() ?: break
        if (depth == 0 && (token.value in setOf(",", ")", "]", "}", ":") || (token.value.endsWith("=") && token.value !in setOf("==", "!=", "<=", ">=")))) break
        if (token.value in setOf("(", "[", "{")) depth++
        if (token.value in setOf(")", "]", "}")) depth--
        next()
        result = PyExpression(TextRange(startToken.start, token.end))
      }
      return result
    }

    private fun primary(): PyExpression {
      val token = next()
      var result: PyExpression = when {
        token.kind == 'N' -> PyReferenceExpression(TextRange(token.start, token.end), null, token.value)
        token.kind == 'S' -> {
          var end = token.end
          val value = StringBuilder(token.value)
          while (peek()?.kind == 'S') next().also { value.append(it.value); end = it.end }
          PyStringLiteralExpression(TextRange(token.start, end), value.toString())
        }
        token.kind == 'D' -> PyNumericLiteralExpression(TextRange(token.start, token.end))
        token.value == "[" -> {
          val elements = arguments("]")
          PyListLiteralExpression(TextRange(token.start, tokens[index - 1].end), elements)
        }
        token.value == "(" -> {
          val elements = arguments(")")
          val range = TextRange(token.start, tokens[index - 1].end)
          // A single parenthesized expression is returned bare, where the IDE wraps it in a
          // PyParenthesizedExpression; "(a,)" and "()" stay tuples.
          if (elements.size == 1 && tokens[index - 2].value != ",") elements[0] else PyTupleExpression(range, elements)
        }
        // Dict and set literals and brace comprehensions are skipped to the matching brace and
        // kept as one plain expression, unlike the IDE's dict and set literal elements.
        token.value == "{" -> {
          skipTo("}")
          PyExpression(TextRange(token.start, tokens[index - 1].end))
        }
        else -> PyExpression(TextRange(token.start, token.end))
      }
      while (true) {
        val trailer = peek() ?: break
        result = when (trailer.value) {
          "." -> {
            next()
            val name = if (peek()?.kind == 'N') next() else break
            PyReferenceExpression(TextRange(result.textRange.startOffset, name.end), result, name.value)
          }
          "(" -> {
            next()
            val argumentsStart = trailer.start
            val arguments = arguments(")")
            val argumentList = PyArgumentList(TextRange(argumentsStart, tokens[index - 1].end), arguments)
            PyCallExpression(TextRange(result.textRange.startOffset, tokens[index - 1].end), result, argumentList)
          }
          "[" -> {
            next()
            val indexes = arguments("]")
            val indexExpression = if (indexes.size == 1) indexes[0]
            else if (indexes.isEmpty()) null
            else PyTupleExpression(TextRange(indexes.first().textRange.startOffset, indexes.last().textRange.endOffset), indexes)
            PySubscriptionExpression(TextRange(result.textRange.startOffset, tokens[index - 1].end), result, indexExpression)
          }
          else -> break
        }
      }
      return result
    }

    /** Comma-separated arguments up to the closing bracket, which is consumed. */
    fun arguments(close: String): Array<PyExpression> {
      val result = mutableListOf<PyExpression>()
      while (peek() != null && peek()!!.value != close) {
        val token = peek()!!
        if (token.value == ",") {
          next()
          continue
        }
        // The star is dropped, so "f(*args)" gives args as a plain positional argument where the
        // IDE has a PyStarArgument.
        if (token.value == "*" || token.value == "**") next()
        val following = tokens.getOrNull(index + 1)
        result += if (token.kind == 'N' && following?.value == "=") {
          next()
          next()
          val value = expression()
          PyKeywordArgument(TextRange(token.start, value.textRange.endOffset), token.value, value)
        }
        else expression()
        // A colon after an item is skipped, so a dict entry "k: v" or a slice "a[1:2]" gives its
        // two sides as separate items, not the IDE's key-value or slice elements.
        if (peek()?.value == ":" || (peek() != null && peek()!!.value != "," && peek()!!.value != close)) next() // dict entries, slices
      }
      if (peek() != null) next()
      return result.toTypedArray()
    }

    private fun skipTo(close: String) {
      var depth = 0
      while (peek() != null) {
        val value = next().value
        if (value in setOf("(", "[", "{")) depth++
        else if (value in setOf(")", "]", "}")) {
          if (depth == 0 && value == close) return
          depth--
        }
      }
    }
  }

  /** Splits the text into logical lines of tokens: brackets and backslashes join physical lines. */
  private fun splitLines(): List<Line> {
    val result = mutableListOf<Line>()
    var tokens = mutableListOf<Token>()
    var depth = 0
    var indent = 0
    var atLineStart = true
    var i = 0
    fun endLine() {
      if (tokens.isNotEmpty()) result += Line(indent, tokens, tokens.first().start, tokens.last().end)
      tokens = mutableListOf()
      atLineStart = true
    }
    while (i < text.length) {
      val c = text[i]
      if (atLineStart) {
        var column = 0
        while (i < text.length && (text[i] == ' ' || text[i] == '\t')) {
          column += if (text[i] == '\t') 8 - column % 8 else 1
          i++
        }
        indent = column
        atLineStart = false
        continue
      }
      when {
        c == '\n' -> {
          i++
          if (depth == 0) endLine()
        }
        c == '\\' && i + 1 < text.length && text[i + 1] == '\n' -> i += 2
        c == '#' -> while (i < text.length && text[i] != '\n') i++
        c == ' ' || c == '\t' || c == '\r' -> i++
        c == ';' && depth == 0 -> {
          i++
          val lineIndent = indent
          endLine()
          atLineStart = false
          indent = lineIndent
        }
        c.isLetter() || c == '_' -> {
          val start = i
          while (i < text.length && (text[i].isLetterOrDigit() || text[i] == '_')) i++
          if (i < text.length && (text[i] == '\'' || text[i] == '"') && i - start <= 2 &&
              text.substring(start, i).lowercase().all { it in "rbuf" }) {
            i = string(start, i, tokens)
          }
          else tokens += Token('N', text.substring(start, i), start, i)
        }
        c == '\'' || c == '"' -> i = string(i, i, tokens)
        c.isDigit() || (c == '.' && i + 1 < text.length && text[i + 1].isDigit()) -> {
          val start = i
          while (i < text.length && (text[i].isLetterOrDigit() || text[i] == '.' || text[i] == '_')) i++
          tokens += Token('D', text.substring(start, i), start, i)
        }
        else -> {
          val start = i
          val three = text.substring(i, minOf(i + 3, text.length))
          val two = text.substring(i, minOf(i + 2, text.length))
          val op = when {
            three in setOf("**=", "//=", ">>=", "<<=", "...") -> three
            two in setOf("==", "!=", "<=", ">=", "->", "**", "//", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "@=", ":=", "<<", ">>") -> two
            else -> c.toString()
          }
          i += op.length
          if (op in setOf("(", "[", "{")) depth++
          if (op in setOf(")", "]", "}")) depth = maxOf(0, depth - 1)
          tokens += Token('O', op, start, i)
        }
      }
    }
    endLine()
    return result
  }

  /** Reads a string literal whose quote starts at quoteStart (after any prefix) and adds its token; returns the offset after it. */
  private fun string(start: Int, quoteStart: Int, tokens: MutableList<Token>): Int {
    val quote = text[quoteStart]
    val triple = text.startsWith("$quote$quote$quote", quoteStart)
    val delimiter = if (triple) "$quote$quote$quote" else quote.toString()
    val raw = text.substring(start, quoteStart).lowercase().contains('r')
    val value = StringBuilder()
    var i = quoteStart + delimiter.length
    while (i < text.length && !text.startsWith(delimiter, i)) {
      val c = text[i]
      if (c == '\\' && i + 1 < text.length) {
        val escaped = text[i + 1]
        // Only \n, \t and a backslash before a line break are decoded; any other escape keeps just
        // the character after the backslash ("\r" reads as r), while the IDE's string value
        // decodes every Python escape.
        value.append(if (raw) "\\$escaped" else when (escaped) { 'n' -> '\n'; 't' -> '\t'; '\n' -> ""; else -> escaped })
        i += 2
      }
      else if (c == '\n' && !triple) break
      else {
        value.append(c)
        i++
      }
    }
    val end = minOf(text.length, i + delimiter.length)
    tokens += Token('S', value.toString(), start, end)
    return end
  }
}
