// Stand-in of the host IDE API (the IDE's Python code analysis cannot be had here): the Python PSI
// elements the project reads, built from a file's text by PyParser with the least parsing they need.
package com.jetbrains.python.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.ResolveResult
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.resolve.ImportedResolveResult
import com.jetbrains.python.psi.resolve.PyResolveContext
import com.jetbrains.python.psi.resolve.RatedResolveResult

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

  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is PyElementVisitor) visitor.visitPyElement(this) else visitor.visitElement(this)
  }

  override fun acceptChildren(visitor: PsiElementVisitor) = children.forEach { it.accept(visitor) }
}

/** Visits Python elements: visitPyReferenceExpression for name references, visitPyElement for the rest. */
open class PyElementVisitor : PsiElementVisitor() {
  open fun visitPyElement(node: PyElement) = visitElement(node)
  open fun visitPyReferenceExpression(node: PyReferenceExpression) = visitPyElement(node)
}

/**
 * What a file type built on Python adds to its syntax: a statement starting with a declaration keyword
 * declares the names in it ("cdef int x = 1"), an import keyword imports as "import" does.
 */
open class PyDialect(val declarationKeywords: Set<String> = emptySet(), val importKeywords: Set<String> = emptySet()) {
  open fun createImportElement(range: TextRange, importedName: String, asNameElement: PyTargetExpression?, keyword: String): PyImportElement =
    PyImportElement(range, importedName, asNameElement)
}

open class PyExpression(range: TextRange) : PyElement(range), PyTypedElement

/** An element that has a type (TypeEvalContext.getType). */
interface PyTypedElement : PsiElement

/** An element with a dotted name such as "pkg.module.Class.method". */
interface PyQualifiedNameOwner : PsiElement {
  val qualifiedName: String?
}

interface PyCallable : PyTypedElement, PyQualifiedNameOwner

interface PyCallSiteExpression : PyTypedElement

/** A property of a class: here the method decorated with @property, as its getter. */
interface Property {
  val getter: com.jetbrains.python.toolbox.Maybe<PyCallable>
}

/** An indexed expression such as "Mapped[int]". */
class PySubscriptionExpression(range: TextRange, val operand: PyExpression, val indexExpression: PyExpression?) : PyExpression(range) {
  override val children: List<PyElement> get() = listOfNotNull(operand, indexExpression)
}

open class PyStatement(range: TextRange) : PyElement(range)

class PyReferenceExpression(range: TextRange, val qualifier: PyExpression?, val referencedName: String) : PyExpression(range) {
  val name: String get() = referencedName
  override val children: List<PyElement> get() = listOfNotNull(qualifier)

  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is PyElementVisitor) visitor.visitPyReferenceExpression(this) else visitor.visitElement(this)
  }

  val reference: PsiPolyVariantReference get() = getReference(PyResolveContext.noImplicits())

  /**
   * A plain name resolves to its definitions in the nearest scope (function, class, file) that has any:
   * assignments, parameters, functions, classes and imports (as ImportedResolveResult). Qualified names
   * resolve to nothing here.
   */
  fun getReference(context: PyResolveContext): PsiPolyVariantReference = PsiPolyVariantReference {
    if (context.isDefault) {
      // the default context resolves dotted names and follows imports to what they import
      val name = asQualifiedName() ?: return@PsiPolyVariantReference emptyArray()
      val scope = PyScopes.scopeOwnerOf(this) ?: return@PsiPolyVariantReference emptyArray()
      return@PsiPolyVariantReference com.jetbrains.python.psi.resolve.PyResolveUtil
        .resolveQualifiedNameInScope(com.intellij.psi.util.QualifiedName.fromDottedString(name), scope, context.typeEvalContext)
        .map { RatedResolveResult(RatedResolveResult.RATE_NORMAL, it) }.toTypedArray()
    }
    if (qualifier != null) return@PsiPolyVariantReference emptyArray()
    var owner = PyScopes.scopeOwnerOf(this)
    while (owner != null) {
      val definitions = PyScopes.definitions(owner, referencedName)
      if (definitions.isNotEmpty()) {
        return@PsiPolyVariantReference definitions.map<PyElement, ResolveResult> {
          if (it is PyImportElement) ImportedResolveResult(it, RatedResolveResult.RATE_NORMAL, it) else RatedResolveResult(RatedResolveResult.RATE_NORMAL, it)
        }.toTypedArray()
      }
      owner = PyScopes.scopeOwnerOf(owner)
    }
    emptyArray()
  }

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

  /** The value given for the parameter: by its keyword, else at its position. */
  fun getValueExpressionForParam(parameter: com.jetbrains.python.FunctionParameter): PyExpression? =
    getKeywordArgument(parameter.name)?.valueExpression ?: arguments.filter { it !is PyKeywordArgument }.getOrNull(parameter.position)
}

open class PyCallExpression(range: TextRange, val callee: PyExpression?, val argumentList: PyArgumentList?) : PyExpression(range), PyCallSiteExpression {
  val arguments: Array<PyExpression> get() = argumentList?.arguments ?: emptyArray()
  override val children: List<PyElement> get() = listOfNotNull(callee, argumentList)

  /** The argument given by keyword, or else the positional argument at the index. */
  fun <T : PsiElement> getArgument(index: Int, keyword: String, argClass: Class<T>): T? {
    val value = argumentList?.getKeywordArgument(keyword)?.valueExpression
                ?: arguments.filter { it !is PyKeywordArgument }.getOrNull(index)
    return if (argClass.isInstance(value)) argClass.cast(value) else null
  }

  fun getKeywordArgument(keyword: String): PyExpression? = argumentList?.getKeywordArgument(keyword)?.valueExpression

  /** The positional argument at the index, when it is of the class. */
  fun <T : PsiElement> getArgument(index: Int, argClass: Class<T>): T? =
    arguments.filter { it !is PyKeywordArgument }.getOrNull(index)?.takeIf { argClass.isInstance(it) }?.let { argClass.cast(it) }

  fun isCalleeText(vararg nameCandidates: String): Boolean = (callee as? PyReferenceExpression)?.referencedName in nameCandidates
}

class PyDecorator(range: TextRange, callee: PyExpression?, argumentList: PyArgumentList?) : PyCallExpression(range, callee, argumentList) {
  val name: String? get() = (callee as? PyReferenceExpression)?.referencedName
  val qualifiedName: com.intellij.psi.util.QualifiedName?
    get() = (callee as? PyReferenceExpression)?.asQualifiedName()?.let { com.intellij.psi.util.QualifiedName.fromDottedString(it) }
  fun hasArgumentList(): Boolean = argumentList != null

  /** The functions the decorator's name resolves to, in the scope around the decorated definition. */
  fun multiResolveCalleeFunction(context: PyResolveContext): List<PyCallable> {
    val name = qualifiedName ?: return emptyList()
    val scope = PyScopes.scopeOwnerOf(parent?.parent ?: return emptyList()) ?: return emptyList()
    return com.jetbrains.python.psi.resolve.PyResolveUtil.resolveQualifiedNameInScope(name, scope, context.typeEvalContext).filterIsInstance<PyCallable>()
  }
}

class PyDecoratorList(range: TextRange, val decorators: Array<PyDecorator>) : PyElement(range) {
  override val children: List<PyElement> get() = decorators.toList()
  fun findDecorator(name: String): PyDecorator? = decorators.firstOrNull { it.qualifiedName?.toString() == name }
}

class PyTargetExpression(range: TextRange, private val targetName: String) : PyExpression(range) {
  internal var assignedValue: PyExpression? = null
  /** The annotation of "name: annotation = value", or null. */
  var annotationValue: PyExpression? = null
    internal set
  val name: String? get() = targetName
  fun findAssignedValue(): PyExpression? = assignedValue
  override val children: List<PyElement> get() = listOfNotNull(annotationValue)

  /** The dotted name of the callee of the assigned call, such as "sa.Column", or null. */
  val calleeName: com.intellij.psi.util.QualifiedName?
    get() = ((assignedValue as? PyCallExpression)?.callee as? PyReferenceExpression)?.asQualifiedName()
      ?.let { com.intellij.psi.util.QualifiedName.fromDottedString(it) }

  /** The class whose body assigns this target, or null. */
  val containingClass: PyClass? get() = ((parent as? PyAssignmentStatement)?.parent as? PyClass)
}

/** declarationKeyword is the dialect's keyword of a declaration such as "cdef int x = 1", null for a plain assignment. */
class PyAssignmentStatement(range: TextRange, val targets: Array<PyExpression>, val assignedValue: PyExpression?,
                            val declarationKeyword: String? = null) : PyStatement(range) {
  override val children: List<PyElement> get() = targets.toList() + listOfNotNull(assignedValue)
}

class PyExpressionStatement(range: TextRange, val expression: PyExpression) : PyStatement(range) {
  override val children: List<PyElement> get() = listOf(expression)
}

open class PyImportElement(range: TextRange, val importedName: String, val asNameElement: PyTargetExpression?) : PyElement(range) {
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
                 val parameters: Array<PyParameter>, val statements: List<PyStatement>) : PyStatement(range), ScopeOwner, PyCallable {
  val name: String? get() = functionName
  /** The class whose body defines this method, or null. */
  val containingClass: PyClass? get() = parent as? PyClass
  override val qualifiedName: String?
    get() = containingClass?.let { cls -> cls.qualifiedName?.let { "$it.$functionName" } }
            ?: PyScopes.moduleName(file)?.let { if (it.isEmpty()) functionName else "$it.$functionName" }
  override val children: List<PyElement> get() = listOfNotNull(decoratorList) + parameters + statements
}

class PyClass(range: TextRange, private val className: String, val superClassExpressions: Array<PyExpression>,
              val decoratorList: PyDecoratorList?, val statements: List<PyStatement>) : PyStatement(range), ScopeOwner, PyTypedElement, PyQualifiedNameOwner {
  val name: String? get() = className
  override val children: List<PyElement> get() = listOfNotNull(decoratorList) + superClassExpressions + statements
  val methods: Array<PyFunction> get() = statements.filterIsInstance<PyFunction>().toTypedArray()
  val classAttributes: List<PyTargetExpression>
    get() = statements.filterIsInstance<PyAssignmentStatement>().flatMap { it.targets.filterIsInstance<PyTargetExpression>() }
  fun findMethodByName(name: String): PyFunction? = methods.firstOrNull { it.name == name }

  /** The module's dotted name and the class name, such as "polls.apps.PollsConfig". */
  override val qualifiedName: String? get() = PyScopes.moduleName(file)?.let { if (it.isEmpty()) className else "$it.$className" }

  /** The type of the "metaclass=" keyword among the bases, else (when inherited) of an ancestor's. */
  fun getMetaClassType(inherited: Boolean, context: com.jetbrains.python.psi.types.TypeEvalContext): com.jetbrains.python.psi.types.PyClassLikeType? =
    (listOf(this) + if (inherited) getAncestorClasses(context) else emptyList()).firstNotNullOfOrNull { cls ->
      cls.superClassExpressions.filterIsInstance<PyKeywordArgument>().firstOrNull { it.keyword == "metaclass" }
        ?.let { context.getType(it.valueExpression) as? com.jetbrains.python.psi.types.PyClassLikeType }
    }

  /** __init__, else __new__, of this class, else (when inherited) of the nearest ancestor that has one. */
  fun findInitOrNew(inherited: Boolean, context: com.jetbrains.python.psi.types.TypeEvalContext?): PyFunction? =
    (listOf(this) + if (inherited) getAncestorClasses(context) else emptyList())
      .firstNotNullOfOrNull { it.findMethodByName("__init__") ?: it.findMethodByName("__new__") }

  /** The attributes assigned in this class body and in its ancestors', a name once (the nearest). */
  fun getClassAttributesInherited(context: com.jetbrains.python.psi.types.TypeEvalContext?): List<PyTargetExpression> =
    (listOf(this) + getAncestorClasses(context)).flatMap { it.classAttributes }.distinctBy { it.name }

  /** The method of the name decorated with @property, in this class or (when inherited) an ancestor. */
  fun findProperty(name: String, inherited: Boolean, context: com.jetbrains.python.psi.types.TypeEvalContext?): Property? {
    val method = (listOf(this) + if (inherited) getAncestorClasses(context) else emptyList()).firstNotNullOfOrNull { cls ->
      cls.methods.firstOrNull { it.name == name && it.decoratorList?.findDecorator("property") != null }
    } ?: return null
    return object : Property {
      override val getter = com.jetbrains.python.toolbox.Maybe<PyCallable>(method)
    }
  }

  /** The superclasses found in the project (through the file's names and imports), nearest first, then theirs. */
  fun getAncestorClasses(context: com.jetbrains.python.psi.types.TypeEvalContext?): List<PyClass> {
    val result = mutableListOf<PyClass>()
    fun collect(cls: PyClass) {
      for (base in cls.superClassExpressions) {
        if (base is PyKeywordArgument) continue
        // a base that is no class statement, such as "Base = declarative_base()", counts by its type
        val ancestor = PyScopes.resolveToClass(base)
                       ?: (context?.getType(base) as? com.jetbrains.python.psi.types.PyClassType)?.takeIf { it.isDefinition }?.pyClass
                       ?: continue
        if (ancestor !in result && ancestor != this) { result += ancestor; collect(ancestor) }
      }
    }
    collect(this)
    return result
  }

  /** The attribute assigned in the class body, else (when inherited) in an ancestor's. */
  fun findClassAttribute(name: String, inherited: Boolean, context: com.jetbrains.python.psi.types.TypeEvalContext?): PyTargetExpression? =
    (listOf(this) + if (inherited) getAncestorClasses(context) else emptyList())
      .firstNotNullOfOrNull { cls -> cls.classAttributes.lastOrNull { it.name == name } }
}

open class PyFile @JvmOverloads constructor(private val fileProject: Project, private val virtualFile: VirtualFile?, private val fileText: String,
                                            dialect: PyDialect = PyDialect()) : PyElement(TextRange(0, fileText.length)), PsiFile, ScopeOwner {
  val statements: List<PyStatement> = PyParser(fileText, dialect).parseFile()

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

  fun findTopLevelAttribute(name: String): PyTargetExpression? = topLevelAttributes.lastOrNull { it.name == name }

  /** The class, function or variable the file defines at its top level under the name. */
  fun findTopLevelMember(name: String): PyElement? =
    findTopLevelClass(name) ?: topLevelFunctions.lastOrNull { it.name == name } ?: findTopLevelAttribute(name)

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

/** Scopes and the names defined in them, for name resolution and def-use. */
object PyScopes {
  /** The dotted name of the file's module below its module's content root ("" for a root __init__.py), or null outside it. */
  fun moduleName(file: PsiFile): String? {
    val virtualFile = file.virtualFile ?: return null
    val module = com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(file) ?: return null
    val path = module.contentRoots.firstNotNullOfOrNull { com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(virtualFile, it) } ?: return null
    return path.substringBeforeLast('.').replace('/', '.').removeSuffix("__init__").removeSuffix(".")
  }

  /**
   * The full dotted name an expression stands for through the file's classes and imports, such as
   * "django.apps.AppConfig" for AppConfig after "from django.apps import AppConfig"; null for other expressions.
   */
  fun qualifiedNameOf(expression: PyExpression): String? {
    val reference = expression as? PyReferenceExpression ?: return null
    reference.qualifier?.let { qualifier -> return qualifiedNameOf(qualifier)?.let { "$it.${reference.referencedName}" } }
    return when (val definition = reference.reference.multiResolve(false).lastOrNull()?.element) {
      is PyClass -> definition.qualifiedName
      is PyImportElement -> when (val statement = definition.parent) {
        is PyFromImportStatement -> absoluteSource(statement)?.let { "$it.${definition.importedName}" }
        else -> if (definition.asNameElement != null) definition.importedName else definition.visibleName
      }
      else -> null
    }
  }

  /** The source of a from-import with its leading dots (relative to the file's package) replaced. */
  internal fun absoluteSource(statement: PyFromImportStatement): String? {
    val source = statement.importSource
    if (!source.startsWith(".")) return source
    val moduleName = moduleName(statement.containingFile) ?: return null
    var packageParts = moduleName.split('.').filter { it.isNotEmpty() }
    if (statement.containingFile.name != "__init__.py") packageParts = packageParts.dropLast(1)
    val dots = source.takeWhile { it == '.' }.length
    if (dots - 1 > packageParts.size) return null
    return (packageParts.dropLast(dots - 1) + listOfNotNull(source.drop(dots).ifEmpty { null })).joinToString(".")
  }

  /** The project class an expression names: defined in the file, or at the top level of the module its import names. */
  fun resolveToClass(expression: PyExpression): PyClass? {
    ((expression as? PyReferenceExpression)?.reference?.multiResolve(false)?.lastOrNull()?.element as? PyClass)?.let { return it }
    val name = qualifiedNameOf(expression) ?: return null
    val module = com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(expression) ?: return null
    val context = com.jetbrains.python.psi.resolve.PyResolveImportUtil.fromModule(module)
    return com.jetbrains.python.psi.resolve.PyResolveImportUtil.resolveTopLevelMember(com.intellij.psi.util.QualifiedName.fromDottedString(name), context) as? PyClass
  }

  fun scopeOwnerOf(element: PsiElement): ScopeOwner? {
    var parent = element.parent
    while (parent != null && parent !is ScopeOwner) parent = parent.parent
    return parent as ScopeOwner?
  }

  /** The elements in the owner's own body (not in nested functions or classes) that define the name, in text order. */
  fun definitions(owner: ScopeOwner, name: String): List<PyElement> {
    val result = mutableListOf<PyElement>()
    fun collect(element: PyElement) {
      when {
        element is PyTargetExpression && element.name == name -> result += element
        element is PyImportElement && element.visibleName == name -> result += element
        element is PyParameter && element.name == name -> result += element
        element is PyFunction && element !== owner -> { if (element.name == name) result += element; return }
        element is PyClass && element !== owner -> { if (element.name == name) result += element; return }
      }
      element.children.forEach(::collect)
    }
    (owner as PyElement).children.forEach(::collect)
    return result
  }
}
