// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve

import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.types.PyClassType
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * Resolves dotted names as Python does: the first name in the scope and those around it, through imports into
 * the modules under the module's source roots (re-exports followed); each further name is a member of a module,
 * a class (inherited too), or of the class of a value's type.
 */
object PyResolveUtil {
  private const val MAX_IMPORT_DEPTH = 20

  @JvmStatic
  fun resolveQualifiedNameInScope(name: QualifiedName, scopeOwner: ScopeOwner, context: TypeEvalContext?): List<PsiElement> {
    val components = name.components
    if (components.isEmpty()) return emptyList()
    var current: List<PsiElement> = resolveName(components[0], scopeOwner)
    for (component in components.drop(1)) current = current.flatMap { member(it, component, context, 0) }.distinct()
    return current
  }

  /** The modules and members a full dotted name such as "pkg.module.Class" stands for, seen from the element's module. */
  @JvmStatic
  fun resolveDottedName(name: String, anchor: PsiElement): List<PsiElement> = resolveDotted(name, anchor, 0)

  private fun resolveName(name: String, scopeOwner: ScopeOwner): List<PsiElement> {
    var owner: ScopeOwner? = scopeOwner
    while (owner != null) {
      val definitions = PyScopes.definitions(owner, name)
      if (definitions.isNotEmpty()) return definitions.flatMap { follow(it, 0) }.distinct()
      owner = PyScopes.scopeOwnerOf(owner)
    }
    return emptyList()
  }

  /** An import element to what it imports; other elements stay. */
  private fun follow(element: PsiElement, depth: Int): List<PsiElement> {
    if (element !is PyImportElement) return listOf(element)
    if (depth > MAX_IMPORT_DEPTH) return emptyList()
    val name = when (val statement = element.parent) {
      is PyFromImportStatement -> PyScopes.absoluteSource(statement)?.let { "$it.${element.importedName}" }
      else -> if (element.asNameElement != null) element.importedName else element.visibleName
    } ?: return emptyList()
    return resolveDotted(name, element, depth + 1)
  }

  private fun resolveDotted(name: String, anchor: PsiElement, depth: Int): List<PsiElement> {
    val module = ModuleUtilCore.findModuleForPsiElement(anchor) ?: return emptyList()
    val qualifiedName = QualifiedName.fromDottedString(name)
    val context = PyResolveImportUtil.fromModule(module)
    for (count in qualifiedName.componentCount downTo 1) {
      val prefix = QualifiedName.fromComponents(qualifiedName.components.subList(0, count))
      val modules = PyResolveImportUtil.resolveQualifiedName(prefix, context)
      if (modules.isEmpty()) continue
      var current: List<PsiElement> = modules
      for (component in qualifiedName.components.drop(count)) current = current.flatMap { member(it, component, null, depth) }
      return current.distinct()
    }
    return emptyList()
  }

  private fun submodule(directory: PsiDirectory, name: String): PsiElement? =
    directory.virtualFile.findChild(name)?.takeIf { it.isDirectory }?.let { PsiDirectory(directory.project, it) }
    ?: directory.findFile("$name.py") ?: directory.findFile("$name.pyi")

  private fun member(element: PsiElement, name: String, context: TypeEvalContext?, depth: Int): List<PsiElement> = when (element) {
    is PsiDirectory -> {
      val init = element.findFile("__init__.py") as? PyFile
      val inInit = init?.let { member(it, name, context, depth) }.orEmpty()
      inInit.ifEmpty { listOfNotNull(submodule(element, name)) }
    }
    is PyFile -> {
      val defined = element.findTopLevelMember(name)
      when {
        defined != null -> listOf(defined)
        else -> element.statements.filter { it is PyImportStatement || it is PyFromImportStatement }
          .flatMap { it.children.filterIsInstance<PyImportElement>() }
          .filter { it.visibleName == name }
          .flatMap { follow(it, depth) }
          .ifEmpty {
            // a package's submodule
            if (element.name == "__init__.py") listOfNotNull(element.virtualFile?.parent?.let { submodule(PsiDirectory(element.project, it), name) })
            else emptyList()
          }
      }
    }
    is PyClass -> (listOf(element) + element.getAncestorClasses(context)).firstNotNullOfOrNull { cls ->
      cls.findMethodByName(name) ?: cls.classAttributes.lastOrNull { it.name == name }
    }.let(::listOfNotNull)
    is PyTypedElement -> (context?.getType(element) as? PyClassType)?.let { member(it.pyClass, name, context, depth) }.orEmpty()
    else -> emptyList()
  }
}
