/*
 * Keeps a latest value per field and a listener list per field, and turns publishing into
 * notification: publish stores a new Ref2 holder and, unless a comparison reports the old and new
 * values equal, calls each listener registered for that field. subscribe adds a listener, may
 * replay the current value, and returns a Promise that removes it again. query reads a field's
 * current value. subscribePair, mapSubscribe and combineSubscribe build derived listeners on top
 * of these calls. Every member access goes through ReflectionBridge lookups keyed by a numeric
 * constant and an id, and each reflective failure is unwrapped and rethrown unchecked.
 */
package com.intellij.ide.bridge;

import com.intellij.ide.common.Option;
import com.intellij.ide.common.consent.ConsentData;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

/**
 * Each instance owns its own two maps, but its methods reach those maps and one another only
 * through reflective calls, so the call chain between them does not show up as ordinary Java
 * calls.
 */
public class ModelBridge implements BannerModel {
  /**
   * Set once at construction; getModel returns the value read reflectively from this instance, not
   * this field directly.
   */
  private final @NotNull ConsentData model;
  /**
   * Per-field listener lists; subscribe supplies a CopyOnWriteArrayList factory for a field, so
   * publish can iterate a list while listeners are added or removed.
   */
  private final Map<StringTable<?>, List<Consumer<?>>> listeners;
  /**
   * Latest published value per field, wrapped in Ref2; a field with no holder has never been
   * published here.
   */
  private final Map<StringTable<?>, Ref2<?>> holders;
  /**
   * Shared by every instance; set at class load to an array of three null entries and replaced by
   * setHandlers.
   */
  private static Option[] handlers;

  static {
    setHandlers(new Option[3]);
  }

  /**
   * Both maps start empty, so until publish runs, query finds no holder and subscribe has nothing
   * to replay.
   */
  public ModelBridge(@NotNull long modelId, @NotNull ConsentData model) {
    listeners = new HashMap<>();
    holders = new HashMap<>();
    this.model = model;
  }

  @Override
  public @NotNull ConsentData getModel(long modelId) {
    // Reads the field resolved from the key and modelId on this instance; a failed lookup or
    // access is rethrown unchecked through sneakyThrow.
    try {
      // fields and methods are reached through ReflectionBridge lookups keyed by modelId
      return (ConsentData) ReflectionBridge.fieldOf(-9095348494976243818L, modelId).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Promise subscribe(StringTable field, long modelId, Consumer listener) {
    try {
      // Three steps follow: get the field's listener list using the CopyOnWriteArrayList factory,
      // append the listener to it, then read the field's current holder.
      Object listenerMap = ReflectionBridge.fieldOf(-4691115170965746041L, modelId).get(this);
      Object[] computeArgs = ReflectionBridge.args(field, (Function<StringTable, List>) key -> new CopyOnWriteArrayList<>());
      Method computeMethod = ReflectionBridge.methodOf(-4691403951911334400L, modelId);
      Object listenerList;
      try {
        listenerList = computeMethod.invoke(listenerMap, computeArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the target exception lets the map's or listener's own exception surface
        // instead of the reflective wrapper; the same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      List fieldListeners = (List) listenerList;
      Object[] addArgs = ReflectionBridge.args(listener);
      Method addMethod = ReflectionBridge.methodOf(-4874948646413645932L, modelId);
      try {
        addMethod.invoke(fieldListeners, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holderMap = ReflectionBridge.fieldOf(-4691569755570466217L, modelId).get(this);
      Object[] getArgs = ReflectionBridge.args(field);
      Method getMethod = ReflectionBridge.methodOf(-4858137109396800071L, modelId);
      Object holderValue;
      try {
        holderValue = getMethod.invoke(holderMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ref2 holder = (Ref2) holderValue;
      // The current value is replayed only when modelId is positive and a holder exists: with an
      // id of zero or below, or a field never published, the listener first hears from a later
      // publish.
      if (modelId > 0L && holder != null) {
        // The value read from the holder, which may be null, is passed to the new listener.
        Object[] acceptArgs = ReflectionBridge.args(ReflectionBridge.fieldOf(-4691497654636451210L, modelId).get(holder));
        Method acceptMethod = ReflectionBridge.methodOf(-4862966837986064791L, modelId);
        try {
          acceptMethod.invoke(listener, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The returned Promise removes this same listener from the captured list; its lookup uses a
      // fixed key instead of the modelId, so it works the same whatever id was given to subscribe.
      return () -> {
        try {
          long removeKey = 118265212408787L;
          Object[] removeArgs = ReflectionBridge.args(listener);
          Method removeMethod = ReflectionBridge.methodOf(-7937495637490788621L, removeKey);
          try {
            removeMethod.invoke(fieldListeners, removeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Promise subscribePair(int connectionId, StringTable guiId, StringTable description, short modelPart, int fieldIndex, Consumer listener) {
    try {
      // Packs the id: connectionId fills the top 32 bits, the low 16 bits of modelPart go to bits
      // 16 to 31, and the low 16 bits of fieldIndex go to bits 0 to 15. Example: connectionId 1,
      // modelPart 2, fieldIndex 3 gives 0x0000000100020003.
      final long modelId = (long) connectionId << 32 |
                           (long) modelPart << 48 >>> 32 |
                           (long) fieldIndex << 48 >>> 48;
      // Deriving the inner key by XOR with a constant maps each distinct modelId to a distinct
      // key.
      long subscribeKey = modelId ^ 0x30c207bb7d57L;

      // On a guiId change, the current description value is queried and the listener receives a
      // Pair of the new guiId value and that description value.
      Consumer guiIdListener = value -> {
        try {
          long lambdaKey = 46151222935936L;
          Object[] queryArgs = ReflectionBridge.args(lambdaKey ^ 0x79c07651b7a1L, description);
          Method queryMethod = ReflectionBridge.methodOf(-4337117554068922444L, lambdaKey);
          Object other;
          try {
            other = queryMethod.invoke(this, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionBridge.args(new Pair(value, other));
          Method acceptMethod = ReflectionBridge.methodOf(-4542877717651424738L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // Mirrors the guiId listener: a description change is paired with the queried guiId value,
      // so guiId stays first in every Pair the listener sees.
      Consumer descriptionListener = value -> {
        try {
          long lambdaKey = 76008556193934L;
          Object[] queryArgs = ReflectionBridge.args(lambdaKey ^ 0x151803939eafL, guiId);
          Method queryMethod = ReflectionBridge.methodOf(-1530913500759689542L, lambdaKey);
          Object other;
          try {
            other = queryMethod.invoke(this, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionBridge.args(new Pair(other, value));
          Method acceptMethod = ReflectionBridge.methodOf(-1586929459538472176L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };

      // The two inner subscriptions use the same lookup, guiId first and then description; an
      // exception from the second propagates after the first is registered, and p1 is not handed
      // to the caller.
      Object[] firstArgs = ReflectionBridge.args(guiId, subscribeKey, guiIdListener);
      Method firstMethod = ReflectionBridge.methodOf(-4402015083309168797L, modelId);
      Promise p1;
      try {
        p1 = (Promise) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(description, subscribeKey, descriptionListener);
      Method secondMethod = ReflectionBridge.methodOf(-4402015083309168797L, modelId);
      Promise p2;
      try {
        p2 = (Promise) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Disposal runs p1 and then p2; an exception from the first stops the second from running.
      return () -> {
        try {
          long disposeKey = 81827836564486L;
          Object[] firstDisposeArgs = ReflectionBridge.noArgs();
          Method firstDisposeMethod = ReflectionBridge.methodOf(-7560593056891445032L, disposeKey);
          try {
            firstDisposeMethod.invoke(p1, firstDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = ReflectionBridge.noArgs();
          Method secondDisposeMethod = ReflectionBridge.methodOf(-7560593056891445032L, disposeKey);
          try {
            secondDisposeMethod.invoke(p2, secondDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void publish(StringTable field, long modelId, Object value) {
    try {
      // The new Ref2 is stored before any comparison, and the holder it replaces is kept for the
      // check below.
      Object holderMap = ReflectionBridge.fieldOf(5202614375073604736L, modelId).get(this);
      Object[] putArgs = ReflectionBridge.args(field, new Ref2(value));
      Method putMethod = ReflectionBridge.methodOf(5365627685136141944L, modelId);
      Object previousValue;
      try {
        previousValue = putMethod.invoke(holderMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ref2 previous = (Ref2) previousValue;
      // Only a replaced holder is compared. The first publish for a field always notifies; a later
      // one returns early when the static comparison returns true for the old and new values.
      if (previous != null) {
        Object oldValue = ReflectionBridge.fieldOf(5202545575291722913L, modelId).get(previous);
        Object[] compareArgs = ReflectionBridge.args(oldValue, value);
        Method compareMethod = ReflectionBridge.methodOf(5374070599938810152L, modelId);
        boolean unchanged;
        try {
          unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The new holder is already stored, so an early return still replaces the Ref2 instance
        // and only skips the listeners.
        if (unchanged) {
          return;
        }
      }

      // The field and a fallback produced by a static no-argument call are passed to a lookup on
      // the listener map; the result is cast to List and each element is called with the new
      // value.
      Object listenerMap = ReflectionBridge.fieldOf(5202391515032189008L, modelId).get(this);
      Object[] fallbackArgs = ReflectionBridge.noArgs();
      Method fallbackMethod = ReflectionBridge.methodOf(5369349689659101397L, modelId);
      Object fallback;
      try {
        fallback = fallbackMethod.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionBridge.args(field, fallback);
      Method lookupMethod = ReflectionBridge.methodOf(5202780439414474755L, modelId);
      Object subscribers;
      try {
        subscribers = lookupMethod.invoke(listenerMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) subscribers).forEach((Consumer<Consumer>) listener -> {
        try {
          // Listeners are called in list order; an exception from one is rethrown unchecked and
          // ends the loop, so the listeners after it do not receive this value.
          long lambdaKey = 125989032077096L;
          Object[] acceptArgs = ReflectionBridge.args(value);
          Method acceptMethod = ReflectionBridge.methodOf(-6459235369003639626L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object query(long modelId, StringTable propName) {
    try {
      // The holder read for propName goes to a static wrapping call, is mapped through
      // Ref2::getValue, and the chain ends with a call given null, so the result comes from the
      // stored value when a holder exists.
      Object holderMap = ReflectionBridge.fieldOf(8444946733546297729L, modelId).get(this);
      Object[] getArgs = ReflectionBridge.args(propName);
      Method getMethod = ReflectionBridge.methodOf(8593473285685802607L, modelId);
      Object holder;
      try {
        holder = getMethod.invoke(holderMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionBridge.args((Ref2) holder);
      Method wrapMethod = ReflectionBridge.methodOf(8391922096035587792L, modelId);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<Ref2<Object>, Object>) Ref2::getValue);
      Method mapMethod = ReflectionBridge.methodOf(8392114857237324474L, modelId);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args(null);
      Method fallbackMethod = ReflectionBridge.methodOf(8445737227515279028L, modelId);
      try {
        return fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Promise mapSubscribe(long modelId, StringTable service, StringTable method, Function callback) {
    try {
      // Subscribes to the field named by method with a listener that applies callback to each
      // received value and publishes the result under service; the returned Promise is that one
      // inner subscription.
      Object[] subscribeArgs = ReflectionBridge.args(method, modelId ^ 0x4c3d9ba32ef9L, (Consumer<Object>) parameters -> {
        try {
          long lambdaKey = 138106595654414L;
          // The publish key comes from the fixed lambdaKey, not from the modelId passed to
          // mapSubscribe.
          long publishKey = lambdaKey ^ 0x31d85678702eL;
          Object[] applyArgs = ReflectionBridge.args(parameters);
          Method applyMethod = ReflectionBridge.methodOf(4232763306218094803L, lambdaKey);
          Object res;
          try {
            res = applyMethod.invoke(callback, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = ReflectionBridge.args(service, publishKey, res);
          Method publishMethod = ReflectionBridge.methodOf(4124949316762609073L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method subscribeMethod = ReflectionBridge.methodOf(-7978519929724185395L, modelId);
      try {
        return (Promise) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Promise combineSubscribe(StringTable field, int connectionId, StringTable method, StringTable secondaryField, BiFunction combiner, short modelPart, int fieldIndex) {
    try {
      // Same packing as in subscribePair: connectionId in the high 32 bits, and modelPart and
      // fieldIndex in the two low 16-bit halves.
      final long modelId = (long) connectionId << 32 |
                           (long) modelPart << 48 >>> 32 |
                           (long) fieldIndex << 48 >>> 48;
      long subscribeKey = modelId ^ 0x4431bf094e1fL;

      // A change in the field named by method queries the current secondaryField value, applies
      // combiner to the new value and that value, and publishes the result under field.
      Consumer primaryListener = param1 -> {
        try {
          long lambdaKey = 28758676150118L;
          long queryKey = lambdaKey ^ 0x4a1efbc36147L;
          long publishKey = lambdaKey ^ 0x5664c2465c46L;
          Object[] queryArgs = ReflectionBridge.args(queryKey, secondaryField);
          Method queryMethod = ReflectionBridge.methodOf(1524826153457453394L, lambdaKey);
          Object param2;
          try {
            param2 = queryMethod.invoke(this, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(param1, param2);
          Method applyMethod = ReflectionBridge.methodOf(1473374789080764778L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(combiner, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = ReflectionBridge.args(field, publishKey, result);
          Method publishMethod = ReflectionBridge.methodOf(1537596852652607961L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // A secondaryField change queries the current value for method and passes it first, so
      // combiner always takes the method value as its first argument and the secondaryField value
      // as its second.
      Consumer secondaryListener = param2 -> {
        try {
          long lambdaKey = 28513060683517L;
          long queryKey = lambdaKey ^ 0x49d7abb408dcL;
          long publishKey = lambdaKey ^ 0x55ad923135ddL;
          Object[] queryArgs = ReflectionBridge.args(queryKey, method);
          Method queryMethod = ReflectionBridge.methodOf(8985321754699882697L, lambdaKey);
          Object param1;
          try {
            param1 = queryMethod.invoke(this, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(param1, param2);
          Method applyMethod = ReflectionBridge.methodOf(9072916348217833713L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(combiner, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = ReflectionBridge.args(field, publishKey, result);
          Method publishMethod = ReflectionBridge.methodOf(8993028721810694210L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };

      // The method listener is registered before the secondaryField one; as in subscribePair, an
      // exception from the second call leaves the first registered and unreturned.
      Object[] firstArgs = ReflectionBridge.args(method, subscribeKey, primaryListener);
      Method firstMethod = ReflectionBridge.methodOf(-1035666932482690005L, modelId);
      Promise p1;
      try {
        p1 = (Promise) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(secondaryField, subscribeKey, secondaryListener);
      Method secondMethod = ReflectionBridge.methodOf(-1035666932482690005L, modelId);
      Promise p2;
      try {
        p2 = (Promise) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Disposal runs p1 and then p2, and stops at the first exception.
      return () -> {
        try {
          long disposeKey = 41668446190674L;
          Object[] firstDisposeArgs = ReflectionBridge.noArgs();
          Method firstDisposeMethod = ReflectionBridge.methodOf(-52056216427558772L, disposeKey);
          try {
            firstDisposeMethod.invoke(p1, firstDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = ReflectionBridge.noArgs();
          Method secondDisposeMethod = ReflectionBridge.methodOf(-52056216427558772L, disposeKey);
          try {
            secondDisposeMethod.invoke(p2, secondDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the array for all instances; the reference is stored as given, so later writes by the
   * caller to its entries are seen here.
   */
  public static void setHandlers(Option[] handlers) {
    ModelBridge.handlers = handlers;
  }

  /**
   * Returns the shared array itself, so a caller that writes its entries changes them for every
   * instance.
   */
  public static Option[] getHandlers() {
    return handlers;
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked Throwable leave methods that declare none; the
    // RuntimeException return type lets callers write throw sneakyThrow(t), although the method
    // never returns normally.
    throw (T) thrown;
  }
}
