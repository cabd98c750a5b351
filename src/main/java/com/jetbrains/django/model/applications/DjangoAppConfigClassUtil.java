/*
 * Finds Django AppConfig subclasses and reads their literal name attribute, starting either from a
 * dotted name as written in installed apps or from an application folder's apps.py. A dotted name
 * is first resolved as a top-level class; failing that, it is resolved as a module or package
 * whose default_app_config string names the class. References for application entries are class
 * references when the module's Django is at least 1.7 and package references otherwise. The two
 * attribute predicates at the end recognise module-level default_app_config targets and name
 * targets inside AppConfig subclasses.
 */
package com.jetbrains.django.model.applications;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.model.modelApi.DjangoModelApi;
import com.jetbrains.django.ref.DjangoItemReferenceSet;
import com.jetbrains.django.util.DjangoCoreUtil;
import com.jetbrains.extensions.python.PyClassExtKt;
import com.jetbrains.python.packaging.PyRequirement;
import com.jetbrains.python.psi.PsiQuery;
import com.jetbrains.python.psi.PyAssignmentStatement;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.impl.PyEvaluator;
import com.jetbrains.python.psi.resolve.PyQualifiedNameResolveContext;
import com.jetbrains.python.psi.resolve.PyResolveImportUtil;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.python.psi.PyUtil.as;
import static com.jetbrains.python.psi.PyUtil.verboseOnly;
import static com.jetbrains.python.psi.impl.PyPsiUtils.assertValid;
import static com.jetbrains.python.psi.resolve.PyResolveImportUtil.fromModule;

/**
 * Helpers for Django application configuration classes (AppConfig).
 */
public final class DjangoAppConfigClassUtil {
  /**
   * Read only as a top-level attribute of the module or package __init__.py that the dotted name
   * resolves to.
   */
  @NonNls private static final String DEFAULT_APP_CONFIG = "default_app_config";
  /**
   * Django 1.7 is the lowest version for which application entries are referenced as config
   * classes.
   */
  private static final PyRequirement MIN_APP_CFG_SPR_VER = DjangoCoreUtil.createRequirementAtLeast(1, 7);
  private static final String APPLICATION_NAME_FIELD = "name";


  private DjangoAppConfigClassUtil() {
  }

  /**
   * Creates reference for class for Django >= 1.7 or package reference for Django < 1.7
   *
   * @param element enclosing codeInsight element
   */
  public static PsiReference [] getAppReferences(@NotNull PsiElement element) {
    // Without a module no Django version can be checked, so no references are made.
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) return PsiReference.EMPTY_ARRAY;
    final Boolean supportApplicationConfig = supportApplicationConfig(module);
    // Null means the Django model API could not be created for the module; that case yields no
    // references rather than a guess.
    if (supportApplicationConfig == null) return PsiReference.EMPTY_ARRAY;
    if (supportApplicationConfig) {
      return DjangoItemReferenceSet.createClassesReferenceSet(element).getAllReferences();
    }
    else {
      return createPackageReferences(element);
    }
  }

  static @NotNull PsiReference @NotNull [] createPackageReferences(@NotNull PsiElement element) {
    // Used when the module's Django is older than 1.7.
    final PsiReference[] allReferences = DjangoItemReferenceSet.createPackagesReferenceSet(element).getAllReferences();
    return allReferences;
  }

  @Nullable
  private static Boolean supportApplicationConfig(@NotNull Module module) {
    // getSuccessOrNull turns a failed creation into null, which the caller treats as an unknown
    // version.
    final DjangoModelApi djangoModelApi = DjangoModelApi.create(module).getSuccessOrNull();
    if (djangoModelApi == null) return null;
    return djangoModelApi.isDjangoPackageMatches(MIN_APP_CFG_SPR_VER);
  }

  /**
   * Resolves name field of app config class in Django stack or null if not found
   *
   * @param djangoModule  module to search in
   * @param nameFromInstalledApps a reference to class as it represented in Installed_apps
   * @return exact value of field or null
   */
  @Nullable
  public static String getApplicationNameByConfigClassName(@NotNull Module djangoModule, @NotNull String nameFromInstalledApps) {
    // Runs the lookup inside a read action, so PSI resolution and evaluation happen under the read
    // lock whatever thread calls this.
    return ReadAction.compute(() -> getApplicationNameByConfigClassNameInternal(djangoModule, nameFromInstalledApps));
  }

  @Nullable
  private static String getApplicationNameByConfigClassNameInternal(@NotNull Module djangoModule, @NotNull String nameFromInstalledApps) {
    assertValid(djangoModule);
    // For example, "polls.apps.PollsConfig" becomes the components polls, apps and PollsConfig.
    final QualifiedName qNameFromInstalledApps = QualifiedName.fromDottedString(nameFromInstalledApps);
    final PyClass appConfig = getAppConfigClassFromQName(djangoModule, qNameFromInstalledApps);
    assertValid(appConfig);
    if (appConfig == null) return null;
    return getApplicationNameFromConfigClass(appConfig);
  }

  @Nullable
  private static String getApplicationNameFromConfigClass(@NotNull final PyClass appConfig) {
    // A class that does not inherit AppConfig gives null, even if it defines name.
    if (!isConfigClass(appConfig)) return null;
    // The true argument lets the lookup include class attributes inherited from base classes.
    final PyTargetExpression nameExpression = appConfig.findClassAttribute(APPLICATION_NAME_FIELD, true, null);
    if (nameExpression == null) {
      return null;
    }
    assertValid(nameExpression);
    final PyExpression value = nameExpression.findAssignedValue();
    // Only a value the evaluator can reduce to a String counts; name = "polls" gives "polls", and
    // anything not evaluable gives null.
    return PyEvaluator.evaluate(value, String.class);
  }

  @Nullable
  private static PyClass getAppConfigClassFromQName(@NotNull final Module djangoModule, @NotNull final QualifiedName qNameFromInstalledApps) {
    assertValid(djangoModule);
    final PyQualifiedNameResolveContext context = fromModule(djangoModule);
    // First attempt: the whole dotted name denotes a class, as in polls.apps.PollsConfig.
    final PyClass appConfig = as(PyResolveImportUtil.resolveTopLevelMember(qNameFromInstalledApps, context), PyClass.class);
    verboseOnly(() -> assertValid(appConfig));
    if (appConfig != null) return appConfig;
    // Fallback: the name denotes the application module or package itself, as in "polls"; only the
    // first resolve result is used.
    final List<PsiElement> elements = PyResolveImportUtil.resolveQualifiedName(qNameFromInstalledApps, context);
    final PsiElement element = !elements.isEmpty() ? elements.get(0) : null;
    verboseOnly(() -> assertValid(element));
    final @Nullable PyFile file;
    if (element instanceof PyFile) {
      file = (PyFile)element;
    } else {
      // A package directory is read through its __init__.py; any other element ends the lookup
      // with null.
      file = element instanceof PsiDirectory ? as(((PsiDirectory)element).findFile("__init__.py"), PyFile.class) : null;
    }
    if (file == null) return null;
    final PyTargetExpression attribute = file.findTopLevelAttribute(DEFAULT_APP_CONFIG);
    if (attribute == null) return null;
    // For example, default_app_config = "polls.apps.PollsConfig" yields that dotted name, which is
    // resolved as a class in the same module context.
    final String value = PyEvaluator.evaluate(attribute.findAssignedValue(), String.class);
    if (value == null) return null;
    // The result is not checked for AppConfig inheritance here; getApplicationNameFromConfigClass
    // performs that check.
    final PyClass result = as(PyResolveImportUtil.resolveTopLevelMember(QualifiedName.fromDottedString(value), context), PyClass.class);
    verboseOnly(() -> assertValid(result));
    return result;
  }

  @Nullable
  public static PyClass getAppConfigFileFromApplicationRootFolder(@NotNull PsiDirectory psiDirectory) {
    // Only apps.py directly inside the folder is searched, and the first top-level AppConfig
    // subclass in it is returned.
    PyFile pyFile = as(psiDirectory.findFile("apps.py"), PyFile.class);
    if (pyFile == null) return null;
    @Nullable PyClass configClass = ContainerUtil.find(pyFile.getTopLevelClasses(), given -> isConfigClass(given));
    return configClass;
  }

  @Nullable
  public static String getApplicationNameFromApplicationRootFolder(@NotNull PsiDirectory psiDirectory, @NotNull TypeEvalContext typeEvalContext) {
    // Gives null when the folder has no apps.py, apps.py has no AppConfig subclass, or that class
    // has no string name.
    PyClass configClass = getAppConfigFileFromApplicationRootFolder(psiDirectory);
    if (configClass != null) {
      return getApplicationNameFromConfigClass(configClass);
    }
    return null;
  }

  private static boolean isConfigClass(@NotNull final PyClass config) {
    verboseOnly(() -> assertValid(config));
    // Inheritance is checked against the qualified name of Django's AppConfig.
    return PyClassExtKt.inherits(config, null, DjangoFQNamesProvider.APP_CONFIG);
  }

  static boolean isDjangoAppConfig(@NotNull final PyTargetExpression attribute) {
    // Beyond the name, some enclosing assignment statement must be a direct child of the file, so
    // assignments nested in classes, functions or blocks do not qualify.
    if (!DEFAULT_APP_CONFIG.equals(attribute.getName())) return false;
    return new PsiQuery<>(attribute).ancestors(PyAssignmentStatement.class).filter(o -> o.getParent() instanceof PyFile).exists();
  }

  static boolean isNameAttribute(@NotNull final PyTargetExpression attribute) {
    // Module-level name targets have no containing class and so never qualify.
    final PyClass aClass = attribute.getContainingClass();
    return APPLICATION_NAME_FIELD.equals(attribute.getName()) && aClass != null && isConfigClass(aClass);
  }
}
