// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.LanguageLevel;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The builtin classes of Python: here a builtins module of the classes the project's types name. */
public final class PyBuiltinCache {
  private static final String BUILTINS = String.join("\n",
    "class object: pass", "class int: pass", "class float: pass", "class bool(int): pass", "class str: pass", "class bytes: pass",
    "class list: pass", "class tuple: pass", "class dict: pass", "class set: pass", "class type: pass", "");
  private static final Map<Project, PyBuiltinCache> CACHES = new ConcurrentHashMap<>();
  private final PyFile builtins;

  private PyBuiltinCache(Project project) { builtins = new PyFile(project, null, BUILTINS); }

  public static PyBuiltinCache getInstance(PsiElement anchor) { return CACHES.computeIfAbsent(anchor.getProject(), PyBuiltinCache::new); }

  public PyClass getClass(String name) { return builtins.findTopLevelClass(name); }

  /** The type of instances of the builtin class, or null. */
  public PyClassType getObjectType(String name) {
    PyClass pyClass = getClass(name);
    return pyClass == null ? null : new PyClassTypeImpl(pyClass, false);
  }

  public PyClassType getStringType(LanguageLevel level) { return getObjectType("str"); }

  public PyClassType getBytesType(LanguageLevel level) { return getObjectType("bytes"); }
}
