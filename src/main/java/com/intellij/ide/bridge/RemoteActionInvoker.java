/*
 * Builds a remote action request for an IDE action bridge, and supplies static helpers that find
 * IDE actions, the focused dialog and a project data context. Nearly every call goes through
 * MemberRefs, which resolves a method or field from a numeric id plus a long key. The result is
 * invoked reflectively, an InvocationTargetException is unwrapped to its cause, and any Throwable
 * is rethrown unchecked through sneakyThrow. The constructor derives sub-keys by xoring its key
 * with constants, fetches a runnable and two texts, and packs them into an ActionRequest. It
 * stores that request and the AssetContext on the instance, then attaches and binds the
 * ClientSession. Strings come from a table that the static initializer unpacks once and
 * decodeString decodes lazily.
 */
package com.intellij.ide.bridge;

import com.intellij.ide.DataManager;
import com.intellij.ide.remote.AssetContext;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.remote.ui.RemoteActionHost;
import com.intellij.ide.remote.ui.RemoteDialog;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;
import com.jetbrains.codeWithMe.model.MemberRefs;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bridge object whose whole setup happens in the constructor. The static helpers below are reached
 * only through MemberRefs lookups, not by direct calls.
 */
class RemoteActionInvoker extends ModelBridge implements RemoteActionTarget {
  /**
   * Assigned last in the static initializer, after the string tables are filled.
   */
  private static final Logger LOG;
  /**
   * Twelve entries, each still encoded per string; decodeString turns an entry into usable text on
   * first request.
   */
  private static final String[] STRINGS;
  /**
   * Same length as STRINGS, filled lazily by decodeString so each entry is decoded at most once.
   */
  private static final String[] STRING_CACHE;

  // Unpacks the encoded string table; every chunk is xor-decoded with a rotating mix.
  static {
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // First chunk length; after each chunk, the character that follows it in data gives the next
    // chunk's length.
    char chunkLength = '\u001a';
    int position = -1;
    int xorKey = 29;
    boolean lastPart = false;
    while (true) {
      String chunk = data.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        // The mix value cycles with period 7 over the chunk's positions and is combined with the
        // per-pass xorKey.
        int mix = switch (index % 7) {
          case 0 -> 85;
          case 1 -> 28;
          case 2 -> 100;
          case 3 -> 35;
          case 4 -> 43;
          case 5 -> 112;
          default -> 33;
        };
        chars[index] = (char)(chars[index] ^ (xorKey ^ mix));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Advances past the chunk; while data remains, the next character is read as the following
      // chunk length.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second pass ends the loop; otherwise the state is reset for it with a new length and
      // xorKey.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 76;
      lastPart = true;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[12];
    LOG = Logger.getInstance(RemoteActionInvoker.class);
  }

  // Members are resolved by numeric id through MemberRefs and invoked reflectively.
  RemoteActionInvoker(long key, @NotNull AssetContext assetContext, @NotNull ClientSession session) {
    // The superclass gets a key derived by xor and a RemoteActionHost read from a static field
    // resolved by id.
    super(key ^ 0x250ab585b251L, (RemoteActionHost)readStaticField(928369373634519996L, key));
    // Each purpose gets its own sub-key so the resolved members receive distinct key values.
    long lookupKey = key ^ 0x4b8b8487f8baL;
    long messageKey = key ^ 0x1bc8f22edbf2L;
    long propertyKey = key ^ 0x5ea11f92454aL;
    long bindKey = key ^ 0x468335ea9d64L;
    try {
      Object[] lookupArgs = MemberRefs.args(lookupKey,
                                            decodeString(-997835910 - -19400, 997835910 - (char)-32561, (int)key));
      Method lookup = MemberRefs.method(974393909362770341L, key);
      Runnable runnable;
      try {
        // A null runnable is allowed and leads to an empty action list below.
        runnable = (Runnable)lookup.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        // Unwrapping rethrows the callee's own exception instead of the reflective wrapper; the
        // outer catch then passes it on unchecked.
        throw ex.getTargetException();
      }
      ActionRunnable runnableResult;
      if (runnable != null) {
        Object[] nameArgs = MemberRefs.args(decodeString(-997835910 - -19401, 997835910 - (char)-32645, (int)key),
                                            messageKey, new Object[0]);
        // The same method id is used for the description below; the two calls differ only in the
        // decoded string argument.
        Method nameMethod = MemberRefs.method(1084918912938668217L, key);
        String name;
        try {
          name = (String)nameMethod.invoke(null, nameArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The consumer's argument is ignored. Each run first invokes a callback resolved with a
        // fixed key, then the fetched runnable, and any failure escapes unchecked.
        runnableResult = new ActionRunnable(name, ignored -> {
          try {
            long callbackKey = 3089988996111L;
            Object[] callbackArgs = MemberRefs.args(callbackKey ^ 0xc1c314981f3L);
            Method callback = MemberRefs.method(5764155960107757347L, callbackKey);
            try {
              callback.invoke(null, callbackArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            runnable.run();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      else {
        runnableResult = null;
      }
      // The request carries zero or one action, depending on whether a runnable was found.
      ActionRunnable[] actionList = runnableResult != null ? new ActionRunnable[]{runnableResult} : new ActionRunnable[0];
      Object[] descriptionArgs = MemberRefs.args(decodeString(-997835910 - -19398, -997835910 - -(char)-31520, (int)key),
                                                 messageKey, new Object[0]);
      Method descriptionMethod = MemberRefs.method(1084918912938668217L, key);
      String description;
      try {
        description = (String)descriptionMethod.invoke(null, descriptionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The boolean passed here is always false in this constructor.
      ActionRequest runnableResultsObj = new ActionRequest(description, false, actionList);
      // The first argument is a static field value that selects which property the setter stores.
      Object[] resultArgs = MemberRefs.args(MemberRefs.field(872162225857341827L, key).get(null), propertyKey,
                                            runnableResultsObj);
      // The same setter id is used again below, so the request and then the asset context are
      // stored through one member under different property fields.
      Method resultSetter = MemberRefs.method(890214045696266453L, key);
      try {
        resultSetter.invoke(this, resultArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MemberRefs.args(MemberRefs.field(869219431379946223L, key).get(null), propertyKey,
                                             assetContext);
      Method contextSetter = MemberRefs.method(890214045696266453L, key);
      try {
        contextSetter.invoke(this, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Both field values are read before the session is attached, and both are passed to bind
      // below.
      Object actionResultField = MemberRefs.field(933355549598971895L, key).get(null);
      Object assetContextField = MemberRefs.field(869219431379946223L, key).get(null);
      Object[] sessionArgs = MemberRefs.args(session);
      Method attach = MemberRefs.method(930780181406713427L, key);
      try {
        attach.invoke(null, sessionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Binding links the result and context properties; the supplied function turns an
      // AssetContext into text via session.describe.
      Object[] bindArgs = MemberRefs.args(bindKey, actionResultField, assetContextField,
                                          (Function<AssetContext, String>)item -> session.describe(item));
      Method bind = MemberRefs.method(935019881348216601L, key);
      try {
        bind.invoke(this, bindArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps the checked IllegalAccessException so the superclass call argument stays an expression.
   */
  private static Object readStaticField(long id, long key) {
    try {
      return MemberRefs.field(id, key).get(null);
    }
    catch (IllegalAccessException ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Takes the key in three parts and rebuilds it. For example, parts 1, 2 and 3 give 0x100020003:
   * high bits 32-63, mid bits 16-31, low bits 0-15. The mid part is masked with shifts so a
   * negative short does not spread sign bits.
   */
  private static @Nullable Boolean queryFocusedDialog(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x121ebb44a4b4L;
      String[] flags = ControlFlags.get();
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // Returns null when there is no flag set and the focused dialog is not a RemoteDialog.
      // Callers treat null as a non-false answer.
      if (flags == null && !(wrapper instanceof RemoteDialog)) {
        return null;
      }
      RemoteDialog dialog = (RemoteDialog)wrapper;
      Object[] dialogArgs = MemberRefs.args(dialogKey);
      Method stateMethod = MemberRefs.method(864075979519255133L, key);
      boolean result;
      try {
        // The Boolean result is unboxed and reboxed, so a reflective call that returns null would
        // fail here.
        result = (Boolean)stateMethod.invoke(dialog, dialogArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits a derived key into high 32 bits, middle 16 bits and low 16 bits, matching what
   * queryFocusedDialog rebuilds.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long queryKey = key ^ 0x28a9f7cc5eeL;
      int keyHigh = (int)(queryKey >>> 32);
      int keyMid = (int)(queryKey << 32 >>> 48);
      int keyLow = (int)(queryKey << 48 >>> 48);
      String[] flags = ControlFlags.get();
      Object[] queryArgs = MemberRefs.args(keyHigh, (short)keyMid, keyLow);
      Method query = MemberRefs.method(-3599485337832319130L, key);
      Boolean dialogState;
      try {
        dialogState = (Boolean)query.invoke(null, queryArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Only an explicit FALSE stops the close; a null or TRUE answer goes on to close the focused
      // dialog.
      if (Boolean.FALSE.equals(dialogState)) {
        return;
      }
      DialogWrapper focusedDialog = DialogWrapper.findInstanceFromFocus();
      if (flags == null && focusedDialog == null) return;
      // Closes with exit code 0 and the OK flag set.
      focusedDialog.close(0, true);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a runnable for an action id through a reflected creator.
   */
  private static @Nullable Runnable findRunnable(long key, @NotNull String id) {
    try {
      long createKey = key ^ 0x5d4bbb6e3590L;
      try {
        Object[] createArgs = MemberRefs.args(id, createKey);
        Method create = MemberRefs.method(-783463960021126190L, key);
        try {
          return (Runnable)create.invoke(null, createArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      catch (Exception ex) {
        ((Logger)MemberRefs.field(-783237572467869126L, key).get(null)).error(ex);
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a runnable that performs the named action, or null when any gate fails. The gates are:
   * no application, running as the JetBrains client, a FALSE dialog answer, an unknown action, no
   * data context, or a disabled or hidden presentation.
   */
  private static @Nullable Runnable createActionRunnable(@NotNull String actionId, long key) {
    try {
      // Both sub-keys are split into three parts because the reflected helpers take an int, short,
      // int triple.
      long queryKey = key ^ 0x87bdb17cb52L;
      int queryHigh = (int)(queryKey >>> 32);
      int queryMid = (int)(queryKey << 32 >>> 48);
      int queryLow = (int)(queryKey << 48 >>> 48);
      long contextKey = key ^ 0x34a16f08fcceL;
      int contextHigh = (int)(contextKey >>> 32);
      int contextMid = (int)(contextKey << 32 >>> 48);
      int contextLow = (int)(contextKey << 48 >>> 48);
      String[] flags = ControlFlags.get();
      // For positive keys, no running application means nothing can be performed.
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (key >= 0L && flags == null) {
        if (skip) {
          return null;
        }
        Object[] queryArgs = MemberRefs.args(queryHigh, (short)queryMid, queryLow);
        Method query = MemberRefs.method(-4562140002688165414L, key);
        Boolean dialogState;
        try {
          dialogState = (Boolean)query.invoke(null, queryArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Only an explicit FALSE from the dialog query skips the action; null leaves it allowed.
        skip = Boolean.FALSE.equals(dialogState);
      }
      if (skip) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (key >= 0L) {
        if (action == null) {
          return null;
        }
        // The data context comes from a reflected lookup that uses the split context key.
        Object[] contextArgs = MemberRefs.args(contextHigh, (short)contextMid, contextLow);
        Method contextLookup = MemberRefs.method(-4561980156562504249L, key);
        try {
          contextSource = contextLookup.invoke(null, contextArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      DataContext dataContext = (DataContext)contextSource;
      if (dataContext == null) return null;
      // The event takes its place string from the decoded table and has no input event or UI kind.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
                                                      decodeString(-76544880 + -(char)-17883, 76544880 + (char)-25970, (int)key),
                                                      ActionUiKind.NONE, null);
      // With a positive key the presentation is updated first. The enabled-and-visible check
      // applies for non-positive keys or when no flag is set.
      if (key <= 0L || flags == null) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) return null;
      }
      // The returned runnable captures this event, so running it later reuses the context captured
      // now.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prefers the project of the most recently focused window, read through that window's data
   * context.
   */
  private static @Nullable DataContext getProjectDataContext(int keyHigh, short keyMid, int keyLow) {
    String[] flags = ControlFlags.get();
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    Object projectSource = window;
    if (flags == null && window != null) {
      projectSource = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    Project project = (Project)projectSource;
    // Without a focused project, fall back to the first open one.
    if (keyMid >= 0 && flags == null && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }
    // A disposed project gives no context, so callers get null instead.
    if (flags == null && project.isDisposed()) return null;
    return SimpleDataContext.getProjectContext(project);
  }

  private static String decodeString(int id, int salt, int key) {
    // Reduces id and key to a 16-bit table index; the result must fall within the 12-entry tables.
    int index = (id ^ key ^ 0xffff8928) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      // The first character's low byte selects a seed from a fixed substitution table.
      int seed = switch (chars[0] & 0xff) {
        case 0 -> 35; case 1 -> 203; case 2 -> 130; case 3 -> 62; case 4 -> 88; case 5 -> 78; case 6 -> 242; case 7 -> 15;
        case 8 -> 206; case 9 -> 19; case 10 -> 49; case 11 -> 235; case 12 -> 60; case 13 -> 22; case 14 -> 158; case 15 -> 175;
        case 16 -> 236; case 17 -> 37; case 18 -> 18; case 19 -> 176; case 20 -> 199; case 21 -> 128; case 22 -> 166; case 23 -> 214;
        case 24 -> 187; case 25 -> 172; case 26 -> 220; case 27 -> 238; case 28 -> 170; case 29 -> 76; case 30 -> 183; case 31 -> 152;
        case 32 -> 80; case 33 -> 231; case 34 -> 69; case 35 -> 226; case 36 -> 196; case 37 -> 205; case 38 -> 197; case 39 -> 120;
        case 40 -> 161; case 41 -> 70; case 42 -> 153; case 43 -> 7; case 44 -> 83; case 45 -> 173; case 46 -> 127; case 47 -> 195;
        case 48 -> 124; case 49 -> 141; case 50 -> 27; case 51 -> 155; case 52 -> 53; case 53 -> 31; case 54 -> 202; case 55 -> 11;
        case 56 -> 82; case 57 -> 74; case 58 -> 210; case 59 -> 114; case 60 -> 223; case 61 -> 207; case 62 -> 121; case 63 -> 66;
        case 64 -> 8; case 65 -> 181; case 66 -> 140; case 67 -> 216; case 68 -> 87; case 69 -> 86; case 70 -> 12; case 71 -> 149;
        case 72 -> 148; case 73 -> 36; case 74 -> 249; case 75 -> 232; case 76 -> 200; case 77 -> 41; case 78 -> 5; case 79 -> 138;
        case 80 -> 169; case 81 -> 33; case 82 -> 28; case 83 -> 188; case 84 -> 101; case 85 -> 224; case 86 -> 67; case 87 -> 113;
        case 88 -> 42; case 89 -> 71; case 90 -> 38; case 91 -> 68; case 92 -> 165; case 93 -> 136; case 94 -> 227; case 95 -> 0;
        case 96 -> 97; case 97 -> 171; case 98 -> 243; case 99 -> 129; case 100 -> 17; case 101 -> 43; case 102 -> 92; case 103 -> 137;
        case 104 -> 142; case 105 -> 40; case 106 -> 164; case 107 -> 25; case 108 -> 253; case 109 -> 94; case 110 -> 132; case 111 -> 178;
        case 112 -> 115; case 113 -> 14; case 114 -> 57; case 115 -> 34; case 116 -> 44; case 117 -> 213; case 118 -> 139; case 119 -> 95;
        case 120 -> 160; case 121 -> 106; case 122 -> 24; case 123 -> 77; case 124 -> 131; case 125 -> 233; case 126 -> 229; case 127 -> 192;
        case 128 -> 222; case 129 -> 237; case 130 -> 145; case 131 -> 244; case 132 -> 146; case 133 -> 250; case 134 -> 245; case 135 -> 96;
        case 136 -> 32; case 137 -> 65; case 138 -> 99; case 139 -> 251; case 140 -> 117; case 141 -> 150; case 142 -> 29; case 143 -> 179;
        case 144 -> 126; case 145 -> 6; case 146 -> 190; case 147 -> 234; case 148 -> 230; case 149 -> 154; case 150 -> 81; case 151 -> 90;
        case 152 -> 240; case 153 -> 163; case 154 -> 108; case 155 -> 55; case 156 -> 111; case 157 -> 1; case 158 -> 47; case 159 -> 168;
        case 160 -> 241; case 161 -> 116; case 162 -> 30; case 163 -> 54; case 164 -> 125; case 165 -> 219; case 166 -> 84; case 167 -> 46;
        case 168 -> 144; case 169 -> 255; case 170 -> 180; case 171 -> 254; case 172 -> 59; case 173 -> 56; case 174 -> 52; case 175 -> 151;
        case 176 -> 20; case 177 -> 110; case 178 -> 189; case 179 -> 147; case 180 -> 157; case 181 -> 123; case 182 -> 63; case 183 -> 26;
        case 184 -> 135; case 185 -> 2; case 186 -> 79; case 187 -> 75; case 188 -> 51; case 189 -> 156; case 190 -> 85; case 191 -> 58;
        case 192 -> 16; case 193 -> 23; case 194 -> 73; case 195 -> 61; case 196 -> 167; case 197 -> 204; case 198 -> 177; case 199 -> 184;
        case 200 -> 105; case 201 -> 208; case 202 -> 252; case 203 -> 159; case 204 -> 248; case 205 -> 133; case 206 -> 104; case 207 -> 185;
        case 208 -> 225; case 209 -> 98; case 210 -> 186; case 211 -> 246; case 212 -> 64; case 213 -> 134; case 214 -> 50; case 215 -> 93;
        case 216 -> 10; case 217 -> 247; case 218 -> 72; case 219 -> 211; case 220 -> 13; case 221 -> 194; case 222 -> 91; case 223 -> 212;
        case 224 -> 174; case 225 -> 143; case 226 -> 122; case 227 -> 45; case 228 -> 119; case 229 -> 193; case 230 -> 107; case 231 -> 209;
        case 232 -> 4; case 233 -> 89; case 234 -> 103; case 235 -> 48; case 236 -> 102; case 237 -> 100; case 238 -> 112; case 239 -> 218;
        case 240 -> 162; case 241 -> 201; case 242 -> 21; case 243 -> 9; case 244 -> 39; case 245 -> 3; case 246 -> 217; case 247 -> 109;
        case 248 -> 118; case 249 -> 215; case 250 -> 191; case 251 -> 221; case 252 -> 198; case 253 -> 182; case 254 -> 239;
        default -> 228;
      };
      // salt xor key supplies two bytes: the low byte seeds even positions and the second byte
      // seeds odd positions.
      int mask = salt ^ key;
      int evenKey = (mask & 0xff) - seed;
      // Wraps the subtraction into 0..255. For example, a low byte of 16 with seed 35 gives -19,
      // then 237.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // After each character the key is rotated right by 3 within 8 bits and mixed with the
          // decoded character. For example, key 0x01 rotates to 0x20 before the mix.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached and interned, so later calls with the same index skip decoding and return the same
      // instance.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  /**
   * T is inferred as an unchecked type at call sites, so checked throwables escape without a
   * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(x) so the
   * compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T)t;
  }
}
