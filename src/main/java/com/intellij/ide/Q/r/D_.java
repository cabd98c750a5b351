/*
 * Holds a source object, a list of handlers chosen when the object is built, and a current
 * handler, and exposes them and values derived from them through methods that take a long key.
 * Nearly every step is reflective: a Method obtained from i.d with a constant and the key is
 * invoked, and an InvocationTargetException is unwrapped so the caller sees the target's own
 * exception. The constructor builds four handlers from Ds, DJ, Dw and D3, narrows the list with
 * two Boolean values read from an object obtained from the source, and stores it. D(long, P,
 * boolean) later replaces the current handler, notifies the new one, and then calls one method on
 * the handler it replaced, chosen by that handler's class. Getters marked @NotNull pass an index
 * from 1 to 6 to a static reflective call on a null result, matching the result cases of the
 * private D(int); message text comes from a 14-entry table that the static initializer unpacks and
 * a(int, int, int) finishes decoding on first use.
 */
package com.intellij.ide.Q.r;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class D_ {
   /**
    * Table of 14 strings produced by the static initializer; each entry is still encoded and is
    * only turned into readable text by a(int, int, int), which reads it by index.
    */
   private static final String[] a;
   /**
    * Cache parallel to a with the same 14 slots; a slot stays null until a(int, int, int) first
    * decodes that index, and after that the cached interned string is returned without decoding
    * again.
    */
   private static final String[] b;
   /**
    * The source given to the constructor; the constructor throws before assigning it when the
    * argument is null, so a constructed instance never holds null here.
    */
   @NotNull private final com.intellij.ide.Q.B d;
   /**
    * Handler list assigned once, as the last step of the constructor, after both filtering passes
    * have run.
    */
   @NotNull private final Collection<com.intellij.ide.Q.P<?>> D;
   /**
    * Declared volatile, so a write from one thread is seen by later reads on other threads without
    * extra locking; it may hold null.
    */
   @Nullable private volatile com.intellij.ide.Q.P<?> Q;
   /**
    * Enclosing instance passed to the constructor; it is also handed to the Ds, DJ and Dw handlers
    * built there.
    */
   final x this$0;

   /**
    * Each per-call key below is the incoming key XORed with its own constant, and each is consumed
    * by exactly one constructor or reflective call, so the constants and their uses must stay
    * paired.
    */
   D_(@NotNull long key, @NotNull x outer, com.intellij.ide.Q.B source) {
      try {
         // The four handler keys go, in this order, to the constructors of Ds, DJ, Dw and D3 in
         // the argument array built further down.
         long firstHandlerKey = key ^ 0x262fa3d2ddd5L;
         long secondHandlerKey = key ^ 0x6e3a499e8af7L;
         long thirdHandlerKey = key ^ 0x504c2c80db53L;
         long fourthHandlerKey = key ^ 0x6929e3b27931L;
         long sourceKey = key ^ 0x4a7f93740fecL;
         long packedKey = key ^ 0x4751079b1b9fL;
         // Splits packedKey into its upper 32 bits, the next 16 bits and the lowest 16 bits, the
         // same (int, int, char) shape that Q(int, int, char) and D(int, int, char) reassemble
         // into one long.
         int packedHigh = (int) (packedKey >>> 32);
         int packedMiddle = (int) (packedKey << 32 >>> 48);
         int packedLow = (int) (packedKey << 48 >>> 48);
         long checkKey = key ^ 0x4f3071f1f8a5L;
         // Only whether this value is null matters below: it decides whether the labeled block
         // exits early and which filtering passes run.
         String[] checks = x.D();
         // D(0) falls into the default cases of that helper and always throws
         // IllegalArgumentException, so with a null source the constructor stops here and no field
         // is assigned.
         if (source == null) {
            D(0);
         }
         this$0 = outer;
         this.d = source;
         // Four newly built handlers, each given its own derived key, form the argument array; the
         // call is invoked with a null target, so the resolved method is static, and its result is
         // taken as the starting handler list.
         Object[] arguments = i.a(new Ds(source, firstHandlerKey, outer), new DJ(secondHandlerKey, outer, source),
               new Dw(thirdHandlerKey, source, outer), new D3(fourthHandlerKey, source));
         Method method = i.d(-4366922620329694182L, key);
         List handlers;
         try {
            handlers = (List) method.invoke(null, arguments);
         } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the invoked method instead of the reflection
            // wrapper, so the outer catch and rethrow hand the original failure to the caller;
            // every later catch of InvocationTargetException does the same.
            throw e.getTargetException();
         }
         // The labeled block computes enabled; leaving it early with break skips the first filter
         // and the second read, so the filter after the block then uses the first value.
         boolean enabled;
         checked: {
            try {
               // First reads an object from the source with sourceKey, then a Boolean from that
               // object using the three packed parts; a null Boolean would fail on unboxing with
               // NullPointerException.
               Object[] settingsArguments = i.a(sourceKey);
               Method settingsMethod = i.d(-4338410047988333421L, key);
               Object settings;
               try {
                  settings = settingsMethod.invoke(source, settingsArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] flagArguments = i.a(packedHigh, packedMiddle, (char) packedLow);
               Method flagMethod = i.d(-4367228464778874298L, key);
               try {
                  enabled = (Boolean) flagMethod.invoke(settings, flagArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // When checks is non-null the block ends here, carrying the first Boolean to the
               // filter that follows the block.
               if (checks != null) {
                  break checked;
               }
            } catch (IllegalArgumentException e) {
               // a(e) returns its argument unchanged, so the same IllegalArgumentException is
               // thrown again.
               throw a(e);
            }
            // When the first Boolean is false, the list goes through three chained reflective
            // calls: one with no arguments on the list, one taking the predicate, and one with no
            // arguments whose result is cast to List and replaces handlers.
            if (!enabled) {
               Object[] streamArguments = i.c();
               Method streamMethod = i.d(-4382153069388266043L, key);
               Object stream;
               try {
                  stream = streamMethod.invoke(handlers, streamArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // D(P) is the predicate here; when x.D() yields null inside it, it returns false
               // for Ds instances and true for every other handler.
               Object[] filterArguments = i.a((Predicate<com.intellij.ide.Q.P>) D_::D);
               Method filterMethod = i.d(-4381722302802007481L, key);
               Object filtered;
               try {
                  filtered = filterMethod.invoke(stream, filterArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] listArguments = i.c();
               Method listMethod = i.d(-4367318163482685566L, key);
               try {
                  handlers = (List) listMethod.invoke(filtered, listArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // A fresh object is read from the source again with the same sourceKey, and the second
            // Boolean is taken from it with checkKey as the single argument.
            Object[] settingsArguments = i.a(sourceKey);
            Method settingsMethod = i.d(-4338410047988333421L, key);
            Object settings;
            try {
               settings = settingsMethod.invoke(source, settingsArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] flagArguments = i.a(checkKey);
            Method flagMethod = i.d(-4367101239595459463L, key);
            try {
               enabled = (Boolean) flagMethod.invoke(settings, flagArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Runs the same three-call chain as the first pass, this time with Q(P), which returns
         // false for DJ instances when x.D() yields null inside it.
         if (!enabled) {
            Object[] streamArguments = i.c();
            Method streamMethod = i.d(-4382153069388266043L, key);
            Object stream;
            try {
               stream = streamMethod.invoke(handlers, streamArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Example with both Booleans false and checks null: starting from [Ds, DJ, Dw, D3],
            // the first pass leaves [DJ, Dw, D3] and this pass leaves [Dw, D3].
            Object[] filterArguments = i.a((Predicate<com.intellij.ide.Q.P>) D_::Q);
            Method filterMethod = i.d(-4381722302802007481L, key);
            Object filtered;
            try {
               filtered = filterMethod.invoke(stream, filterArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] listArguments = i.c();
            Method listMethod = i.d(-4367318163482685566L, key);
            try {
               handlers = (List) listMethod.invoke(filtered, listArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Stored only after both passes, so the field never holds a partly filtered list.
         D = handlers;
      } catch (Throwable thrown) {
         // rethrow throws the caught throwable unchanged, so checked exceptions from the invoked
         // targets reach the caller without being wrapped even though the constructor declares
         // none.
         throw rethrow(thrown);
      }
   }

   /**
    * Reads a holder through the accessor from i.c, invokes a method on it with resultKey and
    * returns the j it produces; the null check below runs only for a non-negative key, so with key
    * -1 a null result is returned as it is.
    */
   @NotNull
   public com.intellij.ide.Q.j D(long key) {
      try {
         long resultKey = key ^ 0x78141a1ce8c1L;
         try {
            Object holder = i.c(2616363891787746514L, key).get(this);
            Object[] arguments = i.a(resultKey);
            Method method = i.d(2659355134286586814L, key);
            com.intellij.ide.Q.j result;
            try {
               result = (com.intellij.ide.Q.j) method.invoke(holder, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
               // Passes index 1 to a static reflective call; indexes 1 to 6 in these getters match
               // the result cases of D(int), which format a message and throw
               // IllegalStateException.
               Object[] reportArguments = i.a(1);
               Method reportMethod = i.d(2616165804423256950L, key);
               try {
                  reportMethod.invoke(null, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public String Q(int high, int middle, char low) {
      try {
         // Rebuilds a 64-bit key from the three parts. Example: high 0x1234, middle 0xABCD and low
         // 0x5678 give 0x00001234_00000000, 0xABCD0000 and 0x5678, which OR to 0x00001234ABCD5678;
         // shifting middle left 48 first drops any sign bits of the int.
         long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
         long resultKey = key ^ 0x47f6e3dd2795L;
         long packedKey = key ^ 0x77096b8e68bdL;
         int packedHigh = (int) (packedKey >>> 32);
         int packedMiddle = (int) (packedKey << 32 >>> 48);
         int packedLow = (int) (packedKey << 48 >>> 48);
         try {
            Object[] arguments = i.a(resultKey);
            // The first reflective call runs on this with resultKey; its result is the target of
            // the second call, which gets the three parts split from packedKey and returns the
            // text.
            Method method = i.d(217177063554405052L, key);
            Object result;
            try {
               result = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] textArguments = i.a(packedHigh, packedMiddle, (char) packedLow);
            Method textMethod = i.d(232309261422240810L, key);
            String text;
            try {
               text = (String) textMethod.invoke(result, textArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The null check depends on low being above zero, so a call whose low part is 0
            // returns a null text without reporting index 2.
            if (low > '\0' && text == null) {
               Object[] reportArguments = i.a(2);
               Method reportMethod = i.d(277880702290181347L, key);
               try {
                  reportMethod.invoke(null, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return text;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same two-step lookup as Q(int, int, char), except the second call gets a single long textKey
    * instead of three split parts, and the null report uses index 3.
    */
   @NotNull
   public String D(int high, int middle, char low) {
      try {
         long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
         long resultKey = key ^ 0x642943e502b9L;
         long textKey = key ^ 0x6abb462d01cfL;
         try {
            Object[] arguments = i.a(resultKey);
            Method method = i.d(2751614421607249808L, key);
            Object result;
            try {
               result = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] textArguments = i.a(textKey);
            Method textMethod = i.d(2742836748389224497L, key);
            String text;
            try {
               text = (String) textMethod.invoke(result, textArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Here the guard is middle above zero, so a middle part of 0 or a negative int skips
            // reporting a null text.
            if (middle > 0 && text == null) {
               Object[] reportArguments = i.a(3);
               Method reportMethod = i.d(2807740214683441615L, key);
               try {
                  reportMethod.invoke(null, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return text;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Obtains an intermediate object through a reflective call on this with resultKey, then a Date
    * from that object using the three parts split from packedKey.
    */
   @NotNull
   public Date D_3(long key) {
      try {
         long resultKey = key ^ 0x6e79983675b6L;
         long packedKey = key ^ 0x3ce3e48d1ddL;
         int packedHigh = (int) (packedKey >>> 32);
         int packedMiddle = (int) (packedKey << 32 >>> 48);
         int packedLow = (int) (packedKey << 48 >>> 48);
         try {
            Object[] arguments = i.a(resultKey);
            Method method = i.d(-2291706306977333659L, key);
            Object result;
            try {
               result = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] dateArguments = i.a(packedHigh, packedMiddle, (char) packedLow);
            Method dateMethod = i.d(-2265931371615657938L, key);
            Date date;
            try {
               date = (Date) dateMethod.invoke(result, dateArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The guard is strictly key above zero, so key 0 also returns a null Date without
            // reporting index 4, unlike the getters guarded by key >= 0.
            if (key > 0L && date == null) {
               Object[] reportArguments = i.a(4);
               Method reportMethod = i.d(-2266967434154221646L, key);
               try {
                  reportMethod.invoke(null, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return date;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Reads a value directly through the accessor from i.c on this, with no intermediate call; a
    * null is reported with index 5 only for a non-negative key.
    */
   @NotNull
   public com.intellij.ide.Q.B D_4(long key) {
      try {
         try {
            com.intellij.ide.Q.B value = (com.intellij.ide.Q.B) i.c(-7692923661184172640L, key).get(this);
            if (key >= 0L && value == null) {
               Object[] reportArguments = i.a(5);
               Method reportMethod = i.d(-7693147238676190716L, key);
               try {
                  reportMethod.invoke(null, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Fetches a handler through a reflective call on this, then returns the D produced by a second
    * call on that handler; the result may be null.
    */
   @Nullable
   public com.intellij.D.r.D D_5(long key) {
      try {
         long handlerKey = key ^ 0x5df83102de02L;
         String[] checks = x.D();
         Object[] arguments = i.a(handlerKey);
         Method method = i.d(-1322002207819615018L, key);
         com.intellij.ide.Q.P handler;
         try {
            handler = (com.intellij.ide.Q.P) method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The argument array of the final call starts as checks itself, a String array used as
         // the varargs array; for a non-negative key it is replaced by i.c() before that call.
         Object[] stateArguments = checks;
         if (key >= 0L) {
            try {
               // For a non-negative key with checks null, a null handler returns null at once
               // instead of invoking a method on a null target.
               if (checks == null && handler == null) {
                  return null;
               }
            } catch (IllegalArgumentException e) {
               throw a(e);
            }
            stateArguments = i.c();
         }
         Method stateMethod = i.d(-1308019127930456432L, key);
         try {
            return (com.intellij.D.r.D) stateMethod.invoke(handler, stateArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Nullable
   public com.intellij.ide.Q.P D_6(long key) {
      try {
         return (com.intellij.ide.Q.P) i.c(3681729453925028502L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Stores the new handler, passes the change on to it and then to the handler it replaces.
   public void D(@Nullable long key, @Nullable com.intellij.ide.Q.P handler, boolean notifyHandler) {
      try {
         // resetKey and otherResetKey are built with the same constant and hold the same value;
         // resetKey goes to the Dw branch, otherResetKey to the DJ and D3 branches.
         long notifyKey = key ^ 0x43d9ddbb7676L;
         long reporterKey = key ^ 0x3ebf97be2e89L;
         long subjectKey = key ^ 0x7271c458b31L;
         long reportKey = key ^ 0x72abb9a171d6L;
         long previousKey = key ^ 0x66ca2cb14bdL;
         long resetKey = key ^ 0x5b0747f6b321L;
         long otherResetKey = key ^ 0x5b0747f6b321L;
         String[] checks = x.D();
         // Reads the current value before overwriting it through the same accessor constant, so
         // previous is exactly the handler being replaced; swapping these two lines would make
         // previous equal the new handler.
         com.intellij.ide.Q.P previous = (com.intellij.ide.Q.P) i.c(-5800877215208648975L, key).get(this);
         i.c(-5800877215208648975L, key).set(this, handler);
         boolean notifying = notifyHandler;
         // When checks is null and notifyHandler is true, a negative key returns right after
         // storing, skipping notification and the call on the old handler; otherwise notification
         // happens only if the new handler is an n. A false notifyHandler skips notification.
         if (checks == null && notifying) {
            if (key < 0L) {
               return;
            }
            notifying = handler instanceof com.intellij.ide.Q.n;
         }
         // Obtains a state from the new handler with no arguments, then passes notifyKey and that
         // state to the handler viewed as an n.
         if (notifying) {
            Object[] stateArguments = i.c();
            Method stateMethod = i.d(-5783286069435517707L, key);
            com.intellij.D.r.D state;
            try {
               state = (com.intellij.D.r.D) stateMethod.invoke(handler, stateArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            try {
               com.intellij.ide.Q.n listener = (com.intellij.ide.Q.n) handler;
               Object[] notifyArguments = i.a(notifyKey, state);
               Method notifyMethod = i.d(-5800657561956296086L, key);
               try {
                  notifyMethod.invoke(listener, notifyArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Db failure) {
               // Only Db is caught here; the failure is logged and reported and then swallowed, so
               // the method goes on to the call on the previous handler as if notification had
               // succeeded.
               Logger logger = (Logger) i.c(-5780501772723967900L, key).get(null);
               String message = failure.getMessage();
               // With checks null, a Db carrying no message gets a decoded default text; with
               // checks non-null the message stays as returned, so a null prints as "null" in the
               // concatenation.
               if (checks == null) {
                  if (message == null) {
                     message = a(2042463810 - (char) -31288, 2042463810 - 4900, (int) key);
                  } else {
                     message = failure.getMessage();
                  }
               }
               logger.error(a(2042463810 - (char) -31289, 2042463810 - 23789, (int) key) + message, failure);
               // The report goes through three reflective calls: one on a holder read from this
               // yields a reporter, one on this yields the subject, and the last passes subject,
               // failure and reportKey to the reporter.
               Object reporterHolder = i.c(-5800764103466685959L, key).get(this);
               Object[] reporterArguments = i.a(reporterKey);
               Method reporterMethod = i.d(-5765528831395542727L, key);
               Object reporter;
               try {
                  reporter = reporterMethod.invoke(reporterHolder, reporterArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] subjectArguments = i.a(subjectKey);
               Method subjectMethod = i.d(-5789428231360905704L, key);
               Object subject;
               try {
                  subject = subjectMethod.invoke(this, subjectArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] reportArguments = i.a(subject, failure, reportKey);
               Method reportMethod = i.d(-5801108685994992633L, key);
               try {
                  reportMethod.invoke(reporter, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }
         // Re-setting the same handler, compared by identity, ends here for a positive key with
         // checks null, so the old handler is not called when nothing changed.
         if (key > 0L && checks == null && previous == handler) {
            return;
         }
         // The handler being replaced is tested in the order DD, Dw, DJ, D3, and each match calls
         // one method and returns, so at most one call is made; a null previous fails every
         // instanceof and nothing is called.
         boolean matched = previous instanceof DD;
         // Example with a positive key and checks null: if previous is a Dw, the DD test fails,
         // matched becomes true from the Dw test, the next block invokes its method with null and
         // resetKey and returns, and DJ and D3 are never tested.
         if (key >= 0L && checks == null) {
            if (matched) {
               DD previousHandler = (DD) previous;
               Object[] arguments = i.a(previousKey);
               Method method = i.d(-5828129755500110495L, key);
               try {
                  method.invoke(previousHandler, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            matched = previous instanceof Dw;
         }
         if (key > 0L && checks == null) {
            if (matched) {
               Dw previousHandler = (Dw) previous;
               Object[] arguments = i.a(null, resetKey);
               Method method = i.d(-5778452477747232059L, key);
               try {
                  method.invoke(previousHandler, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            matched = previous instanceof DJ;
         }
         // The DJ branch and the D3 branch below resolve the same method constant and pass the
         // same null and otherResetKey arguments.
         if (checks == null) {
            if (matched) {
               DJ previousHandler = (DJ) previous;
               Object[] arguments = i.a(null, otherResetKey);
               Method method = i.d(-5778218385613826890L, key);
               try {
                  method.invoke(previousHandler, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            // With checks null and a negative key, reaching this point returns without testing for
            // D3.
            if (key < 0L) {
               return;
            }
            matched = previous instanceof D3;
         }
         // Reached only when no earlier branch matched; a previous handler that is none of the
         // four types causes no call.
         if (!matched) {
            return;
         }
         D3 previousHandler = (D3) previous;
         Object[] arguments = i.a(null, otherResetKey);
         Method method = i.d(-5778218385613826890L, key);
         try {
            method.invoke(previousHandler, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Reads a Collection through the accessor and reports a null with index 6 for a non-negative
    * key.
    */
   @NotNull
   public Collection D_7(long key) {
      try {
         try {
            Collection handlers = (Collection) i.c(-7538526400791004933L, key).get(this);
            if (key >= 0L && handlers == null) {
               Object[] reportArguments = i.a(6);
               Method reportMethod = i.d(-7538885703568086952L, key);
               try {
                  reportMethod.invoke(null, reportArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return handlers;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns the first handler from a reflectively fetched collection whose runtime class is type
    * or a subclass, cast by type.cast, or null once the iterator is exhausted.
    */
   public com.intellij.ide.Q.P D(long key, Class type) {
      try {
         long handlersKey = key ^ 0x620294d78805L;
         String[] checks = x.D();
         Object[] arguments = i.a(handlersKey);
         Method method = i.d(2286965153727590475L, key);
         Object handlers;
         try {
            handlers = method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The no-argument call on the collection is cast to Iterator; inside the loop, one
         // no-argument call yields a Boolean that ends the scan when false and another yields the
         // next element.
         Object[] iteratorArguments = i.c();
         Method iteratorMethod = i.d(2286009633326965835L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArguments = i.c();
            Method hasNextMethod = i.d(2271734956260138236L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               return null;
            }
            Object[] nextArguments = i.c();
            Method nextMethod = i.d(2285881017208088453L, key);
            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            com.intellij.ide.Q.P handler = (com.intellij.ide.Q.P) next;
            try {
               // For a non-negative key with checks null, elements not assignable to type are
               // skipped. Example: type Dw over [Ds, Dw, D3] skips Ds and returns the Dw; with
               // type DD none match and the method returns null.
               if (key < 0L) {
                  return (com.intellij.ide.Q.P) (Object) type;
               }
               if (checks == null && !type.isAssignableFrom(handler.getClass())) {
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw a(e);
            }
            // With checks non-null the skip test does not run, so the first element is handed to
            // type.cast whatever its class.
            return (com.intellij.ide.Q.P) type.cast(handler);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Filter for the constructor's second pass: when x.D() yields null, it keeps every handler that
    * is not a DJ; otherwise it keeps only DJ instances.
    */
   private static boolean Q(com.intellij.ide.Q.P handler) {
      try {
         long key = 69043021515484L;
         String[] checks = x.D();
         try {
            boolean matches = handler instanceof DJ;
            if (checks == null) {
               matches = !matches;
            }
            return matches;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Filter for the constructor's first pass: when x.D() yields null, it keeps every handler that
    * is not a Ds; otherwise it keeps only Ds instances.
    */
   private static boolean D(com.intellij.ide.Q.P handler) {
      try {
         long key = 17917494972870L;
         String[] checks = x.D();
         try {
            boolean matches = handler instanceof Ds;
            if (checks == null) {
               matches = !matches;
            }
            return matches;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws for a null that breaks a @NotNull contract: 0 is the constructor's argument, 1 to 6 are results.
   private static void D(int index) {
      try {
         long key = 62783460672740L;
         String[] checks = x.D();
         String format;
         try {
            // Indexes 1 to 6 share one format string and every other index, 0 included, gets the
            // other, so callers must use these values to get the matching message.
            switch (index) {
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
                  format = a(371190240 + (char) -16322, 371190240 + (char) -13592, (int) key);
                  break;
               default:
                  format = a(371190240 + (char) -16321, 371190240 + (char) -13754, (int) key);
                  break;
            }
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
         // With checks null, the argument array has two slots for the result cases and three for
         // the argument case, matching the placeholders the two formats need.
         int size = index;
         if (checks == null) {
            switch (index) {
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
                  size = 2;
                  break;
               default:
                  size = 3;
                  break;
            }
         }
         // The first slot holds a text that differs between the two groups, so result and argument
         // failures are described differently.
         Object[] arguments = new Object[size];
         if (checks == null) {
            switch (index) {
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
                  arguments[0] = a(371190240 + (char) -16328, -371190240 + -(char) -23856, (int) key);
                  break;
               default:
                  arguments[0] = a(371190240 + (char) -16327, 371190240 + (char) -402, (int) key);
                  break;
            }
         }
         // Each case assigns and then breaks when checks is null, so exactly one second slot is
         // filled; default sits first and covers index 0 and any index outside 1 to 6, while each
         // result index gets its own text.
         switch (index) {
            default:
               arguments[1] = a(371190240 + (char) -16325, 371190240 + (char) -2742, (int) key);
               if (checks == null) {
                  break;
               }
            case 1:
               arguments[1] = a(371190240 + (char) -16326, 371190240 + (char) -10355, (int) key);
               if (checks == null) {
                  break;
               }
            case 2:
               arguments[1] = a(371190240 + (char) -16331, 371190240 + (char) -9746, (int) key);
               if (checks == null) {
                  break;
               }
            case 3:
               arguments[1] = a(371190240 + (char) -16332, -371190240 + -(char) -8480, (int) key);
               if (checks == null) {
                  break;
               }
            case 4:
               arguments[1] = a(371190240 + (char) -16329, -371190240 + -(char) -5726, (int) key);
               if (checks == null) {
                  break;
               }
            case 5:
               arguments[1] = a(371190240 + (char) -16330, -371190240 + -(char) -22257, (int) key);
               if (checks == null) {
                  break;
               }
            case 6:
               arguments[1] = a(371190240 + (char) -16335, -371190240 + -(char) -3493, (int) key);
               break;
         }
         // Only the argument group fills a third slot, which exists only because that group's
         // array was sized to three.
         switch (index) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
               break;
            default:
               arguments[2] = a(371190240 + (char) -16336, 371190240 + (char) -16787, (int) key);
               break;
         }
         RuntimeException failure;
         try {
            // String.format reports a bad pattern with a subclass of IllegalArgumentException, so
            // a formatting failure is caught and thrown again unchanged through a(e) instead of
            // the intended exception.
            String message = String.format(format, arguments);
            switch (index) {
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
                  failure = new IllegalStateException(message);
                  break;
               default:
                  failure = new IllegalArgumentException(message);
                  break;
            }
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
         // Thrown outside the inner try so the built exception is not caught by the
         // IllegalArgumentException handler; the outer catch passes it on unchanged through
         // rethrow.
         throw failure;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns its argument as it is; callers write throw a(e) so that the very same exception
    * object is thrown again.
    */
   private static Exception a(Exception e) {
      return e;
   }

   // Decodes one entry of the string table once and caches it.
   private static String a(int id, int seed, int salt) {
      // Only the low 16 bits pick the slot, and with 14 slots just the results 0 to 13 are valid;
      // a larger value throws ArrayIndexOutOfBoundsException. Example: id ^ salt = 0x0000AEFC
      // XORed with 0xffffaef9 gives 0xFFFF0005, masked to slot 5.
      int index = (id ^ salt ^ 0xffffaef9) & 0xffff;
      // Decoding produces the same text every time for a slot, and intern() returns one shared
      // instance for equal strings, so if two threads decode a slot at once both store the same
      // object.
      if (b[index] == null) {
         char[] chars = a[index].toCharArray();
         int offset;
         // The low byte of the entry's first char selects an offset from a table that covers all
         // 256 values, with 255 falling to the default case.
         switch (chars[0] & 0xff) {
            case 0:
               offset = 144;
               break;
            case 1:
               offset = 10;
               break;
            case 2:
               offset = 182;
               break;
            case 3:
               offset = 49;
               break;
            case 4:
               offset = 27;
               break;
            case 5:
               offset = 83;
               break;
            case 6:
               offset = 223;
               break;
            case 7:
               offset = 149;
               break;
            case 8:
               offset = 194;
               break;
            case 9:
               offset = 246;
               break;
            case 10:
               offset = 176;
               break;
            case 11:
               offset = 104;
               break;
            case 12:
               offset = 236;
               break;
            case 13:
               offset = 142;
               break;
            case 14:
               offset = 38;
               break;
            case 15:
               offset = 190;
               break;
            case 16:
               offset = 197;
               break;
            case 17:
               offset = 4;
               break;
            case 18:
               offset = 64;
               break;
            case 19:
               offset = 20;
               break;
            case 20:
               offset = 56;
               break;
            case 21:
               offset = 154;
               break;
            case 22:
               offset = 0;
               break;
            case 23:
               offset = 167;
               break;
            case 24:
               offset = 5;
               break;
            case 25:
               offset = 8;
               break;
            case 26:
               offset = 163;
               break;
            case 27:
               offset = 80;
               break;
            case 28:
               offset = 211;
               break;
            case 29:
               offset = 131;
               break;
            case 30:
               offset = 124;
               break;
            case 31:
               offset = 148;
               break;
            case 32:
               offset = 253;
               break;
            case 33:
               offset = 178;
               break;
            case 34:
               offset = 12;
               break;
            case 35:
               offset = 89;
               break;
            case 36:
               offset = 166;
               break;
            case 37:
               offset = 39;
               break;
            case 38:
               offset = 108;
               break;
            case 39:
               offset = 41;
               break;
            case 40:
               offset = 169;
               break;
            case 41:
               offset = 251;
               break;
            case 42:
               offset = 220;
               break;
            case 43:
               offset = 145;
               break;
            case 44:
               offset = 94;
               break;
            case 45:
               offset = 13;
               break;
            case 46:
               offset = 72;
               break;
            case 47:
               offset = 242;
               break;
            case 48:
               offset = 128;
               break;
            case 49:
               offset = 162;
               break;
            case 50:
               offset = 161;
               break;
            case 51:
               offset = 30;
               break;
            case 52:
               offset = 46;
               break;
            case 53:
               offset = 170;
               break;
            case 54:
               offset = 237;
               break;
            case 55:
               offset = 61;
               break;
            case 56:
               offset = 227;
               break;
            case 57:
               offset = 206;
               break;
            case 58:
               offset = 115;
               break;
            case 59:
               offset = 122;
               break;
            case 60:
               offset = 232;
               break;
            case 61:
               offset = 92;
               break;
            case 62:
               offset = 84;
               break;
            case 63:
               offset = 241;
               break;
            case 64:
               offset = 3;
               break;
            case 65:
               offset = 34;
               break;
            case 66:
               offset = 42;
               break;
            case 67:
               offset = 133;
               break;
            case 68:
               offset = 244;
               break;
            case 69:
               offset = 249;
               break;
            case 70:
               offset = 226;
               break;
            case 71:
               offset = 57;
               break;
            case 72:
               offset = 25;
               break;
            case 73:
               offset = 177;
               break;
            case 74:
               offset = 9;
               break;
            case 75:
               offset = 164;
               break;
            case 76:
               offset = 85;
               break;
            case 77:
               offset = 243;
               break;
            case 78:
               offset = 2;
               break;
            case 79:
               offset = 192;
               break;
            case 80:
               offset = 11;
               break;
            case 81:
               offset = 239;
               break;
            case 82:
               offset = 82;
               break;
            case 83:
               offset = 106;
               break;
            case 84:
               offset = 28;
               break;
            case 85:
               offset = 248;
               break;
            case 86:
               offset = 73;
               break;
            case 87:
               offset = 187;
               break;
            case 88:
               offset = 16;
               break;
            case 89:
               offset = 202;
               break;
            case 90:
               offset = 245;
               break;
            case 91:
               offset = 71;
               break;
            case 92:
               offset = 78;
               break;
            case 93:
               offset = 111;
               break;
            case 94:
               offset = 196;
               break;
            case 95:
               offset = 66;
               break;
            case 96:
               offset = 127;
               break;
            case 97:
               offset = 188;
               break;
            case 98:
               offset = 250;
               break;
            case 99:
               offset = 75;
               break;
            case 100:
               offset = 107;
               break;
            case 101:
               offset = 180;
               break;
            case 102:
               offset = 63;
               break;
            case 103:
               offset = 40;
               break;
            case 104:
               offset = 221;
               break;
            case 105:
               offset = 135;
               break;
            case 106:
               offset = 91;
               break;
            case 107:
               offset = 203;
               break;
            case 108:
               offset = 233;
               break;
            case 109:
               offset = 132;
               break;
            case 110:
               offset = 87;
               break;
            case 111:
               offset = 141;
               break;
            case 112:
               offset = 37;
               break;
            case 113:
               offset = 186;
               break;
            case 114:
               offset = 43;
               break;
            case 115:
               offset = 185;
               break;
            case 116:
               offset = 130;
               break;
            case 117:
               offset = 113;
               break;
            case 118:
               offset = 96;
               break;
            case 119:
               offset = 100;
               break;
            case 120:
               offset = 62;
               break;
            case 121:
               offset = 204;
               break;
            case 122:
               offset = 103;
               break;
            case 123:
               offset = 174;
               break;
            case 124:
               offset = 238;
               break;
            case 125:
               offset = 139;
               break;
            case 126:
               offset = 159;
               break;
            case 127:
               offset = 118;
               break;
            case 128:
               offset = 74;
               break;
            case 129:
               offset = 175;
               break;
            case 130:
               offset = 31;
               break;
            case 131:
               offset = 17;
               break;
            case 132:
               offset = 231;
               break;
            case 133:
               offset = 86;
               break;
            case 134:
               offset = 217;
               break;
            case 135:
               offset = 171;
               break;
            case 136:
               offset = 81;
               break;
            case 137:
               offset = 215;
               break;
            case 138:
               offset = 26;
               break;
            case 139:
               offset = 252;
               break;
            case 140:
               offset = 109;
               break;
            case 141:
               offset = 254;
               break;
            case 142:
               offset = 51;
               break;
            case 143:
               offset = 116;
               break;
            case 144:
               offset = 35;
               break;
            case 145:
               offset = 36;
               break;
            case 146:
               offset = 123;
               break;
            case 147:
               offset = 199;
               break;
            case 148:
               offset = 44;
               break;
            case 149:
               offset = 77;
               break;
            case 150:
               offset = 191;
               break;
            case 151:
               offset = 79;
               break;
            case 152:
               offset = 138;
               break;
            case 153:
               offset = 213;
               break;
            case 154:
               offset = 120;
               break;
            case 155:
               offset = 54;
               break;
            case 156:
               offset = 90;
               break;
            case 157:
               offset = 50;
               break;
            case 158:
               offset = 98;
               break;
            case 159:
               offset = 216;
               break;
            case 160:
               offset = 222;
               break;
            case 161:
               offset = 158;
               break;
            case 162:
               offset = 183;
               break;
            case 163:
               offset = 93;
               break;
            case 164:
               offset = 23;
               break;
            case 165:
               offset = 195;
               break;
            case 166:
               offset = 184;
               break;
            case 167:
               offset = 65;
               break;
            case 168:
               offset = 172;
               break;
            case 169:
               offset = 102;
               break;
            case 170:
               offset = 21;
               break;
            case 171:
               offset = 7;
               break;
            case 172:
               offset = 134;
               break;
            case 173:
               offset = 33;
               break;
            case 174:
               offset = 105;
               break;
            case 175:
               offset = 173;
               break;
            case 176:
               offset = 6;
               break;
            case 177:
               offset = 55;
               break;
            case 178:
               offset = 207;
               break;
            case 179:
               offset = 147;
               break;
            case 180:
               offset = 126;
               break;
            case 181:
               offset = 112;
               break;
            case 182:
               offset = 137;
               break;
            case 183:
               offset = 209;
               break;
            case 184:
               offset = 70;
               break;
            case 185:
               offset = 29;
               break;
            case 186:
               offset = 129;
               break;
            case 187:
               offset = 22;
               break;
            case 188:
               offset = 156;
               break;
            case 189:
               offset = 19;
               break;
            case 190:
               offset = 205;
               break;
            case 191:
               offset = 228;
               break;
            case 192:
               offset = 47;
               break;
            case 193:
               offset = 59;
               break;
            case 194:
               offset = 58;
               break;
            case 195:
               offset = 146;
               break;
            case 196:
               offset = 230;
               break;
            case 197:
               offset = 67;
               break;
            case 198:
               offset = 219;
               break;
            case 199:
               offset = 155;
               break;
            case 200:
               offset = 229;
               break;
            case 201:
               offset = 88;
               break;
            case 202:
               offset = 60;
               break;
            case 203:
               offset = 153;
               break;
            case 204:
               offset = 76;
               break;
            case 205:
               offset = 181;
               break;
            case 206:
               offset = 110;
               break;
            case 207:
               offset = 114;
               break;
            case 208:
               offset = 224;
               break;
            case 209:
               offset = 193;
               break;
            case 210:
               offset = 235;
               break;
            case 211:
               offset = 208;
               break;
            case 212:
               offset = 53;
               break;
            case 213:
               offset = 210;
               break;
            case 214:
               offset = 97;
               break;
            case 215:
               offset = 234;
               break;
            case 216:
               offset = 68;
               break;
            case 217:
               offset = 99;
               break;
            case 218:
               offset = 52;
               break;
            case 219:
               offset = 1;
               break;
            case 220:
               offset = 214;
               break;
            case 221:
               offset = 240;
               break;
            case 222:
               offset = 168;
               break;
            case 223:
               offset = 255;
               break;
            case 224:
               offset = 143;
               break;
            case 225:
               offset = 136;
               break;
            case 226:
               offset = 101;
               break;
            case 227:
               offset = 218;
               break;
            case 228:
               offset = 150;
               break;
            case 229:
               offset = 198;
               break;
            case 230:
               offset = 32;
               break;
            case 231:
               offset = 15;
               break;
            case 232:
               offset = 48;
               break;
            case 233:
               offset = 165;
               break;
            case 234:
               offset = 117;
               break;
            case 235:
               offset = 247;
               break;
            case 236:
               offset = 125;
               break;
            case 237:
               offset = 179;
               break;
            case 238:
               offset = 160;
               break;
            case 239:
               offset = 140;
               break;
            case 240:
               offset = 14;
               break;
            case 241:
               offset = 225;
               break;
            case 242:
               offset = 45;
               break;
            case 243:
               offset = 201;
               break;
            case 244:
               offset = 189;
               break;
            case 245:
               offset = 151;
               break;
            case 246:
               offset = 212;
               break;
            case 247:
               offset = 152;
               break;
            case 248:
               offset = 200;
               break;
            case 249:
               offset = 18;
               break;
            case 250:
               offset = 69;
               break;
            case 251:
               offset = 95;
               break;
            case 252:
               offset = 157;
               break;
            case 253:
               offset = 121;
               break;
            case 254:
               offset = 24;
               break;
            default:
               offset = 119;
               break;
         }
         // Both starting keys come from seed XOR salt minus the offset, wrapped into 0 to 255.
         // Example: a low byte of 16 with offset 20 gives -4, and adding 256 yields 252; the odd
         // key is taken the same way from bits 8 to 15.
         int mixed = seed ^ salt;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions each use their own running key, and after each char that key is
         // rotated right by three within eight bits and mixed with the decoded char, so every char
         // depends on all earlier chars of its parity and decoding must run front to back.
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ evenKey);
               // Example of the rotation: evenKey 1 shifted right by 3 gives 0 and shifted left by
               // 5 gives 32, so before mixing with the char the new key is 32.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Stored in the cache only after every char is decoded, so a slot is never seen holding a
         // partial result.
         b[index] = new String(chars).intern();
      }
      return b[index];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased and does no check at run time, so the throwable leaves unchanged;
      // the RuntimeException return type lets callers write throw rethrow(thrown) so the compiler
      // sees the path end.
      throw (T) thrown;
   }

   // Unpacks the string table from two packed parts of length-prefixed chunks.
   static {
      // Sized to 14 to match b; the two packed parts together must yield no more than 14 chunks,
      // or the store below throws ArrayIndexOutOfBoundsException.
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // The first chunk of each part has a fixed length, 3 for the first part and 10 for the
      // second; each later chunk's length is read from the char just after the previous chunk.
      int chunkLength = 3;
      int position = -1;
      int seed = 96;
      // Starting position -1 combined with the increment at the top of the loop makes each read
      // begin one char past the stored length char, so the layout is chunk, length char, chunk and
      // so on.
      boolean lastPart = false;
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with period 7 over the chunk's positions and is combined with the
            // part's seed. Example: position 8 uses 8 % 7 = 1, so mask 76, and with seed 96 the
            // char is XORed with 96 ^ 76 = 44.
            switch (index % 7) {
               case 0:
                  mask = 99;
                  break;
               case 1:
                  mask = 76;
                  break;
               case 2:
                  mask = 101;
                  break;
               case 3:
                  mask = 93;
                  break;
               case 4:
                  mask = 21;
                  break;
               case 5:
                  mask = 10;
                  break;
               default:
                  mask = 38;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         // Chunks are stored in the order they are read, which fixes the slot index that a(int,
         // int, int) later uses for each entry.
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         // position now points at the char after the chunk; if it is still inside the part, that
         // char is the next chunk's length and the loop continues.
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }
         // The lastPart flag makes the loop run through exactly two parts: it is set when
         // switching to the second part and ends the loop when that part runs out.
         if (lastPart) {
            break;
         }
         // Switching parts resets position, the first chunk length and the seed, so the second
         // part is read with its own settings and not with values left over from the first.
         packed = "";
         packedLength = ""
               .length();
         chunkLength = 10;
         position = -1;
         seed = 7;
         lastPart = true;
      }
      // Publishes the unpacked table and a cache of 14 empty slots together at the end of static
      // initialization, before any method can call a(int, int, int).
      a = decoded;
      b = new String[14];
   }
}
