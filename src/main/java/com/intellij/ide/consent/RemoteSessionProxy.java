/*
 * Implements ConsentPresenter by turning a ConsentStore, an AssetContext and a long key into
 * display strings and yes/no answers, reaching almost every collaborator through Method and Field
 * objects that ReflectionBridge looks up from a constant paired with that key. Public methods such
 * as findName, formatDateStatus and render call the protected helpers reflectively on this, then
 * pass a decoded pattern, a derived key and arguments to a static formatting method. Each derived
 * key is the incoming key XORed with a fixed mask, and several are split into an int, a short and
 * an int before they reach the store. Message text comes from decodeString, which reads two tables
 * unpacked once in the static initializer and caches each decoded entry. Every reflective call
 * unwraps InvocationTargetException, and every method sends failures through sneakyThrow, so
 * callers see the original exception unchecked.
 */
package com.intellij.ide.consent;

import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.AssetReader;
import com.intellij.ide.licensing.BooleanFilter;
import com.intellij.ide.licensing.Callback;
import com.intellij.ide.licensing.DateQuery;
import com.intellij.ide.licensing.ModelSource;
import com.intellij.ide.licensing.StringHolder;
import com.intellij.ide.licensing.TextOptions;
import com.intellij.license.store.ConsentStore;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The only instance state is the delegate; everything else depends on the key and on the FlowState
 * value read at the start of each call, so no data is kept between calls.
 */
public class RemoteSessionProxy implements ConsentPresenter {
  /**
   * Assigned once in the constructor after the null test and never reassigned. It is the only
   * instance field, so the reflective reads of a field of this in getText and lookupText can only
   * land here.
   */
  private final @NotNull ProjectContext delegate;

  /**
   * A null delegate goes to throwFormatted with code 0, which takes the default branch at every
   * switch there and, when its flow state is zero, ends in IllegalArgumentException.
   */
  public RemoteSessionProxy(@NotNull ProjectContext delegate, long key) {
    if (delegate == null) {
      // throwFormatted ends in a throw on every path, so the assignment below is only reached with
      // a non-null delegate.
      throwFormatted(0);
    }
    this.delegate = delegate;
  }

  /**
   * With a positive key, the context is null-tested, a field of this is read reflectively, and a
   * method resolved from a constant and the key is invoked on that field's value with the context;
   * the String it returns is null-tested again before being returned. With a key of zero or below,
   * both tests and the call are skipped, and the context itself goes to the String cast.
   */
  @Override
  public @NlsSafe @NotNull String getText(@NotNull AssetContext context, long key) {
    try {
      Object result = context;
      if (key > 0L) {
        if (result == null) {
          // The int passed to the check method is a code: 1 for the test before the call and 2 for
          // the test after it, resolved through the same constant, so the two failures stay
          // distinguishable.
          Object[] checkArgs = ReflectionBridge.args(1);
          Method nullCheck = ReflectionBridge.method(8823029785750861080L, key);
          try {
            nullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping the InvocationTargetException lets the outer catch rethrow the exception
            // that the reflected method raised, not the reflection wrapper around it.
            throw e.getTargetException();
          }
        }
        // get(this) reads an instance field of this object; delegate is the only one declared, so
        // the target is the object given to the constructor.
        Object target = ReflectionBridge.field(8824587430033526635L, key).get(this);
        Object[] args = ReflectionBridge.args(context);
        Method method = ReflectionBridge.method(8919444802077096001L, key);
        try {
          // result switches from the context to the call's return value, which the cast below
          // requires to be a String or null.
          result = method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) result;
      // The after-call test runs only for a positive key, which matches the branch that made the
      // call.
      if (key > 0L && text == null) {
        Object[] checkArgs = ReflectionBridge.args(2);
        Method nullCheck = ReflectionBridge.method(8823029785750861080L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    }
    catch (Throwable thrown) {
      // sneakyThrow always throws; the throw keyword here marks the end of the method, so no
      // return is needed after the catch.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the three numbers into one long, derives a second key from it by XOR, null-tests the
   * context, then invokes a method resolved from the packed key on a field of this, passing the
   * derived key and the context. Unlike getText, the context test here does not depend on the key.
   */
  @Override
  public @Nullable String lookupText(@NotNull int docTypeOrdinal, short factBitmask, int updateOrdinal, @NotNull AssetContext context) {
    try {
      // the three numbers together carry one packed key
      long key = (long) docTypeOrdinal << 32 | (long) factBitmask << 48 >>> 32 | (long) updateOrdinal << 48 >>> 48;
      // The reflected method receives the derived key; the packed key itself only selects the
      // field, the method and the check method.
      long derivedKey = key ^ 0x6ff47af7c4dL;
      if (context == null) {
        Object[] checkArgs = ReflectionBridge.args(3);
        Method nullCheck = ReflectionBridge.method(877314040889770821L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // As in getText, this reads delegate, the only instance field.
      Object target = ReflectionBridge.field(876602329001556278L, key).get(this);
      Object[] args = ReflectionBridge.args(derivedKey, context);
      Method method = ReflectionBridge.method(876694849883512296L, key);
      try {
        // A null return passes through the cast as null, which the @Nullable return type allows.
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks up to three boolean questions about the store, each through a method on this whose
   * parameter order matches checkFlag (store, key), checkMark (key, store) or checkModel (store,
   * key), and picks one of two decoded patterns to format. With a positive key and a zero flow
   * state, a true flag or mark answer gives the first pattern, otherwise a true model answer gives
   * the second, and three false answers give null. With a non-zero flow state only the flag is
   * asked: false gives null, true gives the second pattern.
   */
  @Override
  public @Nullable String findName(@NotNull long key, @NotNull ConsentStore store) {
    try {
      // Four masks give four different keys from the one input: one for each helper call and one
      // for the formatter, so no two callees see the same value.
      long flagKey = key ^ 0x56d7846c7371L;
      long markKey = key ^ 0x2b8f46e3fc79L;
      long formatKey = key ^ 0x11f8776626e3L;
      long modelKey = key ^ 0xcdc049a89d7L;
      // Read once and used by every branch below; this method reads FlowState.alternate, where
      // most others here read FlowState.current.
      int state = FlowState.alternate();
      // The store test runs whatever the flow state, with code 4.
      if (store == null) {
        Object[] checkArgs = ReflectionBridge.args(4);
        Method nullCheck = ReflectionBridge.method(-1085126768721559655L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] flagArgs = ReflectionBridge.args(store, flagKey);
      Method flagMethod = ReflectionBridge.method(-1083248247517162205L, key);
      // matched holds 1 or 0 for the latest answer until the fall-through path reuses it as a
      // table id for decodeString.
      int matched;
      try {
        // Unboxing the returned Boolean throws NullPointerException if the reflected method
        // returns null.
        matched = ((Boolean) flagMethod.invoke(this, flagArgs)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean confirmed = false;
      // The labelled block lets each test leave early with break evaluate; confirmed becomes true
      // only when the flag or mark answer is true.
      evaluate:
      {
        if (key > 0L) {
          if (state != 0) {
            break evaluate;
          }
          if (matched != 0) {
            confirmed = true;
            break evaluate;
          }
          // Key first, then store: the reverse of the flag and model calls. The order must match
          // the resolved method's parameters, which Method.invoke checks.
          Object[] markArgs = ReflectionBridge.args(markKey, store);
          Method markMethod = ReflectionBridge.method(-1083144355750888628L, key);
          try {
            matched = ((Boolean) markMethod.invoke(this, markArgs)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // This second test is reached both after the mark call and, with a key of zero or below,
        // right after the flag call, so a non-positive key skips the mark question.
        if (state != 0) {
          break evaluate;
        }
        if (matched != 0) {
          confirmed = true;
          break evaluate;
        }
        // The model answer only lands in matched and does not set confirmed; it only decides
        // between the second pattern and null below.
        Object[] modelArgs = ReflectionBridge.args(store, modelKey);
        Method modelMethod = ReflectionBridge.method(-1083650352906583602L, key);
        try {
          matched = ((Boolean) modelMethod.invoke(this, modelArgs)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The confirmed path formats the first pattern with an empty argument array through a static
      // method, passing formatKey.
      if (confirmed) {
        Object[] confirmedArgs = ReflectionBridge.args(decodeString(-1104002610 - 26304, 1104002610 + (char) -23638,
                                                                    (int) key), formatKey, new Object[0]);
        Method formatMethod = ReflectionBridge.method(-999972632704643672L, key);
        try {
          return (String) formatMethod.invoke(null, confirmedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (matched == 0) {
          return null;
        }
        // Replaces the 1 in matched with a fixed table id, so the decodeString call below reads
        // the second pattern.
        matched = -1104002610 - 26303;
      }
      // With a key of zero or below, matched arrives here still 0 or 1 and is used as the id
      // directly.
      Object[] formatArgs = ReflectionBridge.args(decodeString(matched, 1104002610 + 31560, (int) key), formatKey,
                                                  new Object[0]);
      Method formatMethod = ReflectionBridge.method(-999972632704643672L, key);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits a derived key into the int, short and int layout that lookupText builds, and asks the
   * store a yes/no question with those three values through a reflectively resolved method. The
   * store null test runs only when FlowState.current is non-zero.
   */
  protected boolean checkFlag(@NotNull ConsentStore store, long key) {
    try {
      long partKey = key ^ 0x1ada3cb0627dL;
      // Example: a partKey of 0x0000000700080009 gives high 7, middle 8 and low 9.
      int high = (int) (partKey >>> 32);
      // Shifting left 32 and then unsigned right 48 keeps only bits 16 to 31; the short cast below
      // keeps those 16 bits as a signed value, so 0xFFFF becomes -1.
      int middle = (int) (partKey << 32 >>> 48);
      int low = (int) (partKey << 48 >>> 48);
      int state = FlowState.current();
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(5);
        Method nullCheck = ReflectionBridge.method(-8970734894443852568L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The short cast must stay: the resolved method is looked up by its parameter types, and
      // Method.invoke will not narrow an Integer to a short.
      Object[] args = ReflectionBridge.args(high, (short) middle, low);
      Method method = ReflectionBridge.method(-9072216124323769552L, key);
      try {
        // Auto-unboxing the Boolean throws NullPointerException if the store method returns null.
        return (Boolean) method.invoke(store, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes one derived key to a store method and returns its Boolean. Unlike checkFlag and
   * checkModel it takes the key first, the order findName's second call uses.
   */
  protected boolean checkMark(@NotNull long key, @NotNull ConsentStore store) {
    try {
      long markKey = key ^ 0x510e8c2041c9L;
      int state = FlowState.current();
      // As in the other helpers, the store null test only runs with a non-zero flow state.
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(6);
        Method nullCheck = ReflectionBridge.method(903518718245897184L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionBridge.args(markKey);
      Method method = ReflectionBridge.method(941725294786905562L, key);
      try {
        return (Boolean) method.invoke(store, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets a source object from the store, read as an AssetReader, and asks it a question with the
   * split key and a new BooleanFilter. Only Boolean.TRUE counts as true, so null or any other
   * value gives false. A non-zero flow state with a store that is not an AssetReader returns false
   * before any call.
   */
  protected boolean checkModel(@NotNull ConsentStore store, long key) {
    try {
      // Two masks: one key for fetching the source and another that is split into the three query
      // values.
      long sourceKey = key ^ 0x74efc0bc42a2L;
      long partKey = key ^ 0x5d20697ed312L;
      int high = (int) (partKey >>> 32);
      int middle = (int) (partKey << 32 >>> 48);
      int low = (int) (partKey << 48 >>> 48);
      int state = FlowState.current();
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(7);
        Method nullCheck = ReflectionBridge.method(8730181904236541518L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (state != 0 && !(store instanceof AssetReader)) {
        return false;
      }
      // With a zero flow state the instanceof test above is skipped, so a store that is not an
      // AssetReader fails this cast with ClassCastException.
      AssetReader reader = (AssetReader) store;
      Object[] sourceArgs = ReflectionBridge.args(sourceKey);
      Method sourceMethod = ReflectionBridge.method(8923419439699146097L, key);
      Object source;
      try {
        source = sourceMethod.invoke(reader, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A fresh BooleanFilter is made for each call and goes as the fourth argument, after the
      // split key.
      BooleanFilter filter = new BooleanFilter();
      Object[] valueArgs = ReflectionBridge.args(high, (short) middle, low, filter);
      Method valueMethod = ReflectionBridge.method(8923475586451812218L, key);
      Object value;
      try {
        value = valueMethod.invoke(source, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.TRUE.equals handles a null or non-Boolean value without unboxing.
      return Boolean.TRUE.equals(value);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a text from the store and fills a decoded pattern with it. With a positive key, a
   * non-zero flow state and an AssetReader store, the text is a title from the model source plus,
   * when the detail is not empty, a decoded string and that detail; otherwise it is a String read
   * straight from the store. The key and flow state then decide whether the pattern comes back as
   * it is, formatted with the text, or after a check call.
   */
  @Override
  public @NlsSafe @NotNull String describe(@NotNull ConsentStore store, long key) {
    try {
      // Four masks: source lookup, the split query values, the plain-text lookup and the formatter
      // each get their own key.
      long sourceKey = key ^ 0x7bb10943f837L;
      long partKey = key ^ 0x527ea0816987L;
      int high = (int) (partKey >>> 32);
      int middle = (int) (partKey << 32 >>> 48);
      int low = (int) (partKey << 48 >>> 48);
      long textKey = key ^ 0x77753ef6e933L;
      long formatKey = key ^ 0x127aba0315a1L;
      int state = FlowState.current();
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(8);
        Method nullCheck = ReflectionBridge.method(-4345171610241577765L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      if (key > 0L && state != 0 && store instanceof AssetReader) {
        AssetReader reader = (AssetReader) store;
        Object[] sourceArgs = ReflectionBridge.args(sourceKey);
        Method sourceMethod = ReflectionBridge.method(-4520675122592706588L, key);
        ModelSource source;
        try {
          source = (ModelSource) sourceMethod.invoke(reader, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same method constant serves for both detail and title; only the fourth argument
        // differs, a new TextOptions here and a StringHolder below.
        Object[] detailArgs = ReflectionBridge.args(high, (short) middle, low, new TextOptions());
        Method detailMethod = ReflectionBridge.method(-4520626000233818641L, key);
        Object detail;
        try {
          detail = detailMethod.invoke(source, detailArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null detail into the text "null", which is not empty, so the
        // suffix is still added in that case.
        String detailText = String.valueOf(detail);
        StringHolder holder = new StringHolder();
        Object[] titleArgs = ReflectionBridge.args(high, (short) middle, low, holder);
        Method titleMethod = ReflectionBridge.method(-4520626000233818641L, key);
        Object title;
        try {
          title = titleMethod.invoke(source, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String titleText = String.valueOf(title);
        String suffix;
        // Example: a title of "A" with an empty detail gives "A"; with detail "B" it gives "A",
        // then the decoded string, then "B".
        if (StringUtil.isEmpty(detailText)) {
          suffix = "";
        }
        else {
          suffix = decodeString(1934986410 - (char) -23460, -1934986410 - -(char) -23055, (int) key) + detailText;
        }
        text = titleText + suffix;
      }
      else {
        // With a key of zero or below, value stays the store itself and goes to the String cast
        // below.
        Object value = store;
        if (key > 0L) {
          Object[] textArgs = ReflectionBridge.args(textKey);
          Method textMethod = ReflectionBridge.method(-4492692685930784067L, key);
          try {
            value = textMethod.invoke(value, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        text = (String) value;
      }
      // The pattern is decoded on every call; a key of zero or below returns it unformatted and
      // ignores the text.
      String result = decodeString(1934986410 - (char) -23461, -1934986410 - -(char) -10855, (int) key);
      if (key <= 0L) {
        return result;
      }
      // errorCode stays 1 when the flow state is zero and becomes 9 when formatting gave null;
      // both codes go to the check method that also served the store test with code 8.
      int errorCode = 1;
      if (state != 0) {
        // text is the single format argument, and formatKey is derived with its own mask, so the
        // formatter gets a different value than any other callee.
        Object[] formatArgs = ReflectionBridge.args(result, formatKey, new Object[]{text});
        Method formatMethod = ReflectionBridge.method(-4513343832143544598L, key);
        try {
          result = (String) formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-null formatted result returns at once and skips the check call.
        if (result != null) {
          return result;
        }
        errorCode = 9;
      }
      Object[] checkArgs = ReflectionBridge.args(errorCode);
      Method nullCheck = ReflectionBridge.method(-4345171610241577765L, key);
      try {
        nullCheck.invoke(null, checkArgs);
        // Reached with a zero flow state after the check call returns normally, giving back the
        // unformatted pattern.
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads two dates through methods on this whose parameter orders match getStoreDate and
   * getModelDate, compares a date against the model date through a reflective method, and formats
   * one of two decoded patterns depending on the Boolean outcome. With a positive key and a
   * non-zero flow state, a null store date or a null model date gives null; otherwise the current
   * time is compared with the model date. With a positive key and a zero flow state, the store
   * date itself is compared with the model date.
   */
  @Override
  public @NlsSafe @Nullable String formatDateStatus(@NotNull long key, @NotNull ConsentStore store) {
    try {
      long storeKey = key ^ 0x2cf7f60c2275L;
      long modelKey = key ^ 0x1b1311008deaL;
      long formatKey = key ^ 0x43542476b095L;
      int state = FlowState.current();
      // The store test runs whatever the flow state, with code 10.
      if (store == null) {
        Object[] checkArgs = ReflectionBridge.args(10);
        Method nullCheck = ReflectionBridge.method(7387742183253993967L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] storeArgs = ReflectionBridge.args(store, storeKey);
      Method storeMethod = ReflectionBridge.method(7386301874316443008L, key);
      Date storeDate;
      try {
        storeDate = (Date) storeMethod.invoke(this, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both dates are read before any null test, so the model lookup runs even when the store
      // date is null.
      Object[] modelArgs = ReflectionBridge.args(modelKey, store);
      Method modelMethod = ReflectionBridge.method(7386194023027328223L, key);
      Date modelDate;
      try {
        modelDate = (Date) modelMethod.invoke(this, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = storeDate;
      boolean compare = true;
      if (key >= 0L) {
        if (state != 0) {
          if (value == null) {
            return null;
          }
          value = modelDate;
        }
        // Inside the key >= 0 branch this only holds for a key of exactly zero, which skips the
        // comparison.
        if (key <= 0L) {
          compare = false;
        }
      }
      if (compare) {
        if (state != 0) {
          if (value == null) {
            return null;
          }
          // value held the model date only for the null test; it is now replaced by the current
          // time, which becomes the receiver of the comparison, with the model date as its
          // argument.
          value = new Date();
        }
        Object[] compareArgs = ReflectionBridge.args(modelDate);
        Method compareMethod = ReflectionBridge.method(7439751216507342145L, key);
        try {
          value = compareMethod.invoke(value, compareArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Example: with a positive key, a true answer gives outcome 1 and the first pattern; false
      // gives the second.
      int outcome = ((Boolean) value).booleanValue() ? 1 : 0;
      if (key > 0L) {
        if (outcome != 0) {
          Object[] formatArgs = ReflectionBridge.args(decodeString(-316534050 + -(char) -15006,
                                                                   -316534050 + -(char) -272, (int) key), formatKey,
                                                      new Object[]{});
          Method formatMethod = ReflectionBridge.method(7235367723349810142L, key);
          try {
            return (String) formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // outcome switches from 0 to a table id that selects the second pattern.
        outcome = -316534050 + -(char) -15007;
      }
      // With a key of zero or below, outcome is still 0 or 1 and serves as the id directly.
      Object[] formatArgs = ReflectionBridge.args(decodeString(outcome, -316534050 + -(char) -19158, (int) key),
                                                  formatKey, new Object[]{});
      Method formatMethod = ReflectionBridge.method(7235367723349810142L, key);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the store for a date with one derived key through a reflective method. The store null
   * test runs only with a non-zero flow state, and a null return passes through as null, which
   * formatDateStatus then treats as no date.
   */
  protected @Nullable Date getStoreDate(@NotNull ConsentStore store, long key) {
    try {
      long dateKey = key ^ 0x23d91959dd0eL;
      int state = FlowState.current();
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(11);
        Method nullCheck = ReflectionBridge.method(4968495856908618650L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionBridge.args(dateKey);
      Method method = ReflectionBridge.method(5005031661309794158L, key);
      try {
        return (Date) method.invoke(store, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a model source and a name from the store, read as an AssetReader, then queries the
   * source with the split key and a new DateQuery built from the query key and that name, and
   * returns the result cast to Date. The store null test runs whatever the flow state, while the
   * AssetReader test only returns null when the flow state is non-zero.
   */
  protected @Nullable Date getModelDate(@NotNull long key, @NotNull ConsentStore store) {
    try {
      // Four masks: source lookup, name lookup, the DateQuery's own key and the split query values
      // each get a distinct key.
      long sourceKey = key ^ 0x318c8636d0e9L;
      long nameKey = key ^ 0x453076517b0bL;
      long queryKey = key ^ 0x298bfec69e45L;
      long partKey = key ^ 0x18432ff44159L;
      int high = (int) (partKey >>> 32);
      int middle = (int) (partKey << 32 >>> 48);
      int low = (int) (partKey << 48 >>> 48);
      int state = FlowState.current();
      if (store == null) {
        Object[] checkArgs = ReflectionBridge.args(12);
        Method nullCheck = ReflectionBridge.method(-1482648219530468347L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (state != 0 && !(store instanceof AssetReader)) {
        return null;
      }
      AssetReader reader = (AssetReader) store;
      Object[] sourceArgs = ReflectionBridge.args(sourceKey);
      Method sourceMethod = ReflectionBridge.method(-1613098109093566662L, key);
      ModelSource source;
      try {
        source = (ModelSource) sourceMethod.invoke(reader, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The name is read from the same reader before the query so that the DateQuery can carry it.
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(-1614479382562852176L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(reader, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The split values come first and the DateQuery last, the same int, short, int, object
      // layout as checkModel, describe and formatModelValue.
      Object[] queryArgs = ReflectionBridge.args(high, (short) middle, low, new DateQuery(queryKey, name));
      Method queryMethod = ReflectionBridge.method(-1612912471224468175L, key);
      Object value;
      try {
        value = queryMethod.invoke(source, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits a derived key into int, short and int and passes them straight to a store method,
   * returning its String. This is the same layout checkFlag uses, with a different mask.
   */
  @Override
  public @NlsSafe @Nullable String getStoreText(@NotNull ConsentStore store, long key) {
    try {
      long partKey = key ^ 0x1aceb2c4ea9L;
      int high = (int) (partKey >>> 32);
      int middle = (int) (partKey << 32 >>> 48);
      int low = (int) (partKey << 48 >>> 48);
      int state = FlowState.current();
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(13);
        Method nullCheck = ReflectionBridge.method(-1907382817891915026L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionBridge.args(high, (short) middle, low);
      Method method = ReflectionBridge.method(-1999903524418161589L, key);
      try {
        return (String) method.invoke(store, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a value from the model source with a new Callback, turns it into text and fills a format
   * with it. With a positive key and a non-zero flow state, a null value gives null; otherwise a
   * decoded pattern is formatted with the value as its single argument.
   */
  @Override
  public @NlsSafe @Nullable String formatModelValue(@NotNull ConsentStore store, long key) {
    try {
      long sourceKey = key ^ 0x21e721e3436dL;
      long partKey = key ^ 0x8288821d2ddL;
      int high = (int) (partKey >>> 32);
      int middle = (int) (partKey << 32 >>> 48);
      int low = (int) (partKey << 48 >>> 48);
      long formatKey = key ^ 0x482c92a3aefbL;
      int state = FlowState.current();
      if (state != 0 && store == null) {
        Object[] checkArgs = ReflectionBridge.args(14);
        Method nullCheck = ReflectionBridge.method(8712357683141867393L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String value;
      // A non-zero flow state with a store that is not an AssetReader skips both reflective calls
      // and leaves the value null.
      if (state != 0 && !(store instanceof AssetReader)) {
        value = null;
      }
      else {
        AssetReader reader = (AssetReader) store;
        Object[] sourceArgs = ReflectionBridge.args(sourceKey);
        Method sourceMethod = ReflectionBridge.method(8798080644426642622L, key);
        ModelSource source;
        try {
          source = (ModelSource) sourceMethod.invoke(reader, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = ReflectionBridge.args(high, (short) middle, low, new Callback());
        Method valueMethod = ReflectionBridge.method(8798301720096255669L, key);
        Object raw;
        try {
          raw = valueMethod.invoke(source, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-zero flow state maps a null raw value to null; with a zero state toString is
        // called directly.
        value = state != 0 && raw == null ? null : raw.toString();
        // With a zero flow state and a non-negative key the text is dropped, so the formatter
        // receives null as its argument.
        if (key >= 0L && state == 0) {
          value = null;
        }
      }
      // pattern starts as the value itself and is replaced by a decoded pattern only in the
      // positive-key, non-zero-state branch.
      String pattern = value;
      // size starts at the flow state value and becomes 1 for any positive key, giving room for
      // the one argument stored below.
      int size = state;
      if (key > 0L) {
        if (state != 0) {
          if (pattern == null) {
            return null;
          }
          pattern = decodeString(1542693900 + (char) -20732, -1542693900 + -(char) -32265, (int) key);
        }
        size = 1;
      }
      // Writing slot 0 needs a length of at least 1, which a positive key guarantees; otherwise
      // the length is the flow state value.
      Object[] formatValues = new Object[size];
      formatValues[0] = value;
      Object[] formatArgs = ReflectionBridge.args(pattern, formatKey, formatValues);
      Method formatMethod = ReflectionBridge.method(8793062650843137456L, key);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tests the store, and with a positive key also the context, then asks a Boolean question
   * through a method on this taking (checkKey, store), the parameter order of checkMark. When the
   * answer is true it fetches a service statically, a provider from that service and a description
   * from the provider for the context, then returns a decoded pattern formatted with an empty
   * argument array; a false answer gives null.
   */
  @Override
  public @Nullable String render(@NotNull ConsentStore store, @NotNull long key, @NotNull AssetContext context) {
    try {
      // Five masks give one key each to the enabled check, the service lookup, the provider
      // lookup, the description call and the formatter.
      long checkKey = key ^ 0x6393b94bff23L;
      long serviceKey = key ^ 0x25dce8f8c966L;
      long providerKey = key ^ 0x2313c845ca63L;
      long describeKey = key ^ 0x7e088189585dL;
      long formatKey = key ^ 0x59e488ce25b9L;
      if (store == null) {
        Object[] checkArgs = ReflectionBridge.args(15);
        Method nullCheck = ReflectionBridge.method(-888736421228217149L, key);
        try {
          nullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a key of zero or below the enabled check is skipped, and the context itself goes to
      // the Boolean cast below.
      Object result = context;
      if (key > 0L) {
        if (result == null) {
          Object[] checkArgs = ReflectionBridge.args(16);
          Method nullCheck = ReflectionBridge.method(-888736421228217149L, key);
          try {
            nullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] enabledArgs = ReflectionBridge.args(checkKey, store);
        Method enabledMethod = ReflectionBridge.method(-887862311571179498L, key);
        try {
          result = enabledMethod.invoke(this, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean enabled = (Boolean) result;
      if (enabled) {
        Object[] serviceArgs = ReflectionBridge.args(serviceKey);
        Method serviceMethod = ReflectionBridge.method(-1057107581635191793L, key);
        Object service;
        try {
          // A null receiver makes this a static call; the provider call that follows uses the
          // returned service as its receiver.
          service = serviceMethod.invoke(null, serviceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] providerArgs = ReflectionBridge.args(providerKey);
        Method providerMethod = ReflectionBridge.method(-1034388085044898158L, key);
        Object provider;
        try {
          provider = providerMethod.invoke(service, providerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The provider receives the context, the literal false and its own derived key, in that
        // order.
        Object[] describeArgs = ReflectionBridge.args(context, false, describeKey);
        Method describeMethod = ReflectionBridge.method(-1034061497429175675L, key);
        String description;
        try {
          description = (String) describeMethod.invoke(provider, describeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionBridge.args(decodeString(1100594790 + 6637, -1100594790 - -9344, (int) key),
                                                    formatKey, new Object[]{});
        Method formatMethod = ReflectionBridge.method(-1061395765669196046L, key);
        try {
          return (String) formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded pattern and up to three decoded parts chosen by the code c,
   * then throws IllegalStateException for codes 2 and 9 and IllegalArgumentException for every
   * other code. With a zero flow state, codes 2 and 9 get a two-slot argument array and the others
   * three slots. It never returns normally.
   */
  private static void throwFormatted(int c) {
    // The key is fixed here instead of passed in, so every decodeString id in this method resolves
    // against the same constant on every call.
    long key = 40191872015077L;
    int state = FlowState.alternate();
    final String pattern;
    switch (c) {
      case 2:
      case 9:
        pattern = decodeString(-431875650 + -(char) -6363, -431875650 + -(char) -13855, (int) key);
        break;
      default:
        pattern = decodeString(-431875650 + -(char) -6362, -432006720 - -(char) -4979, (int) key);
    }
    // size starts as c and is replaced only when the flow state is zero; for example, code 5 then
    // gets 3 slots.
    int size = c;
    if (state == 0) {
      switch (c) {
        case 2:
        case 9:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    final String message;
    final Object[] args = new Object[size];
    // With a zero flow state, args[0] groups the codes: 1 and 3 share a part, 2 and 9 share one, 4
    // to 7 share one with 15, 8 shares one with 10 to 14, 16 has its own, and any other code, 0
    // included, takes the default.
    if (state == 0) {
      switch (c) {
        case 1:
        case 3:
          args[0] = decodeString(-431875650 + -(char) -6365, -431875650 + -(char) -8229, (int) key);
          break;
        case 2:
        case 9:
          args[0] = decodeString(-431875650 + -(char) -6366, -432006720 - -(char) -4690, (int) key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          args[0] = decodeString(-431875650 + -(char) -6367, -431875650 + -(char) -8532, (int) key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          args[0] = decodeString(-431875650 + -(char) -6368, 431875650 + (char) -17220, (int) key);
          break;
        case 16:
          args[0] = decodeString(-431875650 + -(char) -6369, -431875650 + -(char) -18777, (int) key);
          break;
        default:
          args[0] = decodeString(-431875650 + -(char) -6364, 431875650 + (char) -6006, (int) key);
      }
    }
    // with a non-zero flow state every entry falls through to the next one
    switch (c) {
      // With a zero flow state each case breaks after one assignment: codes 2 and 9 each get their
      // own second part, and every other code gets the default one.
      default:
        args[1] = decodeString(-431875650 + -(char) -6338, 431875650 + (char) -1778, (int) key);
        if (state == 0) {
          break;
        }
      case 2:
        args[1] = decodeString(-431875650 + -(char) -6339, -431875650 + -(char) -7272, (int) key);
        if (state == 0) {
          break;
        }
      case 9:
        args[1] = decodeString(-431875650 + -(char) -6340, 431875650 + (char) -5185, (int) key);
    }
    // With a zero flow state, codes 2 and 9 break before writing args[2], which keeps the writes
    // inside their two-slot array; codes 1 and 3 to 14 each get their own third part, 15 and 16
    // share one, and the rest take the default.
    switch (c) {
      default:
        args[2] = decodeString(-431875650 + -(char) -6341, -431875650 + -(char) -21789, (int) key);
        if (state == 0) {
          break;
        }
      case 1:
        args[2] = decodeString(-431875650 + -(char) -6342, 431875650 + (char) -10767, (int) key);
        if (state == 0) {
          break;
        }
      case 2:
      case 9:
        if (state == 0) {
          break;
        }
      case 3:
        args[2] = decodeString(-431875650 + -(char) -6343, 431875650 + (char) -11326, (int) key);
        if (state == 0) {
          break;
        }
      case 4:
        args[2] = decodeString(-431875650 + -(char) -6344, -431875650 + -(char) -12774, (int) key);
        if (state == 0) {
          break;
        }
      case 5:
        args[2] = decodeString(-431875650 + -(char) -6345, 431875650 + (char) -18828, (int) key);
        if (state == 0) {
          break;
        }
      case 6:
        args[2] = decodeString(-431875650 + -(char) -6346, 431875650 + (char) -5616, (int) key);
        if (state == 0) {
          break;
        }
      case 7:
        args[2] = decodeString(-431875650 + -(char) -6347, 431875650 + (char) -3380, (int) key);
        if (state == 0) {
          break;
        }
      case 8:
        args[2] = decodeString(-431875650 + -(char) -6348, -431875650 + -(char) -15682, (int) key);
        if (state == 0) {
          break;
        }
      case 10:
        args[2] = decodeString(-431875650 + -(char) -6349, 431875650 + (char) -13129, (int) key);
        if (state == 0) {
          break;
        }
      case 11:
        args[2] = decodeString(-431875650 + -(char) -6350, 431875650 + (char) -2915, (int) key);
        if (state == 0) {
          break;
        }
      case 12:
        args[2] = decodeString(-431875650 + -(char) -6351, -431875650 + -(char) -8100, (int) key);
        if (state == 0) {
          break;
        }
      case 13:
        args[2] = decodeString(-431875650 + -(char) -6352, 431875650 + (char) -1034, (int) key);
        if (state == 0) {
          break;
        }
      case 14:
        args[2] = decodeString(-431875650 + -(char) -6353, 432006720 - (char) -1095, (int) key);
        if (state == 0) {
          break;
        }
      case 15:
      case 16:
        args[2] = decodeString(-431875650 + -(char) -6386, -431875650 + -(char) -1106, (int) key);
    }
    // The message is built only after every part is set, so the exception type below depends on c
    // alone.
    message = String.format(pattern, args);
    switch (c) {
      case 2:
      case 9:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Raw table entries unpacked by the static initializer; decodeString reads them slot by slot.
   */
  private static final String[] encodedStrings;

  /**
   * Cache of decoded entries, the same size of 33 as the raw table; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the two string tables that decodeString reads from.
  static {
    // Room for 33 entries across both tables; count advances once per unpacked entry.
    String[] strings = new String[33];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first table starts with a chunk length of 24 and key 118; after that, each chunk's
    // length is the character right after the previous chunk.
    char partLength = '\u0018';
    int offset = -1;
    int key = 118;
    boolean lastTable = false;

    while (true) {
      // offset++ steps past the length character before the chunk is cut out; starting at -1 makes
      // the first chunk begin at 0.
      offset++;
      final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, and each char is XORed with the table
        // key XOR that mask; for example, position 8 uses mask 22 and, with key 118, XORs with 118
        // ^ 22 = 96.
        switch (pos % 7) {
          case 0:
            mask = 56;
            break;
          case 1:
            mask = 22;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 90;
            break;
          case 4:
            mask = 39;
            break;
          case 5:
            mask = 50;
            break;
          default:
            mask = 29;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // intern makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();

      // When the chunk ends before the packed text does, the next length character is read and the
      // loop goes on; otherwise the current table is finished.
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastTable) {
        break;
      }
      // Switches to the second table with chunk length 12 and key 10; lastTable makes the end of
      // that table stop the loop.
      packed = "";
      packedLength = ""
        .length();
      partLength = '\f';
      offset = -1;
      key = 10;
      lastTable = true;
    }
    encodedStrings = strings;
    // decodedStrings starts all null, so each entry is decoded on first use only.
    decodedStrings = new String[33];
  }

  // Decodes one entry of the string table once and caches it.
  private static String decodeString(final int id, final int seedKey, final int key) {
    // The slot mixes the id, the caller's key and a constant and keeps 16 bits; callers must
    // choose ids so the result falls in 0 to 32, or the array access throws. For example, id
    // 0x2875 with key 0 gives slot 0.
    final int slot = (id ^ key ^ 0x2875) & 0xffff;

    // Once a slot is filled, later calls return the cached String without decoding, whatever
    // seedKey they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      final int seed;

      // The low byte of the first char selects a seed from a 256-way table; byte 255 falls to the
      // default.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 77;
          break;
        case 1:
          seed = 26;
          break;
        case 2:
          seed = 150;
          break;
        case 3:
          seed = 62;
          break;
        case 4:
          seed = 53;
          break;
        case 5:
          seed = 125;
          break;
        case 6:
          seed = 55;
          break;
        case 7:
          seed = 128;
          break;
        case 8:
          seed = 195;
          break;
        case 9:
          seed = 49;
          break;
        case 10:
          seed = 189;
          break;
        case 11:
          seed = 12;
          break;
        case 12:
          seed = 136;
          break;
        case 13:
          seed = 57;
          break;
        case 14:
          seed = 139;
          break;
        case 15:
          seed = 200;
          break;
        case 16:
          seed = 166;
          break;
        case 17:
          seed = 64;
          break;
        case 18:
          seed = 118;
          break;
        case 19:
          seed = 41;
          break;
        case 20:
          seed = 20;
          break;
        case 21:
          seed = 182;
          break;
        case 22:
          seed = 19;
          break;
        case 23:
          seed = 120;
          break;
        case 24:
          seed = 192;
          break;
        case 25:
          seed = 91;
          break;
        case 26:
          seed = 60;
          break;
        case 27:
          seed = 40;
          break;
        case 28:
          seed = 111;
          break;
        case 29:
          seed = 209;
          break;
        case 30:
          seed = 76;
          break;
        case 31:
          seed = 10;
          break;
        case 32:
          seed = 126;
          break;
        case 33:
          seed = 169;
          break;
        case 34:
          seed = 178;
          break;
        case 35:
          seed = 99;
          break;
        case 36:
          seed = 162;
          break;
        case 37:
          seed = 149;
          break;
        case 38:
          seed = 66;
          break;
        case 39:
          seed = 197;
          break;
        case 40:
          seed = 7;
          break;
        case 41:
          seed = 161;
          break;
        case 42:
          seed = 58;
          break;
        case 43:
          seed = 146;
          break;
        case 44:
          seed = 104;
          break;
        case 45:
          seed = 172;
          break;
        case 46:
          seed = 112;
          break;
        case 47:
          seed = 158;
          break;
        case 48:
          seed = 59;
          break;
        case 49:
          seed = 42;
          break;
        case 50:
          seed = 96;
          break;
        case 51:
          seed = 186;
          break;
        case 52:
          seed = 54;
          break;
        case 53:
          seed = 13;
          break;
        case 54:
          seed = 227;
          break;
        case 55:
          seed = 221;
          break;
        case 56:
          seed = 71;
          break;
        case 57:
          seed = 68;
          break;
        case 58:
          seed = 67;
          break;
        case 59:
          seed = 113;
          break;
        case 60:
          seed = 223;
          break;
        case 61:
          seed = 196;
          break;
        case 62:
          seed = 133;
          break;
        case 63:
          seed = 216;
          break;
        case 64:
          seed = 222;
          break;
        case 65:
          seed = 177;
          break;
        case 66:
          seed = 31;
          break;
        case 67:
          seed = 184;
          break;
        case 68:
          seed = 217;
          break;
        case 69:
          seed = 89;
          break;
        case 70:
          seed = 183;
          break;
        case 71:
          seed = 213;
          break;
        case 72:
          seed = 100;
          break;
        case 73:
          seed = 168;
          break;
        case 74:
          seed = 0;
          break;
        case 75:
          seed = 207;
          break;
        case 76:
          seed = 155;
          break;
        case 77:
          seed = 83;
          break;
        case 78:
          seed = 15;
          break;
        case 79:
          seed = 28;
          break;
        case 80:
          seed = 254;
          break;
        case 81:
          seed = 173;
          break;
        case 82:
          seed = 137;
          break;
        case 83:
          seed = 235;
          break;
        case 84:
          seed = 134;
          break;
        case 85:
          seed = 194;
          break;
        case 86:
          seed = 242;
          break;
        case 87:
          seed = 180;
          break;
        case 88:
          seed = 3;
          break;
        case 89:
          seed = 102;
          break;
        case 90:
          seed = 39;
          break;
        case 91:
          seed = 29;
          break;
        case 92:
          seed = 199;
          break;
        case 93:
          seed = 190;
          break;
        case 94:
          seed = 249;
          break;
        case 95:
          seed = 131;
          break;
        case 96:
          seed = 22;
          break;
        case 97:
          seed = 82;
          break;
        case 98:
          seed = 122;
          break;
        case 99:
          seed = 25;
          break;
        case 100:
          seed = 32;
          break;
        case 101:
          seed = 97;
          break;
        case 102:
          seed = 243;
          break;
        case 103:
          seed = 152;
          break;
        case 104:
          seed = 14;
          break;
        case 105:
          seed = 43;
          break;
        case 106:
          seed = 79;
          break;
        case 107:
          seed = 17;
          break;
        case 108:
          seed = 132;
          break;
        case 109:
          seed = 124;
          break;
        case 110:
          seed = 147;
          break;
        case 111:
          seed = 201;
          break;
        case 112:
          seed = 105;
          break;
        case 113:
          seed = 127;
          break;
        case 114:
          seed = 110;
          break;
        case 115:
          seed = 63;
          break;
        case 116:
          seed = 175;
          break;
        case 117:
          seed = 163;
          break;
        case 118:
          seed = 156;
          break;
        case 119:
          seed = 164;
          break;
        case 120:
          seed = 220;
          break;
        case 121:
          seed = 229;
          break;
        case 122:
          seed = 236;
          break;
        case 123:
          seed = 174;
          break;
        case 124:
          seed = 51;
          break;
        case 125:
          seed = 237;
          break;
        case 126:
          seed = 52;
          break;
        case 127:
          seed = 230;
          break;
        case 128:
          seed = 185;
          break;
        case 129:
          seed = 107;
          break;
        case 130:
          seed = 61;
          break;
        case 131:
          seed = 74;
          break;
        case 132:
          seed = 191;
          break;
        case 133:
          seed = 93;
          break;
        case 134:
          seed = 252;
          break;
        case 135:
          seed = 198;
          break;
        case 136:
          seed = 119;
          break;
        case 137:
          seed = 46;
          break;
        case 138:
          seed = 81;
          break;
        case 139:
          seed = 143;
          break;
        case 140:
          seed = 141;
          break;
        case 141:
          seed = 37;
          break;
        case 142:
          seed = 214;
          break;
        case 143:
          seed = 253;
          break;
        case 144:
          seed = 45;
          break;
        case 145:
          seed = 88;
          break;
        case 146:
          seed = 87;
          break;
        case 147:
          seed = 35;
          break;
        case 148:
          seed = 75;
          break;
        case 149:
          seed = 140;
          break;
        case 150:
          seed = 247;
          break;
        case 151:
          seed = 123;
          break;
        case 152:
          seed = 181;
          break;
        case 153:
          seed = 239;
          break;
        case 154:
          seed = 23;
          break;
        case 155:
          seed = 50;
          break;
        case 156:
          seed = 206;
          break;
        case 157:
          seed = 47;
          break;
        case 158:
          seed = 6;
          break;
        case 159:
          seed = 86;
          break;
        case 160:
          seed = 145;
          break;
        case 161:
          seed = 11;
          break;
        case 162:
          seed = 248;
          break;
        case 163:
          seed = 5;
          break;
        case 164:
          seed = 33;
          break;
        case 165:
          seed = 148;
          break;
        case 166:
          seed = 228;
          break;
        case 167:
          seed = 142;
          break;
        case 168:
          seed = 167;
          break;
        case 169:
          seed = 212;
          break;
        case 170:
          seed = 36;
          break;
        case 171:
          seed = 129;
          break;
        case 172:
          seed = 103;
          break;
        case 173:
          seed = 188;
          break;
        case 174:
          seed = 251;
          break;
        case 175:
          seed = 154;
          break;
        case 176:
          seed = 121;
          break;
        case 177:
          seed = 1;
          break;
        case 178:
          seed = 153;
          break;
        case 179:
          seed = 85;
          break;
        case 180:
          seed = 144;
          break;
        case 181:
          seed = 219;
          break;
        case 182:
          seed = 80;
          break;
        case 183:
          seed = 160;
          break;
        case 184:
          seed = 78;
          break;
        case 185:
          seed = 241;
          break;
        case 186:
          seed = 204;
          break;
        case 187:
          seed = 65;
          break;
        case 188:
          seed = 250;
          break;
        case 189:
          seed = 2;
          break;
        case 190:
          seed = 232;
          break;
        case 191:
          seed = 203;
          break;
        case 192:
          seed = 210;
          break;
        case 193:
          seed = 16;
          break;
        case 194:
          seed = 215;
          break;
        case 195:
          seed = 108;
          break;
        case 196:
          seed = 98;
          break;
        case 197:
          seed = 9;
          break;
        case 198:
          seed = 193;
          break;
        case 199:
          seed = 109;
          break;
        case 200:
          seed = 34;
          break;
        case 201:
          seed = 187;
          break;
        case 202:
          seed = 38;
          break;
        case 203:
          seed = 130;
          break;
        case 204:
          seed = 151;
          break;
        case 205:
          seed = 165;
          break;
        case 206:
          seed = 44;
          break;
        case 207:
          seed = 224;
          break;
        case 208:
          seed = 225;
          break;
        case 209:
          seed = 179;
          break;
        case 210:
          seed = 114;
          break;
        case 211:
          seed = 95;
          break;
        case 212:
          seed = 106;
          break;
        case 213:
          seed = 84;
          break;
        case 214:
          seed = 226;
          break;
        case 215:
          seed = 27;
          break;
        case 216:
          seed = 24;
          break;
        case 217:
          seed = 238;
          break;
        case 218:
          seed = 4;
          break;
        case 219:
          seed = 211;
          break;
        case 220:
          seed = 170;
          break;
        case 221:
          seed = 240;
          break;
        case 222:
          seed = 48;
          break;
        case 223:
          seed = 56;
          break;
        case 224:
          seed = 101;
          break;
        case 225:
          seed = 218;
          break;
        case 226:
          seed = 157;
          break;
        case 227:
          seed = 21;
          break;
        case 228:
          seed = 171;
          break;
        case 229:
          seed = 202;
          break;
        case 230:
          seed = 176;
          break;
        case 231:
          seed = 244;
          break;
        case 232:
          seed = 233;
          break;
        case 233:
          seed = 69;
          break;
        case 234:
          seed = 115;
          break;
        case 235:
          seed = 205;
          break;
        case 236:
          seed = 117;
          break;
        case 237:
          seed = 90;
          break;
        case 238:
          seed = 73;
          break;
        case 239:
          seed = 208;
          break;
        case 240:
          seed = 70;
          break;
        case 241:
          seed = 255;
          break;
        case 242:
          seed = 245;
          break;
        case 243:
          seed = 94;
          break;
        case 244:
          seed = 135;
          break;
        case 245:
          seed = 159;
          break;
        case 246:
          seed = 8;
          break;
        case 247:
          seed = 72;
          break;
        case 248:
          seed = 231;
          break;
        case 249:
          seed = 92;
          break;
        case 250:
          seed = 30;
          break;
        case 251:
          seed = 246;
          break;
        case 252:
          seed = 138;
          break;
        case 253:
          seed = 18;
          break;
        case 254:
          seed = 116;
          break;
        default:
          seed = 234;
      }

      // The low byte of seedKey ^ key minus the seed, wrapped into 0 to 255, starts the key for
      // even positions, and the next byte does the same for odd positions; for example, mixed
      // 0x1234 with seed 77 gives evenKey 52 - 77 + 256 = 231 and oddKey 18 - 77 + 256 = 197.
      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - seed;

      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - seed;

      if (oddKey < 0) {
        oddKey += 256;
      }

      // Each char is XORed with its position's key, then that key is rotated right by 3 within 8
      // bits and XORed with the decoded char, so every later char depends on the earlier ones; for
      // example, evenKey 231 rotates to 252 before that XOR.
      for (int pos = 0; pos < chars.length; pos += 1) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The decoded text is interned and cached in the same slot that was looked up.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call, so checked exceptions pass through
    // undeclared; the RuntimeException return type lets callers write throw sneakyThrow(...) to
    // end a method.
    throw (T) thrown;
  }
}
