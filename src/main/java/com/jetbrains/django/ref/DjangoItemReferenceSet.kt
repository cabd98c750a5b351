package com.jetbrains.django.ref

import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.psi.PyClass
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.jetbrains.python.psi.resolve.PyResolveImportUtil

/**
 * The references of a dotted item in a Django setting, such as "polls.apps.PollsConfig" in INSTALLED_APPS: one per
 * component, each to the package, module or (for a class item, the last one) class its prefix names.
 */
class DjangoItemReferenceSet private constructor(private val element: PsiElement, private val lastIsClass: Boolean) {
  val allReferences: Array<PsiReference>
    get() {
      val value = (element as? PyStringLiteralExpression)?.stringValue ?: return PsiReference.EMPTY_ARRAY
      if (value.isBlank()) return PsiReference.EMPTY_ARRAY
      val components = QualifiedName.fromDottedString(value).components
      return Array(components.size) { i ->
        DjangoItemReference(element, QualifiedName.fromComponents(components.subList(0, i + 1)), lastIsClass && i == components.size - 1)
      }
    }

  private class DjangoItemReference(private val element: PsiElement, private val name: QualifiedName, private val isClass: Boolean) : PsiReference {
    override fun getElement(): PsiElement = element

    override fun resolve(): PsiElement? {
      val module = ModuleUtilCore.findModuleForPsiElement(element) ?: return null
      val context = PyResolveImportUtil.fromModule(module)
      if (isClass) (PyResolveImportUtil.resolveTopLevelMember(name, context) as? PyClass)?.let { return it }
      return PyResolveImportUtil.resolveQualifiedName(name, context).firstOrNull()
    }
  }

  companion object {
    /** Items naming a class (app configs) or, as before Django 1.7, a package. */
    @JvmStatic
    fun createClassesReferenceSet(element: PsiElement) = DjangoItemReferenceSet(element, true)

    /** Items naming packages and modules. */
    @JvmStatic
    fun createPackagesReferenceSet(element: PsiElement) = DjangoItemReferenceSet(element, false)
  }
}
