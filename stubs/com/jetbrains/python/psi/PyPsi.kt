// Stand-in of the host IDE API (the IDE's Python code analysis cannot be had here): the Python PSI
// elements the project reads, built from a file's text by PyParser with the least parsing they need.
package com.jetbrains.python.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

open class PyElement(private val range: TextRange) : PsiElement {
  internal var parentElement: PsiElement? = null
  internal lateinit var file: PyFile

  /** Direct child elements, in text order. */
  open val children: List<PyElement> get() = emptyList()

  override fun getProject(): Project = file.project
  override fun getParent(): PsiElement? = parentElement
  override fun getContainingFile(): PsiFile = file
  override fun getTextRange(): TextRange = range
  override fun toString(): String = "${javaClass.simpleName}(${text})"
}

open class PyExpression(range: TextRange) : PyElement(range)

open class PyStatement(range: TextRange) : PyElement(range)

class PyReferenceExpression(range: TextRange, val qualifier: PyExpression?, val referencedName: String) : PyExpression(range) {
  val name: String get() = referencedName
  override val children: List<PyElement> get() = listOfNotNull(qualifier)

  /** Dotted name such as "app.route", or null when the qualifier is not a plain reference. */
  fun asQualifiedName(): String? = when (qualifier) {
    null -> referencedName
    is PyReferenceExpression -> qualifier.asQualifiedName()?.let { "$it.$referencedName" }
    else -> null
  }
}

open class PyLiteralExpression(range: TextRange) : PyExpression(range)

class PyStringLiteralExpression(range: TextRange, val stringValue: String) : PyLiteralExpression(range)

class PyNumericLiteralExpression(range: TextRange) : PyLiteralExpression(range)

open class PySequenceExpression(range: TextRange, val elements: Array<PyExpression>) : PyExpression(range) {
  override val children: List<PyElement> get() = elements.toList()
}

class PyListLiteralExpression(range: TextRange, elements: Array<PyExpression>) : PySequenceExpression(range, elements)

class PyTupleExpression(range: TextRange, elements: Array<PyExpression>) : PySequenceExpression(range, elements)

class PyKeywordArgument(range: TextRange, val keyword: String, val valueExpression: PyExpression) : PyExpression(range) {
  override val children: List<PyElement> get() = listOf(valueExpression)
}

class PyArgumentList(range: TextRange, val arguments: Array<PyExpression>) : PyElement(range) {
  override val children: List<PyElement> get() = arguments.toList()

  fun getKeywordArgument(name: String): PyKeywordArgument? = arguments.filterIsInstance<PyKeywordArgument>().firstOrNull { it.keyword == name }
}

open class PyCallExpression(range: TextRange, val callee: PyExpression?, val argumentList: PyArgumentList?) : PyExpression(range) {
  val arguments: Array<PyExpression> get() = argumentList?.arguments ?: emptyArray()
  override val children: List<PyElement> get() = listOfNotNull(callee, argumentList)

  /** The argument given by keyword, or else the positional argument at the index. */
  fun <T : PsiElement> getArgument(index: Int, keyword: String, argClass: Class<T>): T? {
    val value = argumentList?.getKeywordArgument(keyword)?.valueExpression
                ?: arguments.filter { it !is PyKeywordArgument }.getOrNull(index)
    return if (argClass.isInstance(value)) argClass.cast(value) else null
  }

  fun getKeywordArgument(keyword: String): PyExpression? = argumentList?.getKeywordArgument(keyword)?.valueExpression

  fun isCalleeText(vararg nameCandidates: String): Boolean = (callee as? PyReferenceExpression)?.referencedName in nameCandidates
}

class PyDecorator(range: TextRange, callee: PyExpression?, argumentList: PyArgumentList?) : PyCallExpression(range, callee, argumentList) {
  val name: String? get() = (callee as? PyReferenceExpression)?.referencedName
  val qualifiedName: String? get() = (callee as? PyReferenceExpression)?.asQualifiedName()
  fun hasArgumentList(): Boolean = argumentList != null
}

class PyDecoratorList(range: TextRange, val decorators: Array<PyDecorator>) : PyElement(range) {
  override val children: List<PyElement> get() = decorators.toList()
}

class PyTargetExpression(range: TextRange, private val targetName: String) : PyExpression(range) {
  internal var assignedValue: PyExpression? = null
  val name: String? get() = targetName
  fun findAssignedValue(): PyExpression? = assignedValue
}

class PyAssignmentStatement(range: TextRange, val targets: Array<PyExpression>, val assignedValue: PyExpression?) : PyStatement(range) {
  override val children: List<PyElement> get() = targets.toList() + listOfNotNull(assignedValue)
}

class PyExpressionStatement(range: TextRange, val expression: PyExpression) : PyStatement(range) {
  override val children: List<PyElement> get() = listOf(expression)
}

class PyImportElement(range: TextRange, val importedName: String, val asNameElement: PyTargetExpression?) : PyElement(range) {
  /** The name the import binds in the file: the alias, else the first part of the imported name. */
  val visibleName: String? get() = asNameElement?.name ?: importedName.substringBefore('.').ifEmpty { null }
  override val children: List<PyElement> get() = listOfNotNull(asNameElement)
}

class PyImportStatement(range: TextRange, val importElements: List<PyImportElement>) : PyStatement(range) {
  override val children: List<PyElement> get() = importElements
}

class PyFromImportStatement(range: TextRange, val importSource: String, val isStarImport: Boolean,
                            val importElements: List<PyImportElement>) : PyStatement(range) {
  override val children: List<PyElement> get() = importElements
}

class PyParameter(range: TextRange, val name: String) : PyElement(range)

/** Statements of a function, class or file body that the parser does not model. */
class PyOtherStatement(range: TextRange) : PyStatement(range)

class PyFunction(range: TextRange, private val functionName: String, val decoratorList: PyDecoratorList?,
                 val parameters: Array<PyParameter>, val statements: List<PyStatement>) : PyStatement(range) {
  val name: String? get() = functionName
  override val children: List<PyElement> get() = listOfNotNull(decoratorList) + parameters + statements
}

class PyClass(range: TextRange, private val className: String, val superClassExpressions: Array<PyExpression>,
              val decoratorList: PyDecoratorList?, val statements: List<PyStatement>) : PyStatement(range) {
  val name: String? get() = className
  override val children: List<PyElement> get() = listOfNotNull(decoratorList) + superClassExpressions + statements
  val methods: Array<PyFunction> get() = statements.filterIsInstance<PyFunction>().toTypedArray()
  val classAttributes: List<PyTargetExpression>
    get() = statements.filterIsInstance<PyAssignmentStatement>().flatMap { it.targets.filterIsInstance<PyTargetExpression>() }
  fun findMethodByName(name: String): PyFunction? = methods.firstOrNull { it.name == name }
}

class PyFile(private val fileProject: Project, private val virtualFile: VirtualFile?, private val fileText: String) :
  PyElement(TextRange(0, fileText.length)), PsiFile {
  val statements: List<PyStatement> = PyParser(fileText).parseFile()

  init {
    file = this
    statements.forEach { adopt(it, this) }
  }

  private fun adopt(element: PyElement, parent: PsiElement) {
    element.file = this
    element.parentElement = parent
    element.children.forEach { adopt(it, element) }
  }

  override val children: List<PyElement> get() = statements
  override fun getProject(): Project = fileProject
  override fun getText(): String = fileText
  override fun getVirtualFile(): VirtualFile? = virtualFile
  override fun getName(): String = virtualFile?.name ?: "dummy.py"

  val fromImports: List<PyFromImportStatement> get() = statements.filterIsInstance<PyFromImportStatement>()
  val importTargets: List<PyImportElement> get() = statements.filterIsInstance<PyImportStatement>().flatMap { it.importElements }
  val topLevelAttributes: List<PyTargetExpression>
    get() = statements.filterIsInstance<PyAssignmentStatement>().flatMap { it.targets.filterIsInstance<PyTargetExpression>() }
  val topLevelFunctions: List<PyFunction> get() = statements.filterIsInstance<PyFunction>()
  val topLevelClasses: List<PyClass> get() = statements.filterIsInstance<PyClass>()

  fun findTopLevelClass(name: String): PyClass? = topLevelClasses.firstOrNull { it.name == name }

  override fun findElementAt(offset: Int): PsiElement? {
    var result: PyElement? = null
    var candidates: List<PyElement> = statements
    while (true) {
      val next = candidates.firstOrNull { it.textRange.startOffset <= offset && offset < it.textRange.endOffset } ?: return result ?: this
      result = next
      candidates = next.children
    }
  }
}
