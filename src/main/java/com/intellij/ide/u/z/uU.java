package com.intellij.ide.u.z;

import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class uU {
  public static void u(long key, uP p) {
    try {
      long scopeKey = key ^ 0x3b44c3387244L;
      long handlerKey = key ^ 0x7fccba742252L;
      long exitKey = key ^ 0x6f5db2058fcbL;
      int exitHigh = (int) (exitKey >>> 32);
      int exitMid = (int) (exitKey << 32 >>> 48);
      int exitLow = (int) (exitKey << 48 >>> 48);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(scopeKey);
      Method method = com.jetbrains.codeWithMe.model.a.d(-4477448557918965289L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decryptString(356379330 - (char) -25924, 356379330 - 29568, (int) key);
        Object[] propertyArgs = com.jetbrains.codeWithMe.model.a.a(decryptString(356379330 - (char) -25925,
            356379330 - (char) -24645, (int) key));
        Method propertyMethod = com.jetbrains.codeWithMe.model.a.d(-4489124477705642904L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object handler = expected.equalsIgnoreCase(actual) ? new uM() : new u0();
        Object[] handlerArgs = com.jetbrains.codeWithMe.model.a.a(handlerKey, p);
        Method handlerMethod = com.jetbrains.codeWithMe.model.a.d(-4418252250604189374L, key);
        try {
          handlerMethod.invoke(handler, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable failure) {
        Object[] scopeArgs = com.jetbrains.codeWithMe.model.a.a(scopeKey);
        Method scopeMethod = com.jetbrains.codeWithMe.model.a.d(-4477448557918965289L, key);
        Object scope;
        try {
          scope = scopeMethod.invoke(null, scopeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exitArgs = com.jetbrains.codeWithMe.model.a.a(exitHigh, (short) exitMid, exitLow);
        Method exitMethod = com.jetbrains.codeWithMe.model.a.d(-4477243922907181127L, key);
        try {
          exitMethod.invoke(scope, exitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      args = com.jetbrains.codeWithMe.model.a.a(scopeKey);
      method = com.jetbrains.codeWithMe.model.a.d(-4477448557918965289L, key);
      Object scope;
      try {
        scope = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(exitHigh, (short) exitMid, exitLow);
      method = com.jetbrains.codeWithMe.model.a.d(-4477243922907181127L, key);
      try {
        method.invoke(scope, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean h(long key) {
    int state = uj.u();
    Window[] windows = Window.getWindows();
    int index = 0;
    try {
      while (index < windows.length) {
        Window window = windows[index];
        if (key >= 0L && state != 0) {
          boolean frame = window instanceof Frame;
          if (frame && window.isVisible()) {
            return true;
          }
          index++;
        }
        if (state == 0) {
          break;
        }
      }
    } catch (IllegalArgumentException e) {
      throw propagate(e);
    }
    return false;
  }

  public static boolean N(long key) {
    int state = uj.u();
    CompletableDeferred initialStart = StartupUtil.isInitialStart;
    try {
      if (key >= 0L && state != 0 && initialStart == null) {
        return false;
      }
      boolean completed = initialStart.isCompleted();
      if (state == 0) {
        return completed;
      }
      return !completed;
    } catch (IllegalArgumentException e) {
      throw propagate(e);
    }
  }

  public static boolean h(@NotNull com.intellij.ide.u.w service, long key) {
    try {
      int state = uj.h();
      try {
        if (key >= 0L && state == 0 && service == null) {
          Object[] args = com.jetbrains.codeWithMe.model.a.a(0);
          Method method = com.jetbrains.codeWithMe.model.a.d(1282529452796825077L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return service == (com.intellij.ide.u.w) com.jetbrains.codeWithMe.model.a.c(1279543813199249033L, key).get(null);
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean u(@NotNull com.intellij.ide.u.w service, @NotNull long key, @NotNull uP p) {
    try {
      long checkKey = key ^ 0x1acf893646edL;
      int state = uj.h();
      Object[] args;
      Method method;
      try {
        if (service == null) {
          args = com.jetbrains.codeWithMe.model.a.a(1);
          method = com.jetbrains.codeWithMe.model.a.d(487629931610659581L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key > 0L && p == null) {
          args = com.jetbrains.codeWithMe.model.a.a(2);
          method = com.jetbrains.codeWithMe.model.a.d(487629931610659581L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String expected = decryptString(-290975400 - 31977, 290975400 + 11099, (int) key);
        args = com.jetbrains.codeWithMe.model.a.a(decryptString(-290975400 - 31978, -290975400 - 7936, (int) key));
        method = com.jetbrains.codeWithMe.model.a.d(421211890463725571L, key);
        String actual;
        try {
          actual = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean matches = expected.equalsIgnoreCase(actual);
        if (state != 0) {
          return matches;
        }
        if (matches) {
          return true;
        }
        args = com.jetbrains.codeWithMe.model.a.a(service, p, checkKey);
        method = com.jetbrains.codeWithMe.model.a.d(450533994285886560L, key);
        try {
          matches = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state != 0) {
          return matches;
        }
        if (matches) {
          return true;
        }
        return false;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean N(@NotNull com.intellij.ide.u.w service, @NotNull uP p, long key) {
    try {
      long currentKey = key ^ 0x2e5eb7f0bc4bL;
      long compareKey = key ^ 0xdf29832d4fcL;
      int compareHigh = (int) (compareKey >>> 32);
      int compareMid = (int) (compareKey << 32 >>> 48);
      int compareLow = (int) (compareKey << 48 >>> 48);
      int state = uj.h();
      Object[] args;
      Method method;
      try {
        if (service == null) {
          args = com.jetbrains.codeWithMe.model.a.a(3);
          method = com.jetbrains.codeWithMe.model.a.d(4623351945761266704L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key >= 0L && p == null) {
          args = com.jetbrains.codeWithMe.model.a.a(4);
          method = com.jetbrains.codeWithMe.model.a.d(4623351945761266704L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = com.jetbrains.codeWithMe.model.a.a(currentKey);
        method = com.jetbrains.codeWithMe.model.a.d(4676147994938826887L, key);
        com.intellij.ide.u.w current;
        try {
          current = (com.intellij.ide.u.w) method.invoke(p, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean equals = service.equals(current);
        if (key > 0L && state == 0) {
          if (equals) {
            return false;
          }
          args = com.jetbrains.codeWithMe.model.a.a(compareHigh, service, (short) compareMid, compareLow);
          method = com.jetbrains.codeWithMe.model.a.d(4622016539028324911L, key);
          try {
            equals = (Boolean) method.invoke(p, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state != 0) {
          return equals;
        }
        if (equals) {
          return false;
        }
        return true;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean h(@NotNull com.intellij.ide.u.w service, @NotNull int keyHigh, short keyMid, int keyLow, @NotNull uP p) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long entryKey = key ^ 0x516d00aa47afL;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMid = (int) (entryKey << 32 >>> 48);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long checkKey = key ^ 0x7662287a1d07L;
      int state = uj.h();
      Object[] args;
      Method method;
      try {
        if (service == null) {
          args = com.jetbrains.codeWithMe.model.a.a(5);
          method = com.jetbrains.codeWithMe.model.a.d(6343420685769573425L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int entryArg = state;
        if (keyLow > 0) {
          if (state == 0 && p == null) {
            args = com.jetbrains.codeWithMe.model.a.a(6);
            method = com.jetbrains.codeWithMe.model.a.d(6343420685769573425L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          entryArg = entryHigh;
        }
        args = com.jetbrains.codeWithMe.model.a.a(entryArg, service, (short) entryMid, entryLow);
        method = com.jetbrains.codeWithMe.model.a.d(6397215068752885236L, key);
        com.intellij.ide.u.M entry;
        try {
          entry = (com.intellij.ide.u.M) method.invoke(p, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result = entry;
        if (keyMid < 0) {
          if (state == 0 && entry == null) {
            return false;
          }
          args = com.jetbrains.codeWithMe.model.a.a(checkKey);
          method = com.jetbrains.codeWithMe.model.a.d(6584042894229561626L, key);
          try {
            result = method.invoke(entry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean allowed = (Boolean) result;
        if (state != 0) {
          return allowed;
        }
        if (!allowed) {
          return false;
        }
        return true;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  static com.intellij.ide.u.D.D u(@NotNull uP p, long key) {
    try {
      long serviceKey = key ^ 0x663404e470ceL;
      long lookupKey = key ^ 0x309fd121930bL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long entryCheckKey = key ^ 0x2b45a713e6b4L;
      long resolveKey = key ^ 0x4b8e905bf1d3L;
      long statusKey = key ^ 0xcc32d976c0eL;
      int statusHigh = (int) (statusKey >>> 32);
      int statusMid = (int) (statusKey << 32 >>> 48);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long secondCheckKey = key ^ 0x43470fb2cd46L;
      long thirdCheckKey = key ^ 0x449bdb59363fL;
      long fourthCheckKey = key ^ 0x6c741077cc32L;
      long fifthCheckKey = key ^ 0x3a4f5f88c0b2L;
      int state = uj.u();
      Object[] args;
      Method method;
      com.intellij.ide.u.D.D handle;
      try {
        if (state != 0 && p == null) {
          args = com.jetbrains.codeWithMe.model.a.a(7);
          method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = com.jetbrains.codeWithMe.model.a.a(serviceKey);
        method = com.jetbrains.codeWithMe.model.a.d(-8331576049331655678L, key);
        com.intellij.ide.u.w service;
        try {
          service = (com.intellij.ide.u.w) method.invoke(p, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object found = service;
        if (key > 0L) {
          if (service == null) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8310082482928934334L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(8);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(lookupHigh, service, (short) lookupMid, lookupLow);
          method = com.jetbrains.codeWithMe.model.a.d(-8330787651900579504L, key);
          try {
            found = method.invoke(p, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        com.intellij.ide.u.M entry = (com.intellij.ide.u.M) found;
        if (key >= 0L && state != 0 && entry == null) {
          handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8310082482928934334L, key).get(null);
          if (handle != null) {
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(9);
          method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return handle;
        }
        if (state != 0) {
          args = com.jetbrains.codeWithMe.model.a.a(entryCheckKey);
          method = com.jetbrains.codeWithMe.model.a.d(-8071495288878318420L, key);
          boolean entryMatches;
          try {
            entryMatches = (Boolean) method.invoke(entry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (entryMatches) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309344848309747009L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(10);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
        }
        args = com.jetbrains.codeWithMe.model.a.a(resolveKey);
        method = com.jetbrains.codeWithMe.model.a.d(-8141550666446938823L, key);
        Object resolved;
        try {
          resolved = method.invoke(entry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.license.N.N status = (com.intellij.license.N.N) resolved;
        int statusArg = state;
        if (key >= 0L) {
          if (state != 0 && status == null) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8310082482928934334L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(11);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
          statusArg = statusHigh;
        }
        args = com.jetbrains.codeWithMe.model.a.a(statusArg, (short) statusMid, statusLow);
        method = com.jetbrains.codeWithMe.model.a.d(-8328820811960197821L, key);
        boolean matched;
        try {
          matched = (Boolean) method.invoke(status, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && state != 0) {
          if (matched) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309371704419239164L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(12);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(secondCheckKey);
          method = com.jetbrains.codeWithMe.model.a.d(-8328391879459270669L, key);
          try {
            matched = (Boolean) method.invoke(status, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key > 0L && state != 0) {
          if (matched) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309588510154928109L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(13);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(thirdCheckKey);
          method = com.jetbrains.codeWithMe.model.a.d(-8328750487317261772L, key);
          try {
            matched = (Boolean) method.invoke(status, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key >= 0L && state != 0) {
          if (matched) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309278520986089885L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(14);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(fourthCheckKey);
          method = com.jetbrains.codeWithMe.model.a.d(-8329320498419739901L, key);
          try {
            matched = (Boolean) method.invoke(status, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key != 0L && state != 0) {
          if (matched) {
            handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309652072102492025L, key).get(null);
            if (handle != null) {
              return handle;
            }
            args = com.jetbrains.codeWithMe.model.a.a(15);
            method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(fifthCheckKey);
          method = com.jetbrains.codeWithMe.model.a.d(-8328627496099609439L, key);
          try {
            matched = (Boolean) method.invoke(status, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matched) {
          handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309442852393802803L, key).get(null);
          if (handle != null) {
            return handle;
          }
          args = com.jetbrains.codeWithMe.model.a.a(16);
          method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return handle;
        }
        handle = (com.intellij.ide.u.D.D) com.jetbrains.codeWithMe.model.a.c(-8309171353534107049L, key).get(null);
        if (key > 0L && handle == null) {
          args = com.jetbrains.codeWithMe.model.a.a(17);
          method = com.jetbrains.codeWithMe.model.a.d(-8310202942822887275L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handle;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean u(long key) {
    try {
      long countKey = key ^ 0x6470db2cd17fL;
      int state = uj.u();
      try {
        Application application = ApplicationManager.getApplication();
        Object[] args = com.jetbrains.codeWithMe.model.a.d();
        Method method = com.jetbrains.codeWithMe.model.a.d(1334453562826438726L, key);
        boolean flag;
        try {
          flag = (Boolean) method.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == 0) {
          return flag;
        }
        if (!flag) {
          return true;
        }
        args = com.jetbrains.codeWithMe.model.a.a(countKey);
        method = com.jetbrains.codeWithMe.model.a.d(1282968908529640915L, key);
        int count;
        try {
          count = (Integer) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == 0) {
          return count != 0;
        }
        if (count != 0) {
          return true;
        }
        return false;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean u(@NotNull long key, @NotNull com.intellij.ide.u.w service) {
    try {
      long sourceKey = key ^ 0x48810b172190L;
      long checkKey = key ^ 0x2fe675060980L;
      Object[] args;
      Method method;
      try {
        if (service == null) {
          args = com.jetbrains.codeWithMe.model.a.a(18);
          method = com.jetbrains.codeWithMe.model.a.d(1874165932565087803L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      args = com.jetbrains.codeWithMe.model.a.a(sourceKey);
      method = com.jetbrains.codeWithMe.model.a.d(1847051015160657145L, key);
      Object source;
      try {
        source = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(source, checkKey, service);
      method = com.jetbrains.codeWithMe.model.a.d(1899392998791466779L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean u(@Nullable com.intellij.ide.u.l option, @NotNull long key, @NotNull com.intellij.ide.u.w service) {
    try {
      long serviceKey = key ^ 0x2b2c3a36d464L;
      long optionKey = key ^ 0x55b0745d8306L;
      int state = uj.u();
      Object[] args;
      Method method;
      try {
        if (state != 0 && service == null) {
          args = com.jetbrains.codeWithMe.model.a.a(19);
          method = com.jetbrains.codeWithMe.model.a.d(1405809290960719803L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = com.jetbrains.codeWithMe.model.a.a(serviceKey);
        method = com.jetbrains.codeWithMe.model.a.d(1409442921335845106L, key);
        boolean flag;
        try {
          flag = (Boolean) method.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == 0) {
          return flag;
        }
        if (!flag) {
          return false;
        }
        Object result = option;
        if (key >= 0L) {
          if (state != 0 && option == null) {
            return false;
          }
          args = com.jetbrains.codeWithMe.model.a.a(optionKey);
          method = com.jetbrains.codeWithMe.model.a.d(1215575872340890030L, key);
          try {
            result = method.invoke(option, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flag = (Boolean) result;
        if (state == 0) {
          return flag;
        }
        if (flag) {
          return false;
        }
        return true;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String u_3(@NotNull uP p, long key) {
    try {
      long sourceKey = key ^ 0x57325a95e7d2L;
      long messageKey = key ^ 0x6030bc5cccfdL;
      int state = uj.u();
      Object[] args;
      Method method;
      try {
        Object value = p;
        if (state != 0) {
          if (p == null) {
            args = com.jetbrains.codeWithMe.model.a.a(20);
            method = com.jetbrains.codeWithMe.model.a.d(1995107235081176969L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = com.jetbrains.codeWithMe.model.a.a(sourceKey);
          method = com.jetbrains.codeWithMe.model.a.d(1980592899412114206L, key);
          Object source;
          try {
            source = method.invoke(p, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = com.jetbrains.codeWithMe.model.a.a(source);
          method = com.jetbrains.codeWithMe.model.a.d(1959665674994747796L, key);
          Object stream;
          try {
            stream = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = com.jetbrains.codeWithMe.model.a.a((Function<com.intellij.ide.u.w, String>) service -> {
            try {
              long labelKey = 122440701118247L;
              Object[] labelArgs = com.jetbrains.codeWithMe.model.a.a(service);
              Method labelMethod = com.jetbrains.codeWithMe.model.a.d(366238969526421148L, labelKey);
              try {
                return (String) labelMethod.invoke(p, labelArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (Throwable failure) {
              throw sneakyThrow(failure);
            }
          });
          method = com.jetbrains.codeWithMe.model.a.d(1959909011852479998L, key);
          Object mapped;
          try {
            mapped = method.invoke(stream, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = com.jetbrains.codeWithMe.model.a.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
          method = com.jetbrains.codeWithMe.model.a.d(1995319088122010358L, key);
          try {
            value = method.invoke(mapped, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String title = (String) value;
        boolean blank = StringUtil.isEmptyOrSpaces(title);
        if (key <= 0L) {
          return decryptString(blank ? 1 : 0, state, (int) key);
        }
        if (state != 0 && blank) {
          String message = decryptString(-1963690740 - -5137, -1963690740 - -5719, (int) key);
          args = com.jetbrains.codeWithMe.model.a.a(message, messageKey, new Object[0]);
          method = com.jetbrains.codeWithMe.model.a.d(1729685689936504758L, key);
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          args = com.jetbrains.codeWithMe.model.a.a(21);
          method = com.jetbrains.codeWithMe.model.a.d(1995107235081176969L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return message;
        }
        // long titles are cut to 24 characters plus a suffix
        if (state != 0 && title.length() > 25) {
          title = title.substring(0, 24) + decryptString(-1963690740 - -5136, 1963690740 - 16708, (int) key);
        }
        String message = decryptString(-1963690740 - -5139, -1963690740 - -25352, (int) key);
        int reportIndex = 1;
        if (state != 0) {
          Object[] formatArgs = new Object[1];
          formatArgs[0] = title;
          args = com.jetbrains.codeWithMe.model.a.a(message, messageKey, formatArgs);
          method = com.jetbrains.codeWithMe.model.a.d(1729685689936504758L, key);
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          reportIndex = 22;
        }
        args = com.jetbrains.codeWithMe.model.a.a(reportIndex);
        method = com.jetbrains.codeWithMe.model.a.d(1995107235081176969L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return message;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List u_4(long key) {
    try {
      try {
        List list = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
          int state = uj.h();
          try {
            if (state == 0 && descriptor.isEnabled()) {
              return false;
            }
            return descriptor.getProductCode() != null;
          } catch (IllegalArgumentException e) {
            throw propagate(e);
          }
        });
        if (key >= 0L && list == null) {
          Object[] args = com.jetbrains.codeWithMe.model.a.a(23);
          Method method = com.jetbrains.codeWithMe.model.a.d(3382860139408814795L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void u_5(long key) {
    int state = uj.u();
    TraceConsentManager traceConsentManager = TraceConsentManager.getInstance();
    try {
      if (key >= 0L && state != 0 && traceConsentManager == null) {
        return;
      }
      if (traceConsentManager.canCollectTraceConsent()) {
        LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
      }
      return;
    } catch (IllegalArgumentException e) {
      throw propagate(e);
    }
  }

  // builds and throws the error for a violated parameter or return value contract
  private static void u(int index) {
    long key = 63338848704438L;
    int state = uj.h();
    RuntimeException error;
    try {
      String format;
      switch (index) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          format = decryptString(-965985900 - -3628, 965985900 + 7494, (int) key);
          break;
        default:
          format = decryptString(-965985900 - -3631, -965985900 - -114, (int) key);
          break;
      }
      int size = index;
      if (state == 0) {
        switch (index) {
          case 8:
          case 9:
          case 10:
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 21:
          case 22:
          case 23:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] args = new Object[size];
      if (state == 0) {
        switch (index) {
          default:
            args[0] = decryptString(-965985900 - -3629, -965985900 - -12562, (int) key);
            if (state == 0) {
              break;
            }
          case 2:
          case 4:
          case 6:
          case 7:
          case 20:
            args[0] = decryptString(-965985900 - -3634, -965985900 - -12253, (int) key);
            if (state == 0) {
              break;
            }
          case 8:
          case 9:
          case 10:
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 21:
          case 22:
          case 23:
            args[0] = decryptString(-965985900 - -3635, 965985900 - 16689, (int) key);
            if (state == 0) {
              break;
            }
          case 18:
          case 19:
            args[0] = decryptString(-965985900 - -3632, -965985900 - -16820, (int) key);
        }
      }
      switch (index) {
        default:
          args[1] = decryptString(-965985900 - -3633, 965985900 + 6130, (int) key);
          if (state == 0) {
            break;
          }
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
          args[1] = decryptString(-965985900 - -3654, 965985900 + 9349, (int) key);
          if (state == 0) {
            break;
          }
        case 21:
        case 22:
          args[1] = decryptString(-965985900 - -3655, 965985900 - 17914, (int) key);
          if (state == 0) {
            break;
          }
        case 23:
          args[1] = decryptString(-965985900 - -3652, 965985900 + 2372, (int) key);
      }
      switch (index) {
        default:
          args[2] = decryptString(-965985900 - -3653, -965985900 - -12684, (int) key);
          if (state == 0) {
            break;
          }
        case 1:
        case 2:
          args[2] = decryptString(-965985900 - -3658, 965985900 + 7249, (int) key);
          if (state == 0) {
            break;
          }
        case 3:
        case 4:
          args[2] = decryptString(-965985900 - -3659, -965985900 - 8776, (int) key);
          if (state == 0) {
            break;
          }
        case 5:
        case 6:
          args[2] = decryptString(-965985900 - -3656, -965985900 - -2091, (int) key);
          if (state == 0) {
            break;
          }
        case 7:
          args[2] = decryptString(-965985900 - -3657, -965985900 - 4755, (int) key);
          if (state == 0) {
            break;
          }
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          if (state == 0) {
            break;
          }
        case 18:
        case 19:
          args[2] = decryptString(-965985900 - -3646, 965985900 - 8010, (int) key);
          if (state == 0) {
            break;
          }
        case 20:
          args[2] = decryptString(-965985900 - -3647, -965985900 - -14320, (int) key);
      }
      String message = String.format(format, args);
      switch (index) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          error = new IllegalStateException(message);
          break;
        default:
          error = new IllegalArgumentException(message);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw propagate(e);
    }
    throw error;
  }

  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  // decodes an entry of the string table once and caches it
  private static String decryptString(int slot, int salt, int key) {
    int index = (0xFFFF907C ^ key ^ slot) & 0xFFFF;
    if (stringCache[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0: {
          shift = 205;
          break;
        }
        case 1: {
          shift = 161;
          break;
        }
        case 2: {
          shift = 228;
          break;
        }
        case 3: {
          shift = 238;
          break;
        }
        case 4: {
          shift = 157;
          break;
        }
        case 5: {
          shift = 39;
          break;
        }
        case 6: {
          shift = 169;
          break;
        }
        case 7: {
          shift = 178;
          break;
        }
        case 8: {
          shift = 78;
          break;
        }
        case 9: {
          shift = 104;
          break;
        }
        case 10: {
          shift = 144;
          break;
        }
        case 11: {
          shift = 195;
          break;
        }
        case 12: {
          shift = 22;
          break;
        }
        case 13: {
          shift = 47;
          break;
        }
        case 14: {
          shift = 113;
          break;
        }
        case 15: {
          shift = 96;
          break;
        }
        case 16: {
          shift = 72;
          break;
        }
        case 17: {
          shift = 128;
          break;
        }
        case 18: {
          shift = 24;
          break;
        }
        case 19: {
          shift = 12;
          break;
        }
        case 20: {
          shift = 191;
          break;
        }
        case 21: {
          shift = 58;
          break;
        }
        case 22: {
          shift = 3;
          break;
        }
        case 23: {
          shift = 199;
          break;
        }
        case 24: {
          shift = 26;
          break;
        }
        case 25: {
          shift = 109;
          break;
        }
        case 26: {
          shift = 93;
          break;
        }
        case 27: {
          shift = 182;
          break;
        }
        case 28: {
          shift = 190;
          break;
        }
        case 29: {
          shift = 155;
          break;
        }
        case 30: {
          shift = 179;
          break;
        }
        case 31: {
          shift = 86;
          break;
        }
        case 32: {
          shift = 87;
          break;
        }
        case 33: {
          shift = 56;
          break;
        }
        case 34: {
          shift = 252;
          break;
        }
        case 35: {
          shift = 110;
          break;
        }
        case 36: {
          shift = 21;
          break;
        }
        case 37: {
          shift = 77;
          break;
        }
        case 38: {
          shift = 231;
          break;
        }
        case 39: {
          shift = 102;
          break;
        }
        case 40: {
          shift = 136;
          break;
        }
        case 41: {
          shift = 235;
          break;
        }
        case 42: {
          shift = 52;
          break;
        }
        case 43: {
          shift = 171;
          break;
        }
        case 44: {
          shift = 237;
          break;
        }
        case 45: {
          shift = 222;
          break;
        }
        case 46: {
          shift = 31;
          break;
        }
        case 47: {
          shift = 117;
          break;
        }
        case 48: {
          shift = 220;
          break;
        }
        case 49: {
          shift = 173;
          break;
        }
        case 50: {
          shift = 168;
          break;
        }
        case 51: {
          shift = 134;
          break;
        }
        case 52: {
          shift = 146;
          break;
        }
        case 53: {
          shift = 92;
          break;
        }
        case 54: {
          shift = 175;
          break;
        }
        case 55: {
          shift = 229;
          break;
        }
        case 56: {
          shift = 154;
          break;
        }
        case 57: {
          shift = 67;
          break;
        }
        case 58: {
          shift = 138;
          break;
        }
        case 59: {
          shift = 25;
          break;
        }
        case 60: {
          shift = 242;
          break;
        }
        case 61: {
          shift = 233;
          break;
        }
        case 62: {
          shift = 204;
          break;
        }
        case 63: {
          shift = 147;
          break;
        }
        case 64: {
          shift = 17;
          break;
        }
        case 65: {
          shift = 29;
          break;
        }
        case 66: {
          shift = 166;
          break;
        }
        case 67: {
          shift = 121;
          break;
        }
        case 68: {
          shift = 123;
          break;
        }
        case 69: {
          shift = 83;
          break;
        }
        case 70: {
          shift = 81;
          break;
        }
        case 71: {
          shift = 5;
          break;
        }
        case 72: {
          shift = 70;
          break;
        }
        case 73: {
          shift = 112;
          break;
        }
        case 74: {
          shift = 98;
          break;
        }
        case 75: {
          shift = 90;
          break;
        }
        case 76: {
          shift = 35;
          break;
        }
        case 77: {
          shift = 54;
          break;
        }
        case 78: {
          shift = 69;
          break;
        }
        case 79: {
          shift = 18;
          break;
        }
        case 80: {
          shift = 28;
          break;
        }
        case 81: {
          shift = 91;
          break;
        }
        case 82: {
          shift = 236;
          break;
        }
        case 83: {
          shift = 57;
          break;
        }
        case 84: {
          shift = 254;
          break;
        }
        case 85: {
          shift = 0;
          break;
        }
        case 86: {
          shift = 187;
          break;
        }
        case 87: {
          shift = 248;
          break;
        }
        case 88: {
          shift = 8;
          break;
        }
        case 89: {
          shift = 156;
          break;
        }
        case 90: {
          shift = 114;
          break;
        }
        case 91: {
          shift = 207;
          break;
        }
        case 92: {
          shift = 151;
          break;
        }
        case 93: {
          shift = 126;
          break;
        }
        case 94: {
          shift = 107;
          break;
        }
        case 95: {
          shift = 49;
          break;
        }
        case 96: {
          shift = 232;
          break;
        }
        case 97: {
          shift = 149;
          break;
        }
        case 98: {
          shift = 75;
          break;
        }
        case 99: {
          shift = 163;
          break;
        }
        case 100: {
          shift = 51;
          break;
        }
        case 101: {
          shift = 44;
          break;
        }
        case 102: {
          shift = 11;
          break;
        }
        case 103: {
          shift = 106;
          break;
        }
        case 104: {
          shift = 7;
          break;
        }
        case 105: {
          shift = 43;
          break;
        }
        case 106: {
          shift = 244;
          break;
        }
        case 107: {
          shift = 193;
          break;
        }
        case 108: {
          shift = 245;
          break;
        }
        case 109: {
          shift = 247;
          break;
        }
        case 110: {
          shift = 14;
          break;
        }
        case 111: {
          shift = 36;
          break;
        }
        case 112: {
          shift = 183;
          break;
        }
        case 113: {
          shift = 192;
          break;
        }
        case 114: {
          shift = 221;
          break;
        }
        case 115: {
          shift = 63;
          break;
        }
        case 116: {
          shift = 234;
          break;
        }
        case 117: {
          shift = 239;
          break;
        }
        case 118: {
          shift = 132;
          break;
        }
        case 119: {
          shift = 34;
          break;
        }
        case 120: {
          shift = 73;
          break;
        }
        case 121: {
          shift = 79;
          break;
        }
        case 122: {
          shift = 89;
          break;
        }
        case 123: {
          shift = 99;
          break;
        }
        case 124: {
          shift = 133;
          break;
        }
        case 125: {
          shift = 170;
          break;
        }
        case 126: {
          shift = 125;
          break;
        }
        case 127: {
          shift = 100;
          break;
        }
        case 128: {
          shift = 42;
          break;
        }
        case 129: {
          shift = 130;
          break;
        }
        case 130: {
          shift = 66;
          break;
        }
        case 131: {
          shift = 142;
          break;
        }
        case 132: {
          shift = 227;
          break;
        }
        case 133: {
          shift = 62;
          break;
        }
        case 134: {
          shift = 32;
          break;
        }
        case 135: {
          shift = 85;
          break;
        }
        case 136: {
          shift = 111;
          break;
        }
        case 137: {
          shift = 212;
          break;
        }
        case 138: {
          shift = 209;
          break;
        }
        case 139: {
          shift = 95;
          break;
        }
        case 140: {
          shift = 140;
          break;
        }
        case 141: {
          shift = 188;
          break;
        }
        case 142: {
          shift = 213;
          break;
        }
        case 143: {
          shift = 203;
          break;
        }
        case 144: {
          shift = 59;
          break;
        }
        case 145: {
          shift = 158;
          break;
        }
        case 146: {
          shift = 197;
          break;
        }
        case 147: {
          shift = 160;
          break;
        }
        case 148: {
          shift = 202;
          break;
        }
        case 149: {
          shift = 198;
          break;
        }
        case 150: {
          shift = 65;
          break;
        }
        case 151: {
          shift = 124;
          break;
        }
        case 152: {
          shift = 215;
          break;
        }
        case 153: {
          shift = 115;
          break;
        }
        case 154: {
          shift = 68;
          break;
        }
        case 155: {
          shift = 159;
          break;
        }
        case 156: {
          shift = 40;
          break;
        }
        case 157: {
          shift = 206;
          break;
        }
        case 158: {
          shift = 241;
          break;
        }
        case 159: {
          shift = 2;
          break;
        }
        case 160: {
          shift = 64;
          break;
        }
        case 161: {
          shift = 4;
          break;
        }
        case 162: {
          shift = 20;
          break;
        }
        case 163: {
          shift = 196;
          break;
        }
        case 164: {
          shift = 249;
          break;
        }
        case 165: {
          shift = 16;
          break;
        }
        case 166: {
          shift = 240;
          break;
        }
        case 167: {
          shift = 76;
          break;
        }
        case 168: {
          shift = 186;
          break;
        }
        case 169: {
          shift = 105;
          break;
        }
        case 170: {
          shift = 224;
          break;
        }
        case 171: {
          shift = 165;
          break;
        }
        case 172: {
          shift = 30;
          break;
        }
        case 173: {
          shift = 217;
          break;
        }
        case 174: {
          shift = 27;
          break;
        }
        case 175: {
          shift = 243;
          break;
        }
        case 176: {
          shift = 129;
          break;
        }
        case 177: {
          shift = 84;
          break;
        }
        case 178: {
          shift = 38;
          break;
        }
        case 179: {
          shift = 6;
          break;
        }
        case 180: {
          shift = 223;
          break;
        }
        case 181: {
          shift = 162;
          break;
        }
        case 182: {
          shift = 13;
          break;
        }
        case 183: {
          shift = 216;
          break;
        }
        case 184: {
          shift = 60;
          break;
        }
        case 185: {
          shift = 230;
          break;
        }
        case 186: {
          shift = 103;
          break;
        }
        case 187: {
          shift = 37;
          break;
        }
        case 188: {
          shift = 45;
          break;
        }
        case 189: {
          shift = 10;
          break;
        }
        case 190: {
          shift = 218;
          break;
        }
        case 191: {
          shift = 185;
          break;
        }
        case 192: {
          shift = 148;
          break;
        }
        case 193: {
          shift = 246;
          break;
        }
        case 194: {
          shift = 150;
          break;
        }
        case 195: {
          shift = 119;
          break;
        }
        case 196: {
          shift = 225;
          break;
        }
        case 197: {
          shift = 181;
          break;
        }
        case 198: {
          shift = 200;
          break;
        }
        case 199: {
          shift = 19;
          break;
        }
        case 200: {
          shift = 152;
          break;
        }
        case 201: {
          shift = 9;
          break;
        }
        case 202: {
          shift = 219;
          break;
        }
        case 203: {
          shift = 101;
          break;
        }
        case 204: {
          shift = 50;
          break;
        }
        case 205: {
          shift = 153;
          break;
        }
        case 206: {
          shift = 15;
          break;
        }
        case 207: {
          shift = 194;
          break;
        }
        case 208: {
          shift = 164;
          break;
        }
        case 209: {
          shift = 80;
          break;
        }
        case 210: {
          shift = 210;
          break;
        }
        case 211: {
          shift = 226;
          break;
        }
        case 212: {
          shift = 174;
          break;
        }
        case 213: {
          shift = 139;
          break;
        }
        case 214: {
          shift = 74;
          break;
        }
        case 215: {
          shift = 88;
          break;
        }
        case 216: {
          shift = 55;
          break;
        }
        case 217: {
          shift = 255;
          break;
        }
        case 218: {
          shift = 46;
          break;
        }
        case 219: {
          shift = 41;
          break;
        }
        case 220: {
          shift = 82;
          break;
        }
        case 221: {
          shift = 1;
          break;
        }
        case 222: {
          shift = 116;
          break;
        }
        case 223: {
          shift = 180;
          break;
        }
        case 224: {
          shift = 253;
          break;
        }
        case 225: {
          shift = 211;
          break;
        }
        case 226: {
          shift = 23;
          break;
        }
        case 227: {
          shift = 122;
          break;
        }
        case 228: {
          shift = 137;
          break;
        }
        case 229: {
          shift = 33;
          break;
        }
        case 230: {
          shift = 251;
          break;
        }
        case 231: {
          shift = 61;
          break;
        }
        case 232: {
          shift = 94;
          break;
        }
        case 233: {
          shift = 71;
          break;
        }
        case 234: {
          shift = 176;
          break;
        }
        case 235: {
          shift = 208;
          break;
        }
        case 236: {
          shift = 131;
          break;
        }
        case 237: {
          shift = 167;
          break;
        }
        case 238: {
          shift = 189;
          break;
        }
        case 239: {
          shift = 214;
          break;
        }
        case 240: {
          shift = 135;
          break;
        }
        case 241: {
          shift = 250;
          break;
        }
        case 242: {
          shift = 184;
          break;
        }
        case 243: {
          shift = 145;
          break;
        }
        case 244: {
          shift = 97;
          break;
        }
        case 245: {
          shift = 143;
          break;
        }
        case 246: {
          shift = 108;
          break;
        }
        case 247: {
          shift = 177;
          break;
        }
        case 248: {
          shift = 53;
          break;
        }
        case 249: {
          shift = 48;
          break;
        }
        case 250: {
          shift = 118;
          break;
        }
        case 251: {
          shift = 201;
          break;
        }
        case 252: {
          shift = 172;
          break;
        }
        case 253: {
          shift = 141;
          break;
        }
        case 254: {
          shift = 127;
          break;
        }
        default: {
          shift = 120;
        }
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encryptedStrings;
  private static final String[] stringCache;
  @NotNull
  public static final com.intellij.ide.u.w u;

  // decodes the string table and resolves the shared service instance
  static {
    try {
      long key = 135896519078225L;
      long serviceKey = key ^ 0x57d34e3d5f7dL;
      int serviceHigh = (int) (serviceKey >>> 32);
      int serviceMid = (int) (serviceKey << 32 >>> 48);
      int serviceLow = (int) (serviceKey << 48 >>> 48);
      String[] decoded = new String[26];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      char chunkLength = '\u0004';
      int offset = -1;
      int xorKey = 67;
      boolean lastBlob = false;
      while (true) {
        offset++;
        char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 71;
              break;
            case 1:
              mask = 65;
              break;
            case 2:
              mask = 85;
              break;
            case 3:
              mask = 8;
              break;
            case 4:
              mask = 58;
              break;
            case 5:
              mask = 112;
              break;
            default:
              mask = 75;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
          pos++;
        } while (pos < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((offset += chunkLength) < blobLength) {
          chunkLength = blob.charAt(offset);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        chunkLength = '\u0018';
        offset = -1;
        xorKey = 100;
        lastBlob = true;
      }
      encryptedStrings = decoded;
      stringCache = new String[26];
      Object[] args = com.jetbrains.codeWithMe.model.a.a(serviceHigh,
          decryptString(541188030 - 32404, 541188030 - (char) -19371, (int) key),
          (short) serviceMid, decryptString(541188030 - 32409, 541188030 - 29311, (int) key), serviceLow);
      Method method = com.jetbrains.codeWithMe.model.a.d(-898113996247799156L, key);
      com.intellij.ide.u.w service;
      try {
        service = (com.intellij.ide.u.w) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      u = service;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
}
