/*
 * Builds a per-instance registry that maps models to ProjectRunnable or SessionProxy entries taken
 * from the sender, and answers lookups, connection, removal and startup requests for those models.
 * Each public method packs or receives a long key and reaches its collaborators through
 * ReflectionBridge.field and ReflectionBridge.method by numeric id. A request for the model
 * returned by the "current model" call is served from an object held in this instance's field. Any
 * other model is looked up by passing it to a method on another field's object. scheduleStartup
 * submits initializeSession to the application executor. The message strings used by
 * failInitialization come from a table that the static initializer unpacks and decode deciphers
 * lazily.
 */
package com.intellij.ide.license;

import com.intellij.dispatch.Registry2;
import com.intellij.ide.license.AppModel;
import com.intellij.ide.license.EventData;
import com.intellij.ide.license.ModelView;
import com.intellij.ide.license.RemoteHandler;
import com.intellij.ide.dialogs.ConsentHandler;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Extends BaseSource with the sender and instance id and implements ConsentHandler. Every
 * reflective field or method lookup here takes a numeric id together with the key the calling
 * method built. Argument arrays come from ReflectionBridge.args or noArgs. Most methods read
 * FlowState.get() once and branch on whether the snapshot is null. The null snapshot is the path
 * the comments below call the normal one.
 */
public class RemoteSessionProxy extends BaseSource implements ConsentHandler {
  @NlsSafe private final String title;
  /**
   * Model handed in at construction and fixed for the lifetime of the instance.
   */
  private final AppModel owner;
  private final EventData settings;
  /**
   * Assigned in the constructor from an object obtained from the sender, so it is fixed once the
   * constructor finishes.
   */
  private final AppModel root;
  /**
   * Created empty by the field initializer, which Java runs after super returns and before the
   * rest of the constructor body.
   */
  private final Map<AppModel, ProjectRunnable> childrenByParticipant = new HashMap<>();
  /**
   * Package-visible reference to the same sender given to super; it is assigned before any
   * reflective step runs.
   */
  final BaseFeedbackSender feedbackSender;

  /**
   * Packs the three key parts and stores the plain arguments. It then resolves the root model
   * through an info object obtained from the sender. Finally it walks an iterable read from a
   * sender field and registers each entry against a target resolved from it. A failure at any step
   * ends construction through rethrow.
   */
  RemoteSessionProxy(int keyHigh, int keyMid, char keyLow,
                     @NlsContexts.DetailedDescription BaseFeedbackSender sender,
                     String title,
                     AppModel owner,
                     @NlsContexts.DetailedDescription EventData settings,
                     String instanceId) {
    super(sender, instanceId);
    feedbackSender = sender;
    // Packs the parts into one long: keyHigh fills the top 32 bits, the low 16 bits of keyMid the
    // next 16, and keyLow the bottom 16. For example 1, 2 and 3 give 0x0000000100020003. Because
    // of the left-then-right shift pair, a negative keyMid contributes only its low 16 bits.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Each per-call key is the packed key XORed with a fixed constant, so a change to any of the
    // three parts changes every derived key at once.
    long infoKey = key ^ 0x3db631849c04L;
    long rootKey = key ^ 0x47971a6b7f44L;
    long targetKey = key ^ 0x72516040b6dfL;
    try {
      this.title = title;
      this.owner = owner;
      // Sampled once; the loop condition below tests this snapshot, so later changes to FlowState
      // do not affect this constructor.
      String[] flags = FlowState.get();
      this.settings = settings;
      String[] guard = flags;
      // The info object comes from a method invoked on the sender with the derived info key.
      Object[] infoArgs = ReflectionBridge.args(infoKey);
      Method infoGetter = ReflectionBridge.method(-7888215811820163152L, key);
      Object info;
      try {
        // InvocationTargetException is unwrapped so that the callee's own exception, not the
        // reflection wrapper, reaches the outer catch and rethrow.
        info = infoGetter.invoke(sender, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rootArgs = ReflectionBridge.args(rootKey);
      Method rootGetter = ReflectionBridge.method(-7899965343282515297L, key);
      AppModel resolvedRoot;
      try {
        // The root model is returned by a method on the info object, and the cast to AppModel
        // fails at once if the result has another type.
        resolvedRoot = (AppModel) rootGetter.invoke(info, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root = resolvedRoot;
      // Reads a field of the sender directly; its value must answer the no-arg method resolved
      // next with an Iterator, because the result is cast to Iterator.
      Object entries = ReflectionBridge.field(-7904713396651416828L, key).get(sender);
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(-7905947395863870261L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Iterates with explicit hasNext and next calls, and the body returns as soon as hasNext is
      // false. The while test repeats only while the FlowState snapshot is null, so with a
      // non-null snapshot at most one entry is registered.
      do {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(-7894034789394575096L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(-7904653617317434767L, key);
        Object element;
        try {
          element = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is cast to ProjectRunnable; an element of another type ends construction
        // with ClassCastException through the outer catch.
        ProjectRunnable project = (ProjectRunnable) element;
        // The receiving object is read from a field of this instance on every pass rather than
        // once before the loop.
        Object children = ReflectionBridge.field(-7889267029507677729L, key).get(this);
        Object[] targetArgs = ReflectionBridge.args(targetKey);
        Method targetGetter = ReflectionBridge.method(-7905606504905423882L, key);
        Object target;
        try {
          // The target under which the entry is registered comes from the project itself, using
          // the derived target key.
          target = targetGetter.invoke(project, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The resolved target and the project are passed in that order to the method resolved
        // next, which is invoked on the object just read from this instance's field.
        Object[] putArgs = ReflectionBridge.args(target, project);
        Method putMethod = ReflectionBridge.method(-7871438753429361935L, key);
        try {
          putMethod.invoke(children, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard == null);
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves through rethrow, which throws the original throwable
      // unchanged without the constructor declaring it.
      throw rethrow(thrown);
    }
  }

  @Override
  public AppModel getParticipant(int keyHigh, int keyMid, char keyLow) {
    try {
      // Same three-part packing as the constructor.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long fallbackKey = key ^ 0x4f52ae408e33L;
      String[] flags = FlowState.get();
      AppModel cached = (AppModel) ReflectionBridge.field(-4629624414599767111L, key).get(this);
      String[] guard = flags;
      AppModel result;
      try {
        result = cached;
        // With a non-null FlowState snapshot the field value is returned as it is, even when it is
        // null.
        if (guard != null) {
          return result;
        }
        if (result != null) {
          return cached;
        }
      } catch (IllegalStateException e) {
        // wrapException returns its argument, so this rethrows the same IllegalStateException
        // object.
        throw wrapException(e);
      }
      Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
      Method fallback = ReflectionBridge.method(-4621008007180690063L, key);
      try {
        // The fallback runs on this instance with the derived fallback key as its argument list.
        result = (AppModel) fallback.invoke(this, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public AppModel getPrimaryModel(long key) {
    try {
      return (AppModel) ReflectionBridge.field(3599466297148285982L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Collection getChannels(long key) {
    try {
      Object children = ReflectionBridge.field(3003592326447684338L, key).get(this);
      Object[] valuesArgs = ReflectionBridge.noArgs();
      Method valuesMethod = ReflectionBridge.method(3004052223295333749L, key);
      Object values;
      try {
        // The intermediate value is passed on without a null check, so the static call receives
        // whatever this method returns.
        values = valuesMethod.invoke(children, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = ReflectionBridge.args(values);
      Method copyMethod = ReflectionBridge.method(2983602180442740741L, key);
      try {
        // Method.invoke ignores its receiver only for static methods, so the method resolved here
        // must be static; an instance method would fail with NullPointerException.
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ModelView findOrCreateLink(long key, AppModel model) {
    try {
      // Five of the six derived keys feed ReflectionBridge.args calls; timeoutKey is passed
      // straight into the ModelView constructor as its fourth argument.
      long currentKey = key ^ 0x7ae02b7b9e03L;
      long linkKey = key ^ 0x97c826da168L;
      long handlerKey = key ^ 0x443a72739ce5L;
      long stateKey = key ^ 0x1dd4b41a348cL;
      long activeKey = key ^ 0x338d7c03ac80L;
      long timeoutKey = key ^ 0x68c496467a92L;
      String[] flags = FlowState.get();
      Object found;
      resolved: {
        other: {
          IllegalStateException e;
          try {
            found = model;
            // With a non-null FlowState snapshot the model itself becomes the lookup result and is
            // cast to ProjectRunnable below, skipping both the current-model comparison and the
            // lookup.
            if (flags != null) {
              break resolved;
            }
            Object[] currentArgs = ReflectionBridge.args(currentKey);
            Method currentGetter = ReflectionBridge.method(-5769440968114090687L, key);
            AppModel current;
            try {
              current = (AppModel) currentGetter.invoke(this, currentArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            // equals is called on the caller's model, so a null model fails here with
            // NullPointerException unless the snapshot branch was taken first.
            if (!found.equals(current)) {
              break other;
            }
          } catch (IllegalStateException e1) {
            // Both catch levels rethrow the same exception object because wrapException is the
            // identity; the outer catch-all then passes it to rethrow.
            try {
              throw wrapException(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw wrapException(e);
            }
          }
          try {
            // For the current model the result comes from the object held in a field of this
            // instance, not from the per-model lookup.
            Object sender = ReflectionBridge.field(-5769159131826324107L, key).get(this);
            Object[] linkArgs = ReflectionBridge.args(linkKey);
            Method linkGetter = ReflectionBridge.method(-5770420323396627748L, key);
            try {
              // The link getter's result is cast to ModelView and returned unchanged, so this
              // branch never builds a new view.
              return (ModelView) linkGetter.invoke(sender, linkArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw wrapException(e);
        }
        // For any other model, the object held in another field is queried with the model as the
        // only argument.
        Object children = ReflectionBridge.field(-5769245652914053965L, key).get(this);
        Object[] lookupArgs = ReflectionBridge.args(model);
        Method lookup = ReflectionBridge.method(-5787805434530134890L, key);
        try {
          found = lookup.invoke(children, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ProjectRunnable project = (ProjectRunnable) found;
      try {
        // A missing entry yields null rather than an exception, so callers must test the result.
        if (project != null) {
          Object[] handlerArgs = ReflectionBridge.args(handlerKey);
          Method handlerGetter = ReflectionBridge.method(-5818558096354544079L, key);
          RemoteHandler handler;
          try {
            // The handler stored in the new view is read from the runnable itself.
            handler = (RemoteHandler) handlerGetter.invoke(project, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionBridge.args(stateKey);
          Method stateGetter = ReflectionBridge.method(-5817776000701847359L, key);
          Object state;
          try {
            // The activity flag is read in two steps: first a state object from the runnable, then
            // a Boolean query on that state.
            state = stateGetter.invoke(project, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] activeArgs = ReflectionBridge.args(activeKey);
          Method activeCheck = ReflectionBridge.method(-5818623288748218287L, key);
          boolean active;
          try {
            // Unboxing a null Boolean here would throw NullPointerException, which reaches rethrow
            // like any other failure.
            active = (Boolean) activeCheck.invoke(state, activeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The third ModelView argument is always true on this path, and the fourth is the
          // derived key itself rather than a value read from an object.
          return new ModelView(model, handler, true, timeoutKey, active);
        }
        return null;
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isAllowed(int keyHigh, AppModel model, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x21962ddd732dL;
      String[] flags = FlowState.get();
      // The lookup uses the model as its single argument on an object read from a field of this
      // instance.
      Object children = ReflectionBridge.field(-8431690572127176288L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(model);
      Method lookup = ReflectionBridge.method(-8449159568154451579L, key);
      Object found;
      try {
        found = lookup.invoke(children, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProjectRunnable project = (ProjectRunnable) found;
      String[] guard = flags;
      ProjectRunnable checked;
      Object[] checkArgs;
      boolean allowed;
      IllegalStateException e;
      prepared: {
        try {
          checked = project;
          checkArgs = guard;
          // keyLow is a char and therefore unsigned, so this branch is taken only when keyLow is
          // zero. In that case the snapshot array is used as the argument list instead of the
          // derived args.
          if (keyLow <= '\0') {
            break prepared;
          }
          // Normal path: with no snapshot and no entry for the model the answer is false, and no
          // reflective check runs.
          if (checkArgs == null) {
            if (checked == null) {
              allowed = false;
              return allowed;
            }
            checked = project;
          }
        } catch (IllegalStateException e1) {
          throw wrapException(e1);
        }
        try {
          // The check receives only its derived key as an argument.
          checkArgs = ReflectionBridge.args(checkKey);
        } catch (IllegalStateException e1) {
          e = e1;
          throw wrapException(e);
        }
      }
      try {
        Method check = ReflectionBridge.method(-8478947462365769478L, key);
        ProjectRunnable checkTarget = checked;
        Object[] checkTargetArgs = checkArgs;
        try {
          // The check runs on the found ProjectRunnable; auto-unboxing a null result would throw
          // NullPointerException.
          allowed = (Boolean) check.invoke(checkTarget, checkTargetArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        // Both remaining branches return the check result unchanged; the separate false branch
        // only restates it.
        if (guard != null) {
          return allowed;
        }
        if (!allowed) {
          allowed = false;
          return allowed;
        }
        return true;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw wrapException(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection getMembers(int keyHigh, int keyMid, AppModel model, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long currentKey = key ^ 0x6d9fbc08fae7L;
      long membersKey = key ^ 0x5271567b5c79L;
      String[] flags = FlowState.get();
      SessionProxy proxy;
      resolved: {
        Object found;
        lookedUp: {
          other: {
            IllegalStateException e;
            try {
              // With a non-null snapshot the model itself is cast to SessionProxy, and both the
              // comparison and the lookup are skipped.
              found = model;
              if (flags != null) {
                break lookedUp;
              }
              Object[] currentArgs = ReflectionBridge.args(currentKey);
              Method currentGetter = ReflectionBridge.method(-3816022787075987035L, key);
              AppModel current;
              try {
                current = (AppModel) currentGetter.invoke(this, currentArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // Only a model equal to the one returned by the current-model call takes the
              // shortcut through this instance's field.
              if (!found.equals(current)) {
                break other;
              }
            } catch (IllegalStateException e1) {
              try {
                throw wrapException(e1);
              } catch (IllegalStateException e2) {
                e = e2;
                throw wrapException(e);
              }
            }
            try {
              // Current model: the proxy is a field of the object read from this instance's field,
              // so two reflective field reads happen in a row.
              Object sender = ReflectionBridge.field(-3815741672336582255L, key).get(this);
              proxy = (SessionProxy) ReflectionBridge.field(-3760514457055733222L, key).get(sender);
              break resolved;
            } catch (IllegalStateException e1) {
              e = e1;
            }
            throw wrapException(e);
          }
          // Other models: the object in a third field is queried with the model, and its result is
          // cast to SessionProxy.
          Object children = ReflectionBridge.field(-3815794791390365609L, key).get(this);
          Object[] lookupArgs = ReflectionBridge.args(model);
          Method lookup = ReflectionBridge.method(-3798360908859514766L, key);
          try {
            found = lookup.invoke(children, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        proxy = (SessionProxy) found;
      }
      SessionProxy source = proxy;
      Collection collection;
      collected: {
        SessionProxy target;
        Object[] membersArgs;
        query: {
          withArgs: {
            try {
              target = source;
              membersArgs = flags;
              // A zero keyLow skips the null handling and queries members with the snapshot array
              // as arguments.
              if (keyLow <= '\0') {
                break query;
              }
              // A non-null snapshot or a non-null proxy leads to the member query with freshly
              // built args. A null proxy with no snapshot falls through to the static no-arg call,
              // whose List becomes the result.
              if (membersArgs != null) {
                break withArgs;
              }
              if (target != null) {
                target = source;
                break withArgs;
              }
            } catch (IllegalStateException e) {
              throw wrapException(e);
            }
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyMethod = ReflectionBridge.method(-3763830680813697621L, key);
            try {
              // Static call with a null receiver that supplies the result for a missing proxy; it
              // is cast to List.
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break collected;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          membersArgs = ReflectionBridge.args(membersKey);
        }
        Method membersMethod = ReflectionBridge.method(-3764764359330503625L, key);
        SessionProxy membersTarget = target;
        Object[] membersTargetArgs = membersArgs;
        try {
          // The member query runs on the proxy with the derived members key, and its result is
          // cast to Collection.
          collection = (Collection) membersMethod.invoke(membersTarget, membersTargetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // When keyMid is non-negative and no collection was produced, a static method is invoked
        // with the single argument 0, and its return value is ignored.
        if (keyMid >= 0 && collection == null) {
          Object[] failArgs = ReflectionBridge.args(0);
          Method failMethod = ReflectionBridge.method(-3813100361377610986L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ModelView connect(int keyHigh, int keyMid, char keyLow, AppModel model, RemoteHandler handler) {
    try {
      // Same three-part packing as the constructor; every other key in this method is derived from
      // it.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long currentModelKey = key ^ 0x6576b6af62f6L;
      long enabledKey = key ^ 0x118549cff8fdL;
      long compatibilityKey = key ^ 0x318116c75c03L;
      long buildKey = key ^ 0x5e953e16b783L;
      long resetKey = key ^ 0x55a340841968L;
      long createKey = key ^ 0x6a9be7d7bf3bL;
      // createKey is split back into three parts: the top 32 bits, the next 16 and the low 16.
      // This lets it go to a method that takes int, int and char, and packing the parts again
      // reproduces createKey.
      int createHigh = (int) (createKey >>> 32);
      int createMid = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      long projectKey = key ^ 0x56a5d9bcc634L;
      long linkKey = key ^ 0x155b9d57f280L;
      long permanentKey = key ^ 0x285aa2a9c864L;
      long idKey = key ^ 0x579f4bb57430L;
      long storeKey = key ^ 0x184251ef13aaL;
      long launchKey = key ^ 0x5e2a5238fc77L;
      long stopKey = key ^ 0x5f79abe92c43L;
      long automationKey = key ^ 0x1f969dd4fcf5L;
      String[] flags = FlowState.get();
      Object[] currentArgs = ReflectionBridge.args(currentModelKey);
      Method currentModelGetter = ReflectionBridge.method(5988603980046774708L, key);
      AppModel currentModel;
      try {
        currentModel = (AppModel) currentModelGetter.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Computed once and reused twice: to pick the proxy source and, in the EntryHandler gate, as
      // an automatic approval that skips the compatibility call.
      boolean isCurrent = model.equals(currentModel);
      String[] guard = flags;
      SessionProxy proxy;
      resolved: {
        try {
          if (isCurrent) {
            // Current model: the proxy is read from a field of the object held in this instance's
            // field.
            Object sender = ReflectionBridge.field(5988322694584500608L, key).get(this);
            proxy = (SessionProxy) ReflectionBridge.field(6043532661226422795L, key).get(sender);
            break resolved;
          }
        } catch (IllegalStateException e) {
          throw wrapException(e);
        }
        Object children = ReflectionBridge.field(5988268201090457670L, key).get(this);
        Object[] lookupArgs = ReflectionBridge.args(model);
        // Other models are looked up with the model as the single argument, and the result is cast
        // to SessionProxy.
        Method lookup = ReflectionBridge.method(6005701877714745443L, key);
        Object found;
        try {
          found = lookup.invoke(children, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        proxy = (SessionProxy) found;
      }
      SessionProxy target = proxy;
      RemoteSessionProxy receiver;
      Object[] automationArgs;
      finish: {
        ready: {
          done: {
            boolean flag;
            chooseFactory: {
              IllegalStateException e;
              IllegalStateException e1;
              wrapTwo: {
                IllegalStateException e2;
                wrapThree: {
                  IllegalStateException e3;
                  wrapFour: {
                    IllegalStateException e4;
                    wrapFive: {
                      IllegalStateException e5;
                      wrapSix: {
                        IllegalStateException e6;
                        wrapSeven: {
                          IllegalStateException e7;
                          wrapEight: {
                            IllegalStateException e8;
                            wrapNine: {
                              try {
                                // On the normal path, a non-negative keyMid with no proxy skips
                                // every check and goes straight to the final call.
                                if (keyMid >= 0 && target == null) {
                                  break done;
                                }
                                // flag first means that the handler is an EntryHandler. On the
                                // checked path, if it is false, it is reassigned below to mean
                                // that the proxy is a ProjectRunnable, which then selects the
                                // factory call.
                                flag = handler instanceof EntryHandler;
                                // A non-positive keyHigh or a non-null snapshot bypasses the
                                // EntryHandler gate and goes to the factory with flag as just
                                // computed.
                                if (keyHigh < 0 || guard != null || keyHigh <= 0) {
                                  break chooseFactory;
                                }
                              } catch (IllegalStateException e9) {
                                // These catches only hand the same IllegalStateException outward
                                // through the nested labelled blocks. Each enclosing level
                                // rethrows it again through wrapException, so the object that
                                // finally leaves is the one first caught.
                                try {
                                  throw wrapException(e9);
                                } catch (IllegalStateException e10) {
                                  e8 = e10;
                                  break wrapNine;
                                }
                              }
                              IllegalStateException e9;
                              checked: {
                                try {
                                  try {
                                    if (!flag) {
                                      break checked;
                                    }
                                  } catch (IllegalStateException e10) {
                                    e8 = e10;
                                    break wrapNine;
                                  }
                                  // The receiver of the final call is fixed to this instance
                                  // before the gate starts.
                                  receiver = this;
                                  if (guard != null) {
                                    break ready;
                                  }
                                } catch (IllegalStateException e10) {
                                  e7 = e10;
                                  break wrapEight;
                                }
                                boolean allowed;
                                verified: {
                                  try {
                                    try {
                                      // Gate step one: a Boolean query with its derived key on the
                                      // object held in this instance's field. False ends the gate
                                      // and goes to the final call without building a channel.
                                      Object enabledOwner = ReflectionBridge.field(5988322694584500608L, key).get(receiver);
                                      Object[] enabledArgs = ReflectionBridge.args(enabledKey);
                                      Method enabledCheck = ReflectionBridge.method(6029932290001017706L, key);
                                      boolean enabled;
                                      try {
                                        enabled = (Boolean) enabledCheck.invoke(enabledOwner, enabledArgs);
                                      } catch (InvocationTargetException e10) {
                                        throw e10.getTargetException();
                                      }
                                      if (!enabled) {
                                        break done;
                                      }
                                    } catch (IllegalStateException e10) {
                                      e6 = e10;
                                      break wrapSeven;
                                    }
                                    // Gate step two: the current model counts as approved, and any
                                    // other model needs the static compatibility call with the
                                    // model and its derived key.
                                    allowed = isCurrent;
                                    if (guard != null) {
                                      break verified;
                                    }
                                  } catch (IllegalStateException e10) {
                                    e5 = e10;
                                    break wrapSix;
                                  }
                                  compatible: {
                                    try {
                                      try {
                                        if (allowed) {
                                          break compatible;
                                        }
                                      } catch (IllegalStateException e10) {
                                        e4 = e10;
                                        break wrapFive;
                                      }
                                      Object[] compatArgs = ReflectionBridge.args(model, compatibilityKey);
                                      Method compatCheck = ReflectionBridge.method(5987371068918205753L, key);
                                      try {
                                        // The compatibility call is static, as its null receiver
                                        // requires, and its Boolean replaces the approval.
                                        allowed = (Boolean) compatCheck.invoke(null, compatArgs);
                                      } catch (InvocationTargetException e10) {
                                        throw e10.getTargetException();
                                      }
                                      if (guard != null) {
                                        break verified;
                                      }
                                    } catch (IllegalStateException e10) {
                                      e3 = e10;
                                      break wrapFour;
                                    }
                                    try {
                                      try {
                                        // A model rejected by the compatibility call also goes
                                        // straight to the final call, with no reset.
                                        if (!allowed) {
                                          break done;
                                        }
                                      } catch (IllegalStateException e10) {
                                        e2 = e10;
                                        break wrapThree;
                                      }
                                    } catch (IllegalStateException e10) {
                                      e = e10;
                                      break wrapTwo;
                                    }
                                  }
                                  try {
                                    try {
                                      receiver = this;
                                      automationArgs = guard;
                                      // keyHigh is already known to be positive on this path, so
                                      // on the normal path the flow continues to the build check.
                                      if (keyHigh < 0) {
                                        break finish;
                                      }
                                      if (automationArgs != null) {
                                        break ready;
                                      }
                                    } catch (IllegalStateException e10) {
                                      e = e10;
                                      break wrapTwo;
                                    }
                                    Object buildOwner = ReflectionBridge.field(5988322694584500608L, key).get(receiver);
                                    // Gate step three asks the field object with three arguments:
                                    // the derived key, the proxy, and a Date. The Date is built
                                    // from the build time of ApplicationInfoImpl's shadow
                                    // instance, converted through Instant to epoch milliseconds.
                                    Object[] buildArgs = ReflectionBridge.args(buildKey,
                                                                               target,
                                                                               new Date(ApplicationInfoImpl.getShadowInstance()
                                                                                          .getBuildTime().toInstant()
                                                                                          .toEpochMilli()));
                                    Method buildCheck = ReflectionBridge.method(5985618997523708303L, key);
                                    try {
                                      allowed = (Boolean) buildCheck.invoke(buildOwner, buildArgs);
                                    } catch (InvocationTargetException e10) {
                                      throw e10.getTargetException();
                                    }
                                  } catch (IllegalStateException e10) {
                                    e1 = e10;
                                    throw wrapException(e1);
                                  }
                                }
                                try {
                                  // When all three steps pass, a reset call that takes only its
                                  // derived key is made on the field object. With no snapshot the
                                  // flow then goes to the final call, so on the normal path an
                                  // EntryHandler never reaches the factory.
                                  if (!allowed) {
                                    break done;
                                  }
                                  Object resetOwner = ReflectionBridge.field(5988322694584500608L, key).get(this);
                                  Object[] resetArgs = ReflectionBridge.args(resetKey);
                                  Method resetMethod = ReflectionBridge.method(6030442729174942266L, key);
                                  try {
                                    resetMethod.invoke(resetOwner, resetArgs);
                                  } catch (InvocationTargetException e10) {
                                    throw e10.getTargetException();
                                  }
                                  if (guard == null) {
                                    break done;
                                  }
                                } catch (IllegalStateException e10) {
                                  try {
                                    throw wrapException(e10);
                                  } catch (IllegalStateException e11) {
                                    e9 = e11;
                                    throw wrapException(e9);
                                  }
                                }
                              }
                              try {
                                // Reached when the handler is not an EntryHandler: a
                                // ProjectRunnable proxy takes the create path, and any other proxy
                                // takes the link path.
                                flag = target instanceof ProjectRunnable;
                                break chooseFactory;
                              } catch (IllegalStateException e10) {
                                e9 = e10;
                              }
                              throw wrapException(e9);
                            }
                            // Each of these nested levels catches the exception just rethrown and
                            // passes it one level further out; since wrapException is the
                            // identity, the same object travels through every level.
                            try {
                              throw wrapException(e8);
                            } catch (IllegalStateException e9) {
                              e7 = e9;
                            }
                          }
                          try {
                            throw wrapException(e7);
                          } catch (IllegalStateException e8) {
                            e6 = e8;
                          }
                        }
                        try {
                          throw wrapException(e6);
                        } catch (IllegalStateException e7) {
                          e5 = e7;
                        }
                      }
                      try {
                        throw wrapException(e5);
                      } catch (IllegalStateException e6) {
                        e4 = e6;
                      }
                    }
                    try {
                      throw wrapException(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                    }
                  }
                  try {
                    throw wrapException(e3);
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                  }
                }
                try {
                  throw wrapException(e2);
                } catch (IllegalStateException e3) {
                  e = e3;
                }
              }
              try {
                throw wrapException(e);
              } catch (IllegalStateException e2) {
                e1 = e2;
              }
              throw wrapException(e1);
            }
            ChannelState state;
            created: {
              try {
                // The create call receives the split createKey, the proxy cast to ProjectRunnable,
                // the handler and a trailing null, and is invoked on the object held in this
                // instance's field.
                if (flag) {
                  Object factory = ReflectionBridge.field(5988322694584500608L, key).get(this);
                  Object[] createArgs = ReflectionBridge.args(createHigh, createMid, (char) createLow, (ProjectRunnable) target, handler,
                                                              null);
                  Method createMethod = ReflectionBridge.method(6032103660933910352L, key);
                  try {
                    state = (ChannelState) createMethod.invoke(factory, createArgs);
                    break created;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalStateException e) {
                throw wrapException(e);
              }
              Object linkFactory = ReflectionBridge.field(5988322694584500608L, key).get(this);
              Object[] projectArgs = ReflectionBridge.args(projectKey);
              Method projectGetter = ReflectionBridge.method(6030321675853975015L, key);
              Object project;
              try {
                // Other proxies first yield a project object through a method on the proxy itself.
                project = projectGetter.invoke(target, projectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] linkArgs = ReflectionBridge.args(project, linkKey, handler);
              Method linkMethod = ReflectionBridge.method(5985467196494022952L, key);
              try {
                // The link call on the field object receives that project, its derived key and the
                // handler.
                state = (ChannelState) linkMethod.invoke(linkFactory, linkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ChannelState channelState = state;
            Object[] permanentArgs = ReflectionBridge.args(permanentKey);
            Method permanentCheck = ReflectionBridge.method(6031923330285032883L, key);
            boolean permanent;
            try {
              // Only a permanent ChannelState starts the store, launch, stop and reset sequence;
              // otherwise the flow goes straight to the final call.
              permanent = (Boolean) permanentCheck.invoke(channelState, permanentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (permanent) {
              Object[] recordArgs = ReflectionBridge.noArgs();
              Method recordGetter = ReflectionBridge.method(6037917373236529282L, key);
              Registry2 record;
              try {
                // The record is read from the handler before any branch, so a failing getter
                // aborts even paths that would not use the record.
                record = (Registry2) recordGetter.invoke(handler, recordArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              stopped: {
                launched: {
                  informed: {
                    IllegalStateException e;
                    IllegalStateException e1;
                    informWrapTwo: {
                      IllegalStateException e2;
                      informWrapThree: {
                        try {
                          // A non-positive keyMid abandons the sequence and goes to the final
                          // call. A non-null snapshot skips to the reset alone.
                          if (keyMid <= 0) {
                            break done;
                          }
                          if (guard != null) {
                            break stopped;
                          }
                          // For a model other than the current one nothing is stored, and the flow
                          // goes straight to launch.
                          if (!isCurrent) {
                            break informed;
                          }
                        } catch (IllegalStateException e3) {
                          try {
                            throw wrapException(e3);
                          } catch (IllegalStateException e4) {
                            e2 = e4;
                            break informWrapThree;
                          }
                        }
                        try {
                          try {
                            if (keyMid <= 0) {
                              break launched;
                            }
                            // A value is stored only when the state is the very object held in a
                            // static field, compared by reference, and the record is non-null;
                            // otherwise the flow goes to launch.
                            if (channelState != (ChannelState) ReflectionBridge.field(6034516244383401002L, key).get(null)) {
                              break informed;
                            }
                          } catch (IllegalStateException e3) {
                            e2 = e3;
                            break informWrapThree;
                          }
                          if (keyLow < '\0') {
                            break launched;
                          }
                          if (record == null) {
                            break informed;
                          }
                        } catch (IllegalStateException e3) {
                          e = e3;
                          break informWrapTwo;
                        }
                        try {
                          Object recordOwner = ReflectionBridge.field(5988322694584500608L, key).get(this);
                          // The store target is an object held in a field of the field object, so
                          // it is reached by two reads.
                          Object registry = ReflectionBridge.field(6041540625501150771L, key).get(recordOwner);
                          Object[] idArgs = ReflectionBridge.args(idKey);
                          Method idGetter = ReflectionBridge.method(6048262116680984014L, key);
                          Object modelId;
                          try {
                            modelId = idGetter.invoke(model, idArgs);
                          } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                          }
                          // The model's id, the record, the derived key and the time of this call,
                          // captured by new Date(), are handed to the store method.
                          Object[] storeArgs = ReflectionBridge.args(modelId, record, storeKey, new Date());
                          Method storeMethod = ReflectionBridge.method(6029248942792283034L, key);
                          try {
                            storeMethod.invoke(registry, storeArgs);
                            break informed;
                          } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                          }
                        } catch (IllegalStateException e3) {
                          e1 = e3;
                          throw wrapException(e1);
                        }
                      }
                      // Same identity rethrow chain as in the gate: every level passes the first
                      // caught exception outward unchanged.
                      try {
                        throw wrapException(e2);
                      } catch (IllegalStateException e3) {
                        e = e3;
                      }
                    }
                    try {
                      throw wrapException(e);
                    } catch (IllegalStateException e2) {
                      e1 = e2;
                    }
                    throw wrapException(e1);
                  }
                  // Launch runs on the proxy itself with its derived key, the handler and true.
                  Object[] launchArgs = ReflectionBridge.args(launchKey, handler, true);
                  Method launchMethod = ReflectionBridge.method(5985556483617830883L, key);
                  try {
                    launchMethod.invoke(target, launchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object stopOwner = ReflectionBridge.field(5988322694584500608L, key).get(this);
                // Stop then runs on the field object with true, its derived key and null; on the
                // normal path it follows launch.
                Object[] stopArgs = ReflectionBridge.args(true, stopKey, null);
                Method stopMethod = ReflectionBridge.method(6041330470665369374L, key);
                try {
                  stopMethod.invoke(stopOwner, stopArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object resetTarget = ReflectionBridge.field(5988322694584500608L, key).get(this);
              Object[] resetCallArgs = ReflectionBridge.args(resetKey);
              Method resetCall = ReflectionBridge.method(6030442729174942266L, key);
              try {
                // The sequence ends with the same reset call that closes the EntryHandler gate.
                resetCall.invoke(resetTarget, resetCallArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          receiver = this;
        }
        // The final call's arguments are the derived automation key and the model, whichever path
        // led here.
        automationArgs = ReflectionBridge.args(automationKey, model);
      }
      Method automationMethod = ReflectionBridge.method(5981986840360269600L, key);
      RemoteSessionProxy automationTarget = receiver;
      Object[] automationCallArgs = automationArgs;
      try {
        // The ModelView returned to the caller is whatever this reflective call on this instance
        // produces.
        return (ModelView) automationMethod.invoke(automationTarget, automationCallArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String resolveName(AppModel model, long key) {
    try {
      long currentKey = key ^ 0x75077042127bL;
      long infoKey = key ^ 0x1233ef23b8f4L;
      long nameKey = key ^ 0x1ae21f52871bL;
      // Split into int, int and char because the name getter takes the key in three parts; the
      // fallback key below is split the same way.
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long fallbackKey = key ^ 0x798300c348e3L;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      String[] flags = FlowState.get();
      String name = null;
      String[] guard = flags;
      resolved: {
        Object found;
        lookedUp: {
          other: {
            try {
              found = model;
              // With a non-null snapshot the model itself is cast to ProjectRunnable, and the
              // current-model comparison and the lookup are skipped.
              if (guard != null) {
                break lookedUp;
              }
              Object[] currentArgs = ReflectionBridge.args(currentKey);
              Method currentGetter = ReflectionBridge.method(2564478820967039289L, key);
              AppModel current;
              try {
                current = (AppModel) currentGetter.invoke(this, currentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // equals is called on the caller's model, so on the normal path a null model fails
              // here with NullPointerException.
              if (!found.equals(current)) {
                break other;
              }
            } catch (IllegalStateException e) {
              throw wrapException(e);
            }
            // For the current model the name is a String field of this instance, and no further
            // call is made.
            name = (String) ReflectionBridge.field(2560720489965883578L, key).get(this);
            break resolved;
          }
          Object children = ReflectionBridge.field(2564670530614382795L, key).get(this);
          Object[] lookupArgs = ReflectionBridge.args(model);
          Method lookup = ReflectionBridge.method(2582139801804736750L, key);
          try {
            // Other models are looked up with the model as the single argument on an object read
            // from a field.
            found = lookup.invoke(children, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ProjectRunnable project = (ProjectRunnable) found;
        ProjectRunnable checked;
        Object[] infoArgs;
        prepared: {
          try {
            checked = project;
            infoArgs = guard;
            // A non-positive packed key skips the null test and uses the snapshot array as the
            // info getter's arguments.
            if (key <= 0L) {
              break prepared;
            }
            // On the normal path a missing entry leaves name null, which leads to the fallback
            // below.
            if (infoArgs == null) {
              if (checked == null) {
                break resolved;
              }
              checked = project;
            }
          } catch (IllegalStateException e) {
            throw wrapException(e);
          }
          infoArgs = ReflectionBridge.args(infoKey);
        }
        Method infoGetter = ReflectionBridge.method(2538645261600040121L, key);
        ProjectRunnable infoTarget = checked;
        Object[] infoTargetArgs = infoArgs;
        Object info;
        try {
          // The info object comes from the ProjectRunnable, and the name is read from it with the
          // split name key.
          info = infoGetter.invoke(infoTarget, infoTargetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = ReflectionBridge.args(nameHigh, nameMid, (char) nameLow);
        Method nameGetter = ReflectionBridge.method(2540010803880164823L, key);
        try {
          name = (String) nameGetter.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        // With a snapshot the resolved value is returned even when it is null; otherwise only a
        // non-null name is returned here.
        if (guard != null) {
          return result;
        }
        if (result != null) {
          return name;
        }
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }
      Object[] fallbackArgs = ReflectionBridge.args(fallbackHigh, fallbackMid, (char) fallbackLow);
      Method fallback = ReflectionBridge.method(2551107222790079604L, key);
      try {
        // The fallback runs on the model itself with the split fallback key, so it is the last
        // source consulted.
        result = (String) fallback.invoke(model, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always throws IllegalStateException. The message is formatted from three entries of the
   * decoded string table, with the first serving as the format pattern for the other two.
   */
  private static void failInitialization(int code) {
    // Fixed key; cast to int, its low 32 bits become the third argument of each decode call and so
    // take part in both the table index and the XOR seeds.
    long key = 6024469686587L;
    // Each decode call selects a table slot from its first and third arguments and derives the XOR
    // keys from the second and third; results are cached, so repeated calls reuse the decoded
    // strings.
    String message = String.format(decode(1369419360 - 1575, -1369419360 - 916, (int) key),
                                   decode(1369419360 - 1576, -1369419360 - -2018, (int) key),
                                   decode(1369419360 - 1573, 1369419360 - 5149, (int) key));
    throw new IllegalStateException(message);
  }

  @Override
  public void removeParticipant(long key, AppModel model) {
    try {
      // Three of the derived keys are split into int, int and char form because the calls that
      // receive them take the parts separately.
      long membersKey = key ^ 0x263c75f13b69L;
      int membersHigh = (int) (membersKey >>> 32);
      int membersMid = (int) (membersKey << 32 >>> 48);
      int membersLow = (int) (membersKey << 48 >>> 48);
      long checkKey = key ^ 0x706a9115fcd0L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long detachKey = key ^ 0x3c9b441b5cfeL;
      long recordCheckKey = key ^ 0x4759b6d13826L;
      long connectKey = key ^ 0x2ed57f56a378L;
      int connectHigh = (int) (connectKey >>> 32);
      int connectMid = (int) (connectKey << 32 >>> 48);
      int connectLow = (int) (connectKey << 48 >>> 48);
      long releaseKey = key ^ 0x7b763fd2ba10L;
      String[] flags = FlowState.get();
      body: {
        try {
          // The handlers to process come from a reflective call on this instance with the split
          // members key and the model.
          Object[] membersArgs = ReflectionBridge.args(membersHigh, membersMid, model, (char) membersLow);
          Method membersGetter = ReflectionBridge.method(-1125002127776489437L, key);
          Collection members;
          try {
            members = (Collection) membersGetter.invoke(this, membersArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection handlers = members;
          Object[] iteratorArgs = ReflectionBridge.noArgs();
          Method iteratorMethod = ReflectionBridge.method(-1104331981697660066L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass: each handler gets a check call. Any failure is caught and ignored, so one
          // failing handler does not stop the rest.
          while (true) {
            Object currentIterator = iterator;
            Object[] hasNextArgs = ReflectionBridge.noArgs();
            Method hasNextMethod = ReflectionBridge.method(-1111328458725329943L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(currentIterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            int state;
            // state 0 means an element was fetched and must be checked; state 1 means the iterator
            // is exhausted and the second pass begins.
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = ReflectionBridge.noArgs();
              Method nextMethod = ReflectionBridge.method(-1104504633656424304L, key);
              try {
                element = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              state = 0;
            } else {
              state = 1;
            }
            while (true) {
              Object pending = null;
              int step;
              advance: {
                if (state == 0) {
                  RemoteHandler handler = (RemoteHandler) element;
                  failed: {
                    try {
                      Object[] checkArgs = ReflectionBridge.args(checkHigh, checkMid, (char) checkLow);
                      Method check = ReflectionBridge.method(-1124972436849416562L, key);
                      try {
                        check.invoke(handler, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      // Any Throwable from the check is swallowed by leaving the labelled block,
                      // which leads to the same point as success.
                      break failed;
                    }
                    pending = flags;
                    // A negative key or a non-null snapshot routes a checked handler into the step
                    // loop instead of fetching the next one.
                    if (key < 0L) {
                      step = 1;
                      break advance;
                    }
                    if (pending != null) {
                      step = 0;
                      break advance;
                    }
                  }
                  // With no snapshot, both success and failure reach this point and break out to
                  // fetch the next handler.
                  if (flags != null) {
                    state = 1;
                    continue;
                  }
                  break;
                }
                // A fresh iterator over the same collection starts the second pass, and step 0
                // means hasNext must be asked next.
                Object[] restartArgs = ReflectionBridge.noArgs();
                Method restart = ReflectionBridge.method(-1104331981697660066L, key);
                try {
                  element = (Iterator) restart.invoke(handlers, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  state = 0;
                  continue;
                }
                iterator = element;
                step = 0;
              }
              // The step loop alternates: step 0 asks hasNext and keeps its Boolean in pending,
              // and step 1 consumes that answer.
              while (true) {
                InvocationTargetException e;
                if (step != 0) {
                  boolean hasMore;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    // pending holds the Boolean returned by hasNext; a null there would fail on
                    // unboxing.
                    hasMore = (Boolean) pending;
                  } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                  }
                  if (hasMore) {
                    Object source = iterator;
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(-1104504633656424304L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    RemoteHandler handler = (RemoteHandler) next;
                    Object[] detachArgs = ReflectionBridge.args(detachKey);
                    Method detach = ReflectionBridge.method(-1102315893494181410L, key);
                    try {
                      // Each handler is detached with its derived key before its record is read.
                      detach.invoke(handler, detachArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Object[] recordArgs = ReflectionBridge.noArgs();
                    Method recordGetter = ReflectionBridge.method(-1102586922444067846L, key);
                    Registry2 record;
                    try {
                      record = (Registry2) recordGetter.invoke(handler, recordArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Throwable e1;
                    rethrowOnce: {
                      nextHandler: {
                        Throwable e2;
                        rethrowTwice: {
                          Registry2 checkedRecord;
                          Object[] recordCheckArgs;
                          evaluate: {
                            keyed: {
                              present: {
                                Throwable e3;
                                try {
                                  // A non-null snapshot ends the method here with a plain return.
                                  if (flags != null) {
                                    return;
                                  }
                                  try {
                                    checkedRecord = record;
                                    recordCheckArgs = flags;
                                    // With no snapshot and a non-negative key, a null record skips
                                    // the handler and a non-null record goes on to the record
                                    // check.
                                    if (key >= 0L) {
                                      if (recordCheckArgs == null) {
                                        if (checkedRecord != null) {
                                          break present;
                                        }
                                        break nextHandler;
                                      }
                                      break keyed;
                                    }
                                    break evaluate;
                                  } catch (Throwable e4) {
                                    e3 = e4;
                                  }
                                } catch (Throwable e4) {
                                  try {
                                    throw wrapException(e4);
                                  } catch (Throwable e5) {
                                    e3 = e5;
                                  }
                                }
                                throw wrapException(e3);
                              }
                              checkedRecord = record;
                            }
                            try {
                              recordCheckArgs = ReflectionBridge.args(recordCheckKey);
                            } catch (Throwable e3) {
                              e2 = e3;
                              break rethrowTwice;
                            }
                          }
                          try {
                            Method recordCheck = ReflectionBridge.method(-1100525165062792697L, key);
                            Registry2 recordTarget = checkedRecord;
                            Object[] recordCheckInput = recordCheckArgs;
                            boolean valid;
                            try {
                              // The record check receives only its derived key, and its Boolean
                              // decides whether the handler is reconnected.
                              valid = (Boolean) recordCheck.invoke(recordTarget, recordCheckInput);
                            } catch (InvocationTargetException e3) {
                              throw e3.getTargetException();
                            }
                            // A record that fails its check triggers one reconnect call on this
                            // instance with the split connect key, the model and the handler.
                            if (!valid) {
                              try {
                                Object[] connectArgs = ReflectionBridge.args(connectHigh, connectMid, (char) connectLow, model,
                                                                             handler);
                                Method connectMethod = ReflectionBridge.method(-1124856273070565198L, key);
                                try {
                                  connectMethod.invoke(this, connectArgs);
                                } catch (InvocationTargetException e3) {
                                  throw e3.getTargetException();
                                }
                                if (key >= 0L) {
                                  if (flags != null) {
                                    break nextHandler;
                                  }
                                  // This unlabelled break leaves the enclosing step loop, which
                                  // ends the whole pass: after one reconnect no further handlers
                                  // are examined, and the flow goes on to the release.
                                  break;
                                }
                                return;
                              } catch (Throwable e3) {
                                e1 = e3;
                                break rethrowOnce;
                              }
                            }
                            // A record that passes its check leaves the handler attached in its
                            // detached state and moves on.
                            break nextHandler;
                          } catch (Throwable e3) {
                            e2 = e3;
                          }
                        }
                        try {
                          throw wrapException(e2);
                        } catch (Throwable e3) {
                          e1 = e3;
                          break rethrowOnce;
                        }
                      }
                      // Moving to the next handler resets step to 0 so that hasNext is asked
                      // again.
                      try {
                        if (flags != null) {
                          break;
                        }
                        step = 0;
                        continue;
                      } catch (Throwable e2) {
                        e1 = e2;
                      }
                    }
                    throw wrapException(e1);
                  }
                  // No more handlers: the step loop ends and the flow goes on to the release.
                  break;
                }
                Object source = iterator;
                Object[] hasMoreArgs = ReflectionBridge.noArgs();
                Method hasMoreMethod = ReflectionBridge.method(-1111328458725329943L, key);
                try {
                  pending = hasMoreMethod.invoke(source, hasMoreArgs);
                  step = 1;
                  continue;
                } catch (InvocationTargetException e1) {
                  e = e1;
                }
                throw e.getTargetException();
              }
              break body;
            }
          }
        } catch (Throwable e) {
          // On any throwable from the body the same release call runs before the throwable is
          // rethrown, so the object read from this field is released on failure as on normal
          // completion.
          Object lock = ReflectionBridge.field(-1125085073762671880L, key).get(this);
          Object[] releaseArgs = ReflectionBridge.args(releaseKey);
          Method release = ReflectionBridge.method(-1096554614303891134L, key);
          try {
            release.invoke(lock, releaseArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          throw e;
        }
      }
      Object lock = ReflectionBridge.field(-1125085073762671880L, key).get(this);
      Object[] releaseArgs = ReflectionBridge.args(releaseKey);
      Method release = ReflectionBridge.method(-1096554614303891134L, key);
      try {
        // Normal completion: the release takes only its derived key and is the last action of the
        // method.
        release.invoke(lock, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void scheduleStartup(long key, boolean passive) {
    try {
      String[] flags = FlowState.get();
      // The deferred is captured once; both the isCompleted test and complete(false) act on this
      // same object.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      String[] guard = flags;
      schedule: {
        IllegalStateException e;
        IllegalStateException e1;
        rethrowTwice: {
          try {
            if (guard != null) {
              return;
            }
            // An active start skips the deferred handling and goes straight to scheduling.
            if (!passive) {
              break schedule;
            }
          } catch (IllegalStateException e2) {
            try {
              throw wrapException(e2);
            } catch (IllegalStateException e3) {
              e = e3;
              break rethrowTwice;
            }
          }
          CompletableDeferred deferred;
          checkDeferred: {
            try {
              try {
                deferred = isInitialStart;
                // A null deferred is tested only for a positive key; when it is null, the method
                // just schedules.
                if (key <= 0L || guard != null) {
                  break checkDeferred;
                }
              } catch (IllegalStateException e2) {
                e = e2;
                break rethrowTwice;
              }
              if (deferred == null) {
                break schedule;
              }
            } catch (IllegalStateException e2) {
              e1 = e2;
              throw wrapException(e1);
            }
            deferred = isInitialStart;
          }
          IllegalStateException e2;
          try {
            // A pending deferred is completed with false before scheduling. An already completed
            // deferred is left unchanged, so a passive call does not override an earlier outcome.
            boolean completed = deferred.isCompleted();
            if (guard != null || completed) {
              break schedule;
            }
          } catch (IllegalStateException e3) {
            try {
              throw wrapException(e3);
            } catch (IllegalStateException e4) {
              e2 = e4;
              throw wrapException(e2);
            }
          }
          try {
            isInitialStart.complete(false);
            break schedule;
          } catch (IllegalStateException e3) {
            e2 = e3;
          }
          throw wrapException(e2);
        }
        try {
          throw wrapException(e);
        } catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw wrapException(e1);
      }
      // initializeSession runs on the application executor rather than on the caller's thread, and
      // the lambda captures passive so the background run sees the same flag.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = ReflectionBridge.args((Runnable) () -> initializeSession(passive));
      Method execute = ReflectionBridge.method(-82049476421062635L, key);
      try {
        // The submitting method is resolved reflectively and invoked on the executor service with
        // the runnable as its only argument.
        execute.invoke(appExecutorService, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Predicate used by initializeSession. Any record that is not an EntryRecord is accepted, and
   * that includes null, since instanceof is false for null. For an EntryRecord the answer is a
   * check method on the record. Example: a plain Registry2 gives true without any reflective call.
   */
  private static boolean isSessionChannel(Registry2 record) {
    try {
      // Fixed key, because this static helper has no caller-supplied key.
      long key = 29742524730368L;
      long checkKey = key ^ 0x29201a80aea3L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      String[] flags = FlowState.get();
      IllegalStateException e;
      IllegalStateException e1;
      rethrowTwice: {
        boolean result;
        try {
          result = record instanceof EntryRecord;
          // With a non-null snapshot the instanceof result itself is returned, so a
          // non-EntryRecord gives false on that path.
          if (flags != null) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalStateException e2) {
          try {
            throw wrapException(e2);
          } catch (IllegalStateException e3) {
            e = e3;
            break rethrowTwice;
          }
        }
        try {
          try {
            EntryRecord entryRecord = (EntryRecord) record;
            Object[] checkArgs = ReflectionBridge.args(checkHigh, checkMid, (char) checkLow);
            Method check = ReflectionBridge.method(962152892124475555L, key);
            try {
              // The EntryRecord check receives the split check key, and its Boolean is returned as
              // the predicate's answer.
              result = (Boolean) check.invoke(entryRecord, checkArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (flags != null) {
              return result;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            break rethrowTwice;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalStateException e2) {
          e1 = e2;
          throw wrapException(e1);
        }
      }
      // The same identity rethrow chain as elsewhere: the first caught exception leaves unchanged.
      try {
        throw wrapException(e);
      } catch (IllegalStateException e2) {
        e1 = e2;
      }
      throw wrapException(e1);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs on the executor and first reports a start. A passive run then only calls the mute method
   * and ends. An active run reads the current link's record and tests it with isSessionChannel, a
   * Boolean query on the record, and a consent query; a failed test mutes and ends. Otherwise the
   * run filters, pings, calls the fail method if the ping is refused, and finishes with a release
   * call.
   */
  private void initializeSession(boolean passive) {
    try {
      // Fixed key, since the executor invokes this method without any caller key.
      long key = 1995001151542L;
      long reportKey = key ^ 0x372f60cd7e90L;
      long startKey = key ^ 0x56651340ce7bL;
      int startHigh = (int) (startKey >>> 32);
      int startMid = (int) (startKey << 32 >>> 48);
      int startLow = (int) (startKey << 48 >>> 48);
      long muteKey = key ^ 0x47e6ea861f74L;
      int muteHigh = (int) (muteKey >>> 32);
      int muteMid = (int) (muteKey << 32 >>> 48);
      int muteLow = (int) (muteKey << 48 >>> 48);
      long linkKey = key ^ 0x1a40b496cf5fL;
      long recordKey = key ^ 0x34cdf495521fL;
      int recordHigh = (int) (recordKey >>> 32);
      int recordMid = (int) (recordKey << 32 >>> 48);
      int recordLow = (int) (recordKey << 48 >>> 48);
      long disposedKey = key ^ 0x652662a8099cL;
      long linkModelKey = key ^ 0x60619f792c1fL;
      long modelIdKey = key ^ 0x5b35e09ae6f2L;
      long consentKey = key ^ 0x11be17b3e5d2L;
      long filterKey = key ^ 0x53d300c6be81L;
      long pingKey = key ^ 0x1cad7bb94776L;
      int pingHigh = (int) (pingKey >>> 32);
      int pingMid = (int) (pingKey << 32 >>> 48);
      int pingLow = (int) (pingKey << 48 >>> 48);
      long failKey = key ^ 0x4f71dd4402f9L;
      long releaseKey = key ^ 0x247e059423aL;
      String[] flags = FlowState.get();
      // Every step works on the object read from this one field id, which is read again before
      // each use rather than kept in a local.
      Object sender = ReflectionBridge.field(-4478610572275805374L, key).get(this);
      Object[] reportArgs = ReflectionBridge.args(reportKey);
      Method reportGetter = ReflectionBridge.method(-4510701716248553600L, key);
      Object report;
      try {
        report = reportGetter.invoke(sender, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = ReflectionBridge.args(startHigh, startMid, (char) startLow);
      Method startMethod = ReflectionBridge.method(-4510575236547136043L, key);
      String[] guard;
      try {
        // The start report goes to an object obtained from the field value, using the split start
        // key.
        startMethod.invoke(report, startArgs);
        guard = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      proceed: {
        started: {
          IllegalStateException e;
          try {
            if (guard != null) {
              break started;
            }
            try {
              // With no snapshot, a passive run calls the mute method with the split mute key; the
              // check below then ends the run.
              if (passive) {
                Object mutedOwner = ReflectionBridge.field(-4478610572275805374L, key).get(this);
                Object[] mutedArgs = ReflectionBridge.args(muteHigh, muteMid, (char) muteLow);
                Method mutedMethod = ReflectionBridge.method(-4510861268460545162L, key);
                try {
                  mutedMethod.invoke(mutedOwner, mutedArgs);
                  break started;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              // An active run leaves this block and continues to the record checks.
              break proceed;
            } catch (IllegalStateException e1) {
              e = e1;
            }
          } catch (IllegalStateException e1) {
            try {
              throw wrapException(e1);
            } catch (IllegalStateException e2) {
              e = e2;
            }
          }
          throw wrapException(e);
        }
        // With no snapshot, reaching this point means the passive mute has run and nothing further
        // happens.
        if (guard == null) {
          return;
        }
      }
      // Method reference to isSessionChannel, used both for the record test below and later as the
      // filter for the ping.
      Predicate predicate = (Predicate<Registry2>) RemoteSessionProxy::isSessionChannel;
      Object linkOwner = ReflectionBridge.field(-4478610572275805374L, key).get(this);
      Object[] linkArgs = ReflectionBridge.args(linkKey);
      Method linkGetter = ReflectionBridge.method(-4477622059823481621L, key);
      ModelView link;
      try {
        // The link comes from the field object, and the record is read from the link with the
        // split record key.
        link = (ModelView) linkGetter.invoke(linkOwner, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ModelView currentLink = link;
      Object[] recordArgs = ReflectionBridge.args(recordHigh, recordMid, (char) recordLow);
      Method recordGetter = ReflectionBridge.method(-4537870467732923101L, key);
      Registry2 record;
      try {
        record = (Registry2) recordGetter.invoke(currentLink, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BaseFeedbackSender feedback;
      released: {
        Throwable e;
        failed: {
          boolean accepted;
          verify: {
            ping: {
              mute: {
                IllegalStateException e1;
                muteFailed: {
                  muteNow: {
                    consent: {
                      IllegalStateException e2;
                      checkFailed: {
                        IllegalStateException e3;
                        checkFailedEarly: {
                          IllegalStateException e4;
                          try {
                            if (guard != null) {
                              break mute;
                            }
                            try {
                              // A null record goes straight to muting, which ends the run.
                              if (record != null) {
                                try {
                                  Object[] testArgs = ReflectionBridge.args(record);
                                  Method testMethod = ReflectionBridge.method(-4528161627382716590L, key);
                                  try {
                                    // The predicate's test method is invoked reflectively with the
                                    // record; a rejected record also mutes and ends.
                                    accepted = (Boolean) testMethod.invoke(predicate, testArgs);
                                  } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                  }
                                  if (guard == null) {
                                    try {
                                      if (accepted) {
                                        // For an accepted record, the result is replaced by a
                                        // Boolean query on the record itself, and that value
                                        // decides whether the consent query runs.
                                        Object[] disposedArgs = ReflectionBridge.args(disposedKey);
                                        Method disposedMethod = ReflectionBridge.method(-4539623688609928259L, key);
                                        try {
                                          accepted = (Boolean) disposedMethod.invoke(record, disposedArgs);
                                          break consent;
                                        } catch (InvocationTargetException e5) {
                                          throw e5.getTargetException();
                                        }
                                      }
                                      break muteNow;
                                    } catch (IllegalStateException e5) {
                                      e2 = e5;
                                      break checkFailed;
                                    }
                                  }
                                  break consent;
                                } catch (IllegalStateException e5) {
                                  e3 = e5;
                                  break checkFailedEarly;
                                }
                              }
                              break muteNow;
                            } catch (IllegalStateException e5) {
                              e4 = e5;
                            }
                          } catch (IllegalStateException e5) {
                            try {
                              throw wrapException(e5);
                            } catch (IllegalStateException e6) {
                              e4 = e6;
                            }
                          }
                          // The identity rethrow chain: each level catches the exception just
                          // rethrown and passes it outward unchanged.
                          try {
                            throw wrapException(e4);
                          } catch (IllegalStateException e5) {
                            e3 = e5;
                          }
                        }
                        try {
                          throw wrapException(e3);
                        } catch (IllegalStateException e4) {
                          e2 = e4;
                        }
                      }
                      throw wrapException(e2);
                    }
                    IllegalStateException e2;
                    pingCheckFailed: {
                      IllegalStateException e3;
                      try {
                        if (guard != null) {
                          break verify;
                        }
                        try {
                          // When the record's own query returned true, the consent service held by
                          // the field object is asked with three arguments: the link model's id,
                          // the record and the derived key. A refusal mutes and ends; approval
                          // goes on to the ping.
                          if (accepted) {
                            try {
                              Object consentOwner = ReflectionBridge.field(-4478610572275805374L, key).get(this);
                              Object consentService = ReflectionBridge.field(-4533486986962809615L, key).get(consentOwner);
                              Object[] linkModelArgs = ReflectionBridge.args(linkModelKey);
                              Method linkModelGetter = ReflectionBridge.method(-4537789393436548668L, key);
                              Object linkModel;
                              try {
                                linkModel = linkModelGetter.invoke(currentLink, linkModelArgs);
                              } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                              }
                              Object[] modelIdArgs = ReflectionBridge.args(modelIdKey);
                              Method modelIdGetter = ReflectionBridge.method(-4526765292783175924L, key);
                              Object modelId;
                              try {
                                modelId = modelIdGetter.invoke(linkModel, modelIdArgs);
                              } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                              }
                              Object[] consentArgs = ReflectionBridge.args(modelId, record, consentKey);
                              Method consentMethod = ReflectionBridge.method(-4504344782141869656L, key);
                              try {
                                accepted = (Boolean) consentMethod.invoke(consentService, consentArgs);
                              } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                              }
                              if (guard == null) {
                                try {
                                  if (!accepted) {
                                    break muteNow;
                                  }
                                  break ping;
                                } catch (IllegalStateException e4) {
                                  e1 = e4;
                                  break muteFailed;
                                }
                              }
                              break verify;
                            } catch (IllegalStateException e4) {
                              e2 = e4;
                              break pingCheckFailed;
                            }
                          }
                          // When the record's own query returned false, the consent query is
                          // skipped and the flow goes directly to the ping.
                          break ping;
                        } catch (IllegalStateException e4) {
                          e3 = e4;
                        }
                      } catch (IllegalStateException e4) {
                        try {
                          throw wrapException(e4);
                        } catch (IllegalStateException e5) {
                          e3 = e5;
                        }
                      }
                      try {
                        throw wrapException(e3);
                      } catch (IllegalStateException e4) {
                        e2 = e4;
                      }
                    }
                    try {
                      throw wrapException(e2);
                    } catch (IllegalStateException e3) {
                      e1 = e3;
                      break muteFailed;
                    }
                  }
                  try {
                    // Muting path shared by null, rejected and refused records; with no snapshot
                    // the run ends right after it.
                    Object muteOwner = ReflectionBridge.field(-4478610572275805374L, key).get(this);
                    Object[] muteArgs = ReflectionBridge.args(muteHigh, muteMid, (char) muteLow);
                    Method muteMethod = ReflectionBridge.method(-4510861268460545162L, key);
                    try {
                      muteMethod.invoke(muteOwner, muteArgs);
                      break mute;
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                  } catch (IllegalStateException e2) {
                    e1 = e2;
                  }
                }
                throw wrapException(e1);
              }
              if (guard == null) {
                return;
              }
            }
            try {
              try {
                // The ping step reads the field object again, and that same object receives the
                // release later.
                feedback = (BaseFeedbackSender) ReflectionBridge.field(-4478610572275805374L, key).get(this);
                if (guard != null) {
                  break released;
                }
                // The filter call passes false, the derived key and the predicate, so only entries
                // that isSessionChannel accepts can reach the ping.
                Object[] filterArgs = ReflectionBridge.args(false, filterKey, predicate);
                Method filterMethod = ReflectionBridge.method(-4533696951443577380L, key);
                BaseFeedbackSender filterTarget = feedback;
                Object filtered;
                try {
                  filtered = filterMethod.invoke(filterTarget, filterArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                Object[] pingArgs = ReflectionBridge.args(pingHigh, filtered, pingMid, (char) pingLow);
                Method pingMethod = ReflectionBridge.method(-4505534552304203781L, key);
                try {
                  // Static ping call with the split ping key around the filtered value; its
                  // Boolean becomes the final acceptance.
                  accepted = (Boolean) pingMethod.invoke(null, pingArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (IllegalStateException e1) {
                throw wrapException(e1);
              }
            } catch (Throwable e1) {
              e = e1;
              break failed;
            }
          }
          try {
            try {
              // A refused ping calls the fail method on the field object with its derived key.
              if (!accepted) {
                Object failOwner = ReflectionBridge.field(-4478610572275805374L, key).get(this);
                Object[] failArgs = ReflectionBridge.args(failKey);
                Method failMethod = ReflectionBridge.method(-4479218607994924720L, key);
                try {
                  failMethod.invoke(failOwner, failArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
            } catch (IllegalStateException e1) {
              throw wrapException(e1);
            }
          } catch (Throwable e1) {
            // Any throwable from the ping or fail steps is held while the release runs, and it is
            // rethrown afterwards.
            e = e1;
            break failed;
          }
          feedback = (BaseFeedbackSender) ReflectionBridge.field(-4478610572275805374L, key).get(this);
          break released;
        }
        Object releaseOwner = ReflectionBridge.field(-4478610572275805374L, key).get(this);
        // The release receives a second field of this instance together with the derived key.
        Object[] releaseArgs = ReflectionBridge.args(ReflectionBridge.field(-4483546338800235273L, key).get(this), releaseKey);
        Method releaseMethod = ReflectionBridge.method(-4508515699079381457L, key);
        try {
          releaseMethod.invoke(releaseOwner, releaseArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        // Rethrows the held throwable after the release, so the failure still reaches rethrow.
        throw e;
      }
      // Normal completion releases through the same object that was read just before leaving the
      // guarded block.
      Object[] releaseArgs = ReflectionBridge.args(ReflectionBridge.field(-4483546338800235273L, key).get(this), releaseKey);
      Method releaseMethod = ReflectionBridge.method(-4508515699079381457L, key);
      BaseFeedbackSender releaseTarget = feedback;
      try {
        releaseMethod.invoke(releaseTarget, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Identity function: it returns its argument. Every throw wrapException(e) therefore rethrows
   * the same exception object, which keeps its type and stack trace through the catch chains
   * above.
   */
  private static Throwable wrapException(Throwable e) {
    return e;
  }

  /**
   * Filled once by the static initializer; decode reads it by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded strings, allocated by the static initializer with one slot per table entry. A
   * null slot means the entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Sized for three entries; count advances once per chunk, so the packed data may hold at most
    // three chunks.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; each later length is read from the character right after the
    // previous chunk.
    char chunkLength = '*';
    // Starts one before the data because the loop increments it before the first substring.
    int offset = -1;
    outer:
    while (true) {
      offset++;
      // Chunk layout is a length character followed by that many characters; the first length is
      // the '*' constant, 42, so the first chunk spans positions 0 to 41.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      int salt = 58;
      int phase;
      // phase 0 transforms one character and phase 1 tests whether the chunk is finished; a chunk
      // of at most one character starts with the transform.
      if (charCount <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int saltCopy = salt;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] current = target;
            int currentIndex = targetIndex;
            int currentSalt = saltCopy;
            char ch = target[targetIndex];
            int mask;
            // The mask cycles with period seven over the position within the chunk, and each
            // character is XORed with salt XOR mask. For example position 8 uses the case-1 mask,
            // 125, giving a combined value of 58 XOR 125 = 71.
            switch (position % 7) {
              case 0:
                mask = 42;
                break;
              case 1:
                mask = 125;
                break;
              case 2:
                mask = 32;
                break;
              case 3:
                mask = 3;
                break;
              case 4:
                mask = 83;
                break;
              case 5:
                mask = 84;
                break;
              default:
                mask = 49;
                break;
            }
            current[currentIndex] = (char) (ch ^ (currentSalt ^ mask));
            position++;
            // salt is the constant 58, so this break is taken after every character and control
            // returns to the phase loop.
            if (salt != 0) {
              break;
            }
            saltCopy = salt;
            target = buffer;
            targetIndex = salt;
          }
          phase = 1;
          continue;
        }
        // Chunk done: the interned string is stored, the offset moves past the chunk, and if data
        // remains the next length character is read before the next pass.
        if (limit <= position) {
          String value = new String(buffer).intern();
          decoded[count++] = value;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // Once the data is consumed the table is published and an empty three-slot cache is
          // created for decode.
          encodedStrings = decoded;
          decodedStrings = new String[3];
          break outer;
        }
        phase = 0;
      }
    }
  }

  /**
   * Returns the table entry chosen by num and keyC, decoding it on first use and caching it. Later
   * calls with the same index return the cached string whatever keyB is.
   */
  private static String decode(int num, int keyB, int keyC) {
    // The index keeps only the low 16 bits of num, keyC and a fixed constant XORed together, so
    // callers must pick values that land within the three-slot table.
    int index = (num ^ keyC ^ 0xffff8102) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The seed is keyFor applied to the low byte of the entry's first character, taken before
      // any character is changed.
      int seed = keyFor(chars[0] & 0xff);
      int mixed;
      // evenKey is the low byte of keyB XOR keyC minus the seed, wrapped into 0..255. For example
      // a low byte of 10 and a seed of 20 give -10, corrected to 246.
      int evenKey = ((mixed = keyB ^ keyC) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses the second byte of the same XOR, with the same subtraction and wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character its key is rotated
      // right by three within eight bits and mixed with the decoded character, so each output
      // depends on all earlier ones at the same parity. Example: a key of 1 becomes 32 before that
      // XOR.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so later calls for this index skip the loop.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Fixed lookup from a byte value to the seed used by decode; inputs 0 to 254 have their own
   * cases, and 255 falls to the default.
   */
  private static int keyFor(int ch) {
    switch (ch) {
      case 0:
        return 254;
      case 1:
        return 228;
      case 2:
        return 247;
      case 3:
        return 99;
      case 4:
        return 136;
      case 5:
        return 104;
      case 6:
        return 112;
      case 7:
        return 238;
      case 8:
        return 235;
      case 9:
        return 215;
      case 10:
        return 209;
      case 11:
        return 24;
      case 12:
        return 110;
      case 13:
        return 88;
      case 14:
        return 133;
      case 15:
        return 185;
      case 16:
        return 32;
      case 17:
        return 124;
      case 18:
        return 49;
      case 19:
        return 9;
      case 20:
        return 46;
      case 21:
        return 19;
      case 22:
        return 205;
      case 23:
        return 28;
      case 24:
        return 67;
      case 25:
        return 66;
      case 26:
        return 44;
      case 27:
        return 145;
      case 28:
        return 180;
      case 29:
        return 166;
      case 30:
        return 128;
      case 31:
        return 14;
      case 32:
        return 206;
      case 33:
        return 249;
      case 34:
        return 33;
      case 35:
        return 37;
      case 36:
        return 127;
      case 37:
        return 71;
      case 38:
        return 94;
      case 39:
        return 197;
      case 40:
        return 199;
      case 41:
        return 114;
      case 42:
        return 121;
      case 43:
        return 239;
      case 44:
        return 141;
      case 45:
        return 147;
      case 46:
        return 65;
      case 47:
        return 167;
      case 48:
        return 144;
      case 49:
        return 252;
      case 50:
        return 69;
      case 51:
        return 195;
      case 52:
        return 20;
      case 53:
        return 108;
      case 54:
        return 232;
      case 55:
        return 165;
      case 56:
        return 138;
      case 57:
        return 106;
      case 58:
        return 76;
      case 59:
        return 151;
      case 60:
        return 242;
      case 61:
        return 201;
      case 62:
        return 107;
      case 63:
        return 200;
      case 64:
        return 31;
      case 65:
        return 198;
      case 66:
        return 55;
      case 67:
        return 3;
      case 68:
        return 154;
      case 69:
        return 125;
      case 70:
        return 98;
      case 71:
        return 12;
      case 72:
        return 130;
      case 73:
        return 40;
      case 74:
        return 246;
      case 75:
        return 89;
      case 76:
        return 160;
      case 77:
        return 47;
      case 78:
        return 227;
      case 79:
        return 240;
      case 80:
        return 54;
      case 81:
        return 80;
      case 82:
        return 84;
      case 83:
        return 139;
      case 84:
        return 41;
      case 85:
        return 161;
      case 86:
        return 231;
      case 87:
        return 223;
      case 88:
        return 225;
      case 89:
        return 122;
      case 90:
        return 222;
      case 91:
        return 56;
      case 92:
        return 176;
      case 93:
        return 16;
      case 94:
        return 26;
      case 95:
        return 81;
      case 96:
        return 79;
      case 97:
        return 25;
      case 98:
        return 202;
      case 99:
        return 131;
      case 100:
        return 38;
      case 101:
        return 129;
      case 102:
        return 100;
      case 103:
        return 230;
      case 104:
        return 6;
      case 105:
        return 221;
      case 106:
        return 36;
      case 107:
        return 96;
      case 108:
        return 8;
      case 109:
        return 137;
      case 110:
        return 90;
      case 111:
        return 187;
      case 112:
        return 86;
      case 113:
        return 192;
      case 114:
        return 95;
      case 115:
        return 1;
      case 116:
        return 212;
      case 117:
        return 119;
      case 118:
        return 109;
      case 119:
        return 210;
      case 120:
        return 237;
      case 121:
        return 58;
      case 122:
        return 27;
      case 123:
        return 92;
      case 124:
        return 155;
      case 125:
        return 2;
      case 126:
        return 123;
      case 127:
        return 22;
      case 128:
        return 59;
      case 129:
        return 244;
      case 130:
        return 111;
      case 131:
        return 229;
      case 132:
        return 13;
      case 133:
        return 191;
      case 134:
        return 11;
      case 135:
        return 115;
      case 136:
        return 253;
      case 137:
        return 30;
      case 138:
        return 4;
      case 139:
        return 184;
      case 140:
        return 190;
      case 141:
        return 203;
      case 142:
        return 53;
      case 143:
        return 179;
      case 144:
        return 102;
      case 145:
        return 217;
      case 146:
        return 72;
      case 147:
        return 243;
      case 148:
        return 148;
      case 149:
        return 97;
      case 150:
        return 120;
      case 151:
        return 208;
      case 152:
        return 234;
      case 153:
        return 177;
      case 154:
        return 18;
      case 155:
        return 224;
      case 156:
        return 143;
      case 157:
        return 83;
      case 158:
        return 164;
      case 159:
        return 163;
      case 160:
        return 194;
      case 161:
        return 78;
      case 162:
        return 251;
      case 163:
        return 134;
      case 164:
        return 93;
      case 165:
        return 57;
      case 166:
        return 135;
      case 167:
        return 196;
      case 168:
        return 73;
      case 169:
        return 169;
      case 170:
        return 162;
      case 171:
        return 236;
      case 172:
        return 220;
      case 173:
        return 216;
      case 174:
        return 17;
      case 175:
        return 29;
      case 176:
        return 250;
      case 177:
        return 182;
      case 178:
        return 183;
      case 179:
        return 211;
      case 180:
        return 62;
      case 181:
        return 146;
      case 182:
        return 70;
      case 183:
        return 157;
      case 184:
        return 174;
      case 185:
        return 15;
      case 186:
        return 255;
      case 187:
        return 168;
      case 188:
        return 60;
      case 189:
        return 118;
      case 190:
        return 175;
      case 191:
        return 150;
      case 192:
        return 178;
      case 193:
        return 91;
      case 194:
        return 43;
      case 195:
        return 218;
      case 196:
        return 10;
      case 197:
        return 103;
      case 198:
        return 45;
      case 199:
        return 204;
      case 200:
        return 214;
      case 201:
        return 159;
      case 202:
        return 23;
      case 203:
        return 82;
      case 204:
        return 219;
      case 205:
        return 51;
      case 206:
        return 61;
      case 207:
        return 140;
      case 208:
        return 34;
      case 209:
        return 226;
      case 210:
        return 188;
      case 211:
        return 74;
      case 212:
        return 68;
      case 213:
        return 241;
      case 214:
        return 213;
      case 215:
        return 152;
      case 216:
        return 156;
      case 217:
        return 48;
      case 218:
        return 0;
      case 219:
        return 116;
      case 220:
        return 181;
      case 221:
        return 113;
      case 222:
        return 158;
      case 223:
        return 153;
      case 224:
        return 186;
      case 225:
        return 172;
      case 226:
        return 132;
      case 227:
        return 105;
      case 228:
        return 101;
      case 229:
        return 245;
      case 230:
        return 35;
      case 231:
        return 75;
      case 232:
        return 7;
      case 233:
        return 142;
      case 234:
        return 117;
      case 235:
        return 126;
      case 236:
        return 21;
      case 237:
        return 42;
      case 238:
        return 52;
      case 239:
        return 5;
      case 240:
        return 77;
      case 241:
        return 248;
      case 242:
        return 233;
      case 243:
        return 64;
      case 244:
        return 193;
      case 245:
        return 189;
      case 246:
        return 207;
      case 247:
        return 63;
      case 248:
        return 87;
      case 249:
        return 171;
      case 250:
        return 149;
      case 251:
        return 39;
      case 252:
        return 173;
      case 253:
        return 50;
      case 254:
        return 170;
      default:
        return 85;
    }
  }

  /**
   * Throws the given throwable without wrapping. The unchecked cast to the type parameter is
   * erased at runtime, so checked exceptions pass through methods that do not declare them. The
   * RuntimeException return type is never produced; it only lets call sites write throw
   * rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
