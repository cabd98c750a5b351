/*
 * Infers Python types for SQLAlchemy code so the IDE can check and complete it. getReferenceType
 * types class attributes built with Column, mapped_column, relationship or a Mapped annotation,
 * plus declarative_base() results and hybrid-property functions. getReferenceExpressionType builds
 * a keyword-only constructor signature when a declarative model class is called, and types
 * class-level column access as InstrumentedAttribute. getCallType types _generative methods and
 * create_engine calls. Most checks go through resolvesToQualifiedNameOwner and
 * isDeclarativeModelClass, and the three immutable maps are the only shared state.
 */
package com.intellij.python.pro.sqlalchemy;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.python.codeInsight.dataflow.scope.ScopeUtil;
import com.jetbrains.python.codeInsight.typing.PyTypingTypeProvider;
import com.jetbrains.python.psi.LanguageLevel;
import com.jetbrains.python.psi.Property;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyCallSiteExpression;
import com.jetbrains.python.psi.PyCallable;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyDecorator;
import com.jetbrains.python.psi.PyDecoratorList;
import com.jetbrains.python.psi.PyElementGenerator;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyPsiFacade;
import com.jetbrains.python.psi.PyQualifiedNameOwner;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyTypedElement;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyBuiltinCache;
import com.jetbrains.python.psi.resolve.PyQualifiedNameResolveContext;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.PyResolveImportUtil;
import com.jetbrains.python.psi.resolve.PyResolveUtil;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import com.jetbrains.python.psi.types.PyCallableParameter;
import com.jetbrains.python.psi.types.PyCallableParameterImpl;
import com.jetbrains.python.psi.types.PyCallableTypeImpl;
import com.jetbrains.python.psi.types.PyClassLikeType;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import com.jetbrains.python.psi.types.PyCollectionType;
import com.jetbrains.python.psi.types.PyCollectionTypeImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.PyTypeProviderBase;
import com.jetbrains.python.psi.types.PyTypeUtil;
import com.jetbrains.python.psi.types.PyUnionType;
import com.jetbrains.python.psi.types.TypeEvalContext;
import com.jetbrains.python.pyi.PyiFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SQLAlchemyTypeProvider extends PyTypeProviderBase {

  /**
   * Maps the simple name of the class that declares python_type to the qualified name of the
   * Python value class. getColumnType(PyClass) also reads ourQNameToBuiltin, and "Numeric" appears
   * in both maps, so a Numeric column gets the union of decimal.Decimal and float.
   */
  private static final Map<String, String> ourQNameToClass = ImmutableMap.<String, String>builder()
    .put("Interval", "datetime.timedelta")
    .put("DateTime", "datetime.datetime")
    .put("Date", "datetime.date")
    .put("Time", "datetime.time")
    .put("Numeric", "decimal.Decimal")
    .build();

  /**
   * Maps a create_engine strategy string to the class of the object it returns. A strategy that is
   * not a key here gives getEngineType a null result, so no type is supplied.
   */
  private static final Map<String, String> ourEngineToClass = ImmutableMap.<String, String>builder()
    .put("plain", "sqlalchemy.engine.base.Engine")
    .put("threadlocal", "sqlalchemy.engine.threadlocal.TLEngine")
    .put("mock", "sqlalchemy.engine.strategies.MockEngineStrategy.MockConnection")
    .build();

  /**
   * Builtin type names, looked up through PyBuiltinCache rather than by qualified name.
   */
  private static final Map<String, String> ourQNameToBuiltin = ImmutableMap.<String, String>builder()
    .put("Integer", "int")
    .put("Numeric", "float")
    .put("Boolean", "bool")
    .build();

  @Override
  public Ref<PyType> getReferenceType(@NotNull PsiElement referenceTarget, @NotNull TypeEvalContext context, @Nullable PsiElement anchor) {
    final PyResolveContext resolveContext = PyResolveContext.defaultContext(context);
    if (referenceTarget instanceof PyTargetExpression && referenceTarget.getContainingFile() instanceof PyFile) {
      final PyTargetExpression target = (PyTargetExpression)referenceTarget;
      final QualifiedName calleeName = target.getCalleeName();
      final PyFile pyFile = (PyFile)target.getContainingFile();

      // The annotation wins over the assigned call, so x: Mapped[int] = mapped_column(String) is
      // typed as int, the first type parameter.
      final PyCollectionType mappedColumnType = getMappedTypeFromAnnotation(target, context);
      if (mappedColumnType != null) {
        // If the Mapped type has no element types, getFirstItem yields null and the returned Ref
        // holds null instead of the method returning null.
        return Ref.create(ContainerUtil.getFirstItem(mappedColumnType.getElementTypes()));
      }

      if (isColumnDefinition(target, context)) {
        final PyCallExpression call = PyUtil.as(target.findAssignedValue(), PyCallExpression.class);
        if (call != null) {
          // An explicit type_ keyword takes precedence over any positional argument.
          PyExpression typeArgument = call.getKeywordArgument("type_");
          if (typeArgument != null) {
            return Ref.create(getColumnType(typeArgument, context));
          }
          final PyExpression[] args = call.getArguments();
          // A leading string literal is the column name, so the type sits one position later:
          // Column("user_name", String) gives index 1 and String, while Column(Integer) gives
          // index 0.
          int index = args.length > 0 && (args[0] instanceof PyStringLiteralExpression) ? 1 : 0;
          // With no type argument at all, control falls through to the declarative_base check
          // below and then to null.
          if (args.length > index) {
            return Ref.create(getColumnType(args[index], context));
          }
        }
      }
      else if (isRelationshipDefinition(target, context)) {
        final PyCallExpression call = PyUtil.as(target.findAssignedValue(), PyCallExpression.class);
        if (call != null) {
          // The builtin list class is needed to wrap many-to-many results; if it cannot be found,
          // no type is given.
          final PyClass list = PyBuiltinCache.getInstance(call).getClass("list");
          if (list == null) {
            return null;
          }
          final PyExpression modelReference = call.getArgument(0, PyExpression.class);
          // A secondary keyword marks a many-to-many relationship, whose attribute holds a list of
          // related models instead of a single one.
          final boolean isManyToMany = call.getKeywordArgument("secondary") != null;

          final StreamEx<PyType> modelReferenceTypes;
          // The target model can be a direct class reference or a string. A string such as
          // "Address" is resolved as a dotted name in the scope of the current file.
          if (modelReference instanceof PyReferenceExpression) {
            modelReferenceTypes = PyTypeUtil.toStream(context.getType(modelReference));
          }
          else if (modelReference instanceof PyStringLiteralExpression) {
            final String stringValue = ((PyStringLiteralExpression)modelReference).getStringValue();
            final QualifiedName referencedName = QualifiedName.fromDottedString(stringValue);
            modelReferenceTypes = StreamEx.of(PyResolveUtil.resolveQualifiedNameInScope(referencedName, pyFile, context))
              .select(PyTypedElement.class)
              .map(context::getType);
          }
          else {
            // Other argument forms, such as a lambda or a missing first argument, yield no type.
            return null;
          }

          // Only declarative model classes are kept, each is turned into its instance type, and
          // the results are joined into a union. For example, relationship(Address, secondary=t)
          // gives list[Address], and an empty stream gives null.
          return modelReferenceTypes.select(PyClassType.class)
            .filter(x -> isDeclarativeModelClass(x.getPyClass(), context))
            .map(PyClassType::toInstance)
            .map(x -> isManyToMany ? new PyCollectionTypeImpl(list, false, Collections.singletonList(x)) : x)
            .select(PyType.class)
            .foldLeft(PyUnionType::union)
            .map(Ref::create)
            .orElse(null);
        }
      }

      // A name assigned from declarative_base() is typed as the same stub class that
      // isDeclarativeModelClass looks for among a model's ancestors.
      if (calleeName != null &&
          resolvesToQualifiedNameOwner(calleeName, pyFile, context, PyFunction.class,
                                       "sqlalchemy.orm.decl_api.declarative_base", "sqlalchemy.ext.declarative.declarative_base")) {
        return PyTypeUtil.notNullToRef(getDeclarativeBaseStubType(target));
      }

    }
    else if (referenceTarget instanceof PyFunction) {
      // Functions are typed only when they are hybrid properties. Any other function gets null.
      return PyTypeUtil.notNullToRef(getHybridPropertyType((PyFunction)referenceTarget, resolveContext));
    }
    return null;
  }

  /**
   * True only for an assignment in a class body whose callee resolves to the Column class or to
   * the mapped_column function.
   */
  private static boolean isColumnDefinition(@NotNull PyTargetExpression target, @NotNull TypeEvalContext context) {
    // Column calls outside a class body, for example inside a table definition at module level,
    // are not treated as mapped attributes.
    if (!(ScopeUtil.getScopeOwner(target) instanceof PyClass)) {
      return false;
    }

    final QualifiedName calleeName = target.getCalleeName();
    return calleeName != null &&
           target.getContainingFile() instanceof PyFile &&
           (resolvesToQualifiedNameOwner(calleeName, (PyFile)target.getContainingFile(), context,
                                         PyClass.class, "sqlalchemy.sql.schema.Column") ||
            resolvesToQualifiedNameOwner(calleeName, (PyFile)target.getContainingFile(), context,
                                         PyFunction.class, "sqlalchemy.orm._orm_constructors.mapped_column"));
  }

  @Nullable
  private static PyCollectionType getMappedTypeFromAnnotation(@NotNull PyTargetExpression target, @NotNull TypeEvalContext context) {
    final PyType annotatedType = Ref.deref(new PyTypingTypeProvider().getReferenceType(target, context, target));
    if (annotatedType instanceof PyCollectionType) {
      final PyCollectionType genericType = (PyCollectionType)annotatedType;
      if ("sqlalchemy.orm.base.Mapped".equals(genericType.getClassQName())) {
        return genericType;
      }
    }

    return null;
  }

  /**
   * Accepts both relation and relationship. Any qualified-name owner counts, so the callee can be
   * a function or another named element.
   */
  private static boolean isRelationshipDefinition(@NotNull PyTargetExpression target, @NotNull TypeEvalContext context) {
    if (!(ScopeUtil.getScopeOwner(target) instanceof PyClass)) {
      return false;
    }

    final QualifiedName calleeName = target.getCalleeName();
    final PyFile pyFile = PyUtil.as(target.getContainingFile(), PyFile.class);
    return calleeName != null &&
           pyFile != null &&
           resolvesToQualifiedNameOwner(calleeName, pyFile, context,
                                        PyQualifiedNameOwner.class,
                                        "sqlalchemy.orm.relation",
                                        "sqlalchemy.orm.relationship");
  }


  @Override
  public @Nullable PyType getReferenceExpressionType(@NotNull PyReferenceExpression referenceExpression,
                                                     @NotNull TypeEvalContext context) {
    final PyResolveContext resolveContext = PyResolveContext.defaultContext(context);
    final PyCallExpression call = PyUtil.as(referenceExpression.getParent(), PyCallExpression.class);
    if (call != null) {
      final PyClass modelClass = findDeclarativeModelClass(referenceExpression.getReference(resolveContext), context);
      if (modelClass != null) {
        // If the model declares its own __init__ or __new__ as found by findInitOrNew, that real
        // signature is used and nothing is synthesized here.
        if (modelClass.findInitOrNew(false, context) != null) {
          return null;
        }

        // Inherited attributes are included, so columns defined on a mixin or base model also
        // become constructor parameters.
        final List<PyTargetExpression> allClassAttributes = modelClass.getClassAttributesInherited(context);
        final PyElementGenerator generator = PyElementGenerator.getInstance(referenceExpression.getProject());
        // Every parameter gets None as its default, making all of them optional. For example,
        // User(name="x") type-checks without passing id.
        final PyExpression defaultValue = generator.createExpressionFromText(LanguageLevel.forElement(referenceExpression), "None");
        // mapped attributes become optional keyword parameters of the generated constructor
        final List<PyCallableParameter> parameters = StreamEx.of(allClassAttributes)
          .filter(target ->
                    isColumnDefinition(target, context) || isRelationshipDefinition(target, context) ||
                    getMappedTypeFromAnnotation(target, context) != null
          )
          .map(attr -> {
            final PyType attrType = context.getType(attr);
            return PyCallableParameterImpl.nonPsi(attr.getName(), attrType, defaultValue);
          })
          .toList();

        // The constructor's return type is an instance of the model class, since the isDefinition
        // flag is false.
        return new PyCallableTypeImpl(parameters, new PyClassTypeImpl(modelClass, false));
      }
    }

    // Qualified access, as in User.name, is handled next.
    final PyExpression qualifier = referenceExpression.getQualifier();
    if (qualifier != null) {
      final PyClassType qualifierType = PyUtil.as(context.getType(qualifier), PyClassType.class);
      // isDefinition restricts this to access on the class object. Access on an instance falls
      // back to getReferenceType, which supplies the Python value type.
      if (qualifierType != null && qualifierType.isDefinition() && isDeclarativeModelClass(qualifierType.getPyClass(), context)) {
        final List<PsiElement> resolved = PyUtil.multiResolveTopPriority(referenceExpression, resolveContext);
        // Only acts when at least one resolved target is a column or Mapped attribute; otherwise
        // null lets other providers type it.
        if (StreamEx.of(resolved)
          .select(PyTargetExpression.class)
          .anyMatch(e -> isColumnDefinition(e, context) || getMappedTypeFromAnnotation(e, context) != null)) {
          // Unions the types of all resolved elements. Column and Mapped targets become
          // InstrumentedAttribute, and any other element keeps its own inferred type.
          return StreamEx.of(resolved).select(PyTypedElement.class)
            .map(elem -> {
              if (elem instanceof PyTargetExpression) {
                PyTargetExpression target = (PyTargetExpression)elem;
                if (isColumnDefinition(target, context) || getMappedTypeFromAnnotation(target, context) != null) {
                  return getClassType(elem, "sqlalchemy.orm.attributes.InstrumentedAttribute", false);
                }
              }
              return context.getType(elem);
            })
            .collect(PyTypeUtil.toUnion());
        }
      }
    }

    return null;
  }

  @Nullable
  private static PyClass findDeclarativeModelClass(@NotNull PsiPolyVariantReference reference, @NotNull TypeEvalContext context) {
    return StreamEx.of(PyUtil.multiResolveTopPriority(reference))
      .select(PyClass.class)
      .findFirst(cls -> isDeclarativeModelClass(cls, context))
      .orElse(null);
  }

  /**
   * A class counts as a model if its metaclass is DeclarativeMeta. Otherwise it counts if an
   * ancestor is decorated with as_declarative or is the DeclarativeBase stub class.
   */
  public static boolean isDeclarativeModelClass(@NotNull PyClass pyClass, @NotNull TypeEvalContext context) {
    // check metaclass
    final PyClassLikeType metaClass = pyClass.getMetaClassType(true, context);
    // Compares by identity with the resolved DeclarativeMeta class. When that class cannot be
    // found, the comparison is with null and this branch fails.
    if (metaClass instanceof PyClassType && ((PyClassType)metaClass).getPyClass() == getDeclarativeMetaClass(pyClass)) {
      return true;
    }

    final List<PyClass> ancestors = pyClass.getAncestorClasses(context);
    // The stub is null when it cannot be found; cls.equals(null) is then false, so only the
    // decorator test can match.
    final PyClass declarativeModelStub =
      ObjectUtils.doIfNotNull(getDeclarativeBaseStubType(pyClass), type -> ((PyClassType)type).getPyClass());

    // check ancestors
    return ContainerUtil.exists(ancestors, cls -> isDecoratedWithAsDeclarative(cls, context) || cls.equals(declarativeModelStub));
  }


  /**
   * True when any decorator's dotted name passes resolvesToQualifiedNameOwner for as_declarative;
   * a class without decorators or outside a Python file gives false.
   */
  private static boolean isDecoratedWithAsDeclarative(@NotNull PyClass pyClass, @NotNull TypeEvalContext context) {
    final PyDecoratorList decoratorList = pyClass.getDecoratorList();
    final PsiFile file = pyClass.getContainingFile();
    if (decoratorList != null && file instanceof PyFile) {
      return StreamEx.of(decoratorList.getDecorators())
        .map(PyDecorator::getQualifiedName)
        .nonNull()
        .anyMatch(qn -> resolvesToQualifiedNameOwner(qn, (PyFile)file, context,
                                                     PyFunction.class,
                                                     "sqlalchemy.orm.decl_api.as_declarative"));
    }
    return false;
  }

  /**
   * Returns true when the name resolves in the anchor file's scope to an element of expectedClass
   * whose qualified name is one of the expected strings.
   */
  private static boolean resolvesToQualifiedNameOwner(@NotNull QualifiedName actual,
                                                      @NotNull PyFile anchor,
                                                      @NotNull TypeEvalContext context,
                                                      @NotNull Class<? extends PyQualifiedNameOwner> expectedClass,
                                                      String @NotNull ... expected) {
    final List<QualifiedName> expectedQualified = ContainerUtil.map(expected, QualifiedName::fromDottedString);
    final Set<String> expectedUnique = Sets.newHashSet(expected);
    // A cheap text test runs first: the last component of actual must equal the last component of
    // some expected name. For example, sa.Column passes for sqlalchemy.sql.schema.Column and goes
    // on to resolution, while orm.mapped_column fails at once. Resolution, the costlier step, runs
    // only after this test passes.
    if (ContainerUtil.exists(expectedQualified, qn -> actual.endsWith(qn.getLastComponent())) &&
        StreamEx.of(PyResolveUtil.resolveQualifiedNameInScope(actual, anchor, context)).select(expectedClass)
          .map(PyQualifiedNameOwner::getQualifiedName).anyMatch(expectedUnique::contains)) {
      return true;
    }
    return false;
  }

  @Nullable
  public static PyClassType getDeclarativeBaseStubType(@NotNull PsiElement anchor) {
    final PyPsiFacade facade = PyPsiFacade.getInstance(anchor.getProject());
    final PyClass declApiClass = facade.createClassByQName("sqlalchemy.orm.decl_api.DeclarativeBase", anchor);
    if (declApiClass != null) {
      return facade.createClassType(declApiClass, true);
    }

    // fall back to the _DeclarativeBase class from the decl_api stub
    final QualifiedName declApiFqn =
      QualifiedName.fromDottedString("sqlalchemy.orm.decl_api._DeclarativeBase").removeLastComponent();
    // An element without a containing file is used as its own anchor for finding the module.
    final com.intellij.openapi.module.Module module = ModuleUtilCore.findModuleForPsiElement(ObjectUtils.notNull(anchor.getContainingFile(), anchor));
    if (module == null) {
      return null;
    }

    final PyQualifiedNameResolveContext resolveContext = PyResolveImportUtil.fromModule(module).copyWithMembers();
    // Only a .pyi stub result is accepted, and the first one found is used.
    final PyiFile declApiStub = StreamEx.of(PyResolveImportUtil.resolveQualifiedName(declApiFqn, resolveContext))
      .select(PyiFile.class)
      .findFirst()
      .orElse(null);
    if (declApiStub == null) {
      return null;
    }

    // The first class among the stub's resolve results for _DeclarativeBase is used.
    final PyClass declarativeBaseStub = StreamEx.of(declApiStub.multiResolveName("_DeclarativeBase", false))
      .map(RatedResolveResult::getElement)
      .select(PyClass.class)
      .findFirst()
      .orElse(null);
    if (declarativeBaseStub == null) {
      return null;
    }
    return facade.createClassType(declarativeBaseStub, true);
  }

  @Nullable
  private static PyClass getDeclarativeMetaClass(@NotNull PsiElement anchor) {
    final PyPsiFacade facade = PyPsiFacade.getInstance(anchor.getProject());
    return facade.createClassByQName("sqlalchemy.orm.decl_api.DeclarativeMeta", anchor);
  }

  @Nullable
  private static PyClassType getClassType(@NotNull PsiElement anchor, @NotNull String qualifiedName, boolean isDefinition) {
    final PyPsiFacade facade = PyPsiFacade.getInstance(anchor.getProject());
    final PyClass pyClass = facade.createClassByQName(qualifiedName, anchor);
    return pyClass != null ? facade.createClassType(pyClass, isDefinition) : null;
  }

  @Nullable
  private static PyType getHybridPropertyType(@NotNull PyFunction target, @NotNull PyResolveContext resolveContext) {
    final PyDecoratorList decoratorList = target.getDecoratorList();
    if (decoratorList != null) {
      final PyPsiFacade pyPsiFacade = PyPsiFacade.getInstance(target.getProject());
      final PyClass hybridPropertyClass = pyPsiFacade.createClassByQName("sqlalchemy.ext.hybrid.hybrid_property", target);
      // If the hybrid_property class cannot be found, no type is given even for a decorated
      // function.
      if (hybridPropertyClass == null) {
        return null;
      }

      // This match is by decorator text alone, with no resolution.
      if (decoratorList.findDecorator("hybrid_property") != null) {
        return new PyClassTypeImpl(hybridPropertyClass, false);
      }

      final boolean resolvesToHybridProperty = Arrays.stream(decoratorList.getDecorators())
        .filter(decorator -> {
          final QualifiedName qualifiedName = decorator.getQualifiedName();
          // Limits resolution to decorators whose last name part is one of these accessor names,
          // leaving other decorators unresolved.
          return qualifiedName != null && ArrayUtil.contains(qualifiedName.getLastComponent(), "setter", "deleter", "getter", "expression", "comparator");
        })
        .flatMap(decorator -> decorator.multiResolveCalleeFunction(resolveContext).stream())
        .map(PyQualifiedNameOwner::getQualifiedName)
        .anyMatch(callableQName -> callableQName != null && callableQName.startsWith("sqlalchemy.ext.hybrid.hybrid_property"));

      if (resolvesToHybridProperty) {
        return new PyClassTypeImpl(hybridPropertyClass, false);
      }
    }

    return null;
  }

  @Nullable
  private static Ref<PyType> getEngineType(@NotNull PyCallExpression callExpr) {
    final PyExpression argument = callExpr.getKeywordArgument("strategy");
    final String strategy = argument instanceof PyStringLiteralExpression ? ((PyStringLiteralExpression)argument).getStringValue() : "plain";
    return Optional.ofNullable(ourEngineToClass.get(strategy))
      .<PyType>map(className -> PyClassTypeImpl.createTypeByQName(callExpr, className, false))
      .map(Ref::create)
      .orElse(null);
  }

  @Override
  public @Nullable Ref<PyType> getCallType(@NotNull PyFunction function, @NotNull PyCallSiteExpression callSite, @NotNull TypeEvalContext context) {
    final PyDecoratorList decoratorList = function.getDecoratorList();
    if (decoratorList != null) {
      // A decorated function that is not a method returns null here, before the create_engine
      // check below is reached.
      final PyClass containingClass = function.getContainingClass(); // the method should be decorated with '_generative'
      if (containingClass == null) {
        return null;
      }
      for (PyDecorator decorator : decoratorList.getDecorators()) {
        // The name test is a quick filter, and resolution then confirms the decorator is one of
        // the two SQLAlchemy _generative functions.
        if ("_generative".equals(decorator.getName())) {
          final PyResolveContext resolveContext = PyResolveContext.defaultContext(context);
          final boolean resolvesToGenerative = decorator.multiResolveCalleeFunction(resolveContext)
            .stream()
            .map(PyQualifiedNameOwner::getQualifiedName)
            .anyMatch(qName -> "sqlalchemy.sql.expression._generative".equals(qName) ||
                               "sqlalchemy.orm.query._generative".equals(qName));
          if (resolvesToGenerative) {
            return Ref.create(new PyClassTypeImpl(containingClass, false));
          }
        }
      }
    }

    // The strategy keyword can only be read from a real call expression, so other call sites are
    // skipped.
    if (callSite instanceof PyCallExpression) {
      if ("sqlalchemy.engine.create_engine".equals(function.getQualifiedName())) {
        return getEngineType((PyCallExpression)callSite);
      }
    }

    return null;
  }

  @Nullable
  private static PyType getColumnType(@Nullable PyExpression expression, @NotNull TypeEvalContext context) {
    if (expression instanceof PyCallExpression) {
      expression = ((PyCallExpression)expression).getCallee();
    }

    if (!(expression instanceof PyReferenceExpression)) {
      return null;
    }

    final PyResolveContext resolveContext = PyResolveContext.defaultContext(context);
    PsiElement result = ((PyReferenceExpression)expression).getReference(resolveContext).resolve();
    if (result instanceof PyFunction) {
      // A resolved constructor is turned into its class so that the property lookup below works.
      result = PyUtil.turnConstructorIntoClass((PyFunction)result);
    }
    if (!(result instanceof PyClass)) {
      return null;
    }

    final Property pythonType = ((PyClass)result).findProperty("python_type", true, null);
    // Types whose python_type property has no defined getter yield null.
    if (pythonType == null || !pythonType.getGetter().isDefined()) {
      return null;
    }

    final PyCallable value = pythonType.getGetter().value();
    if (!(value instanceof PyFunction)) {
      return null;
    }
    final PyClass containingClass = ((PyFunction)value).getContainingClass();
    if (containingClass == null) {
      return null;
    }
    return getColumnType(containingClass);
  }

  @Nullable
  private static PyType getColumnType(@NotNull PyClass columnClass) {
    final PyBuiltinCache cache = PyBuiltinCache.getInstance(columnClass);
    final String text = columnClass.getName();
    // The class name is asserted non-null because the map lookups below rely on it.
    assert text != null;

    if (text.equals("String")) {
      return cache.getStringType(LanguageLevel.forElement(columnClass));
    }
    else if (text.equals("_Binary")) {
      return cache.getBytesType(LanguageLevel.forElement(columnClass));
    }
    else {
      final List<PyClassType> classTypes = new ArrayList<>();
      final String className = ourQNameToClass.get(text);
      if (className != null) {
        final PyClass aClass = PyPsiFacade.getInstance(columnClass.getProject()).createClassByQName(className, columnClass);
        if (aClass != null) {
          classTypes.add(new PyClassTypeImpl(aClass, false));
        }
      }
      final String builtinName = ourQNameToBuiltin.get(text);
      if (builtinName != null) {
        final PyClassType classType = cache.getObjectType(builtinName);
        if (classType != null) {
          classTypes.add(classType);
        }
      }
      // When no name matched or every class lookup failed, the list is empty and the method
      // returns null.
      if (!classTypes.isEmpty()) {
        return StreamEx.of(classTypes).collect(PyTypeUtil.toUnion());
      }
    }
    return null;
  }
}
