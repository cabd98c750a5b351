/*
 * Escapes text to character references and turns references back into characters, using name/code
 * tables built once in the static initializer. The initializer decodes a pool of strings, fills
 * entityTable and namedTable from it, creates INSTANCE and feeds two tables row by row through
 * applyTable. Escaping runs from escapeToString through a sized StringWriter into a method with
 * writeEscaped's parameters, which asks a per-character lookup for an entity name. Unescaping runs
 * from unescape into unescapeTo, which resolves names through a lookup returning an int code. Most
 * calls go through ReflectionBridge handles plus a long key that each method XORs with its own
 * constant before passing it on, and decodeString caches each decoded pool string in
 * decodedStrings for all callers.
 */
package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Converts characters to entity references and back.
 */
class HtmlEscaper {
    /**
     * Four rows of two pooled strings, filled once in the static initializer; no method of this
     * class changes them afterwards.
     */
    private static final String[][] entityTable;
    /**
     * A single row in the same two-column shape as entityTable, built right after it from the same
     * pool.
     */
    private static final String[][] namedTable;

    /**
     * Shared instance created in the static initializer after both tables exist; its constructor
     * installs a DefaultEscapeConfig.
     */
    public static final HtmlEscaper INSTANCE;
    /**
     * Package-private, and no method of this class assigns it by name.
     */
    EscapeConfig delegate;
    /**
     * Raw pool of eleven strings, one per decoded chunk of the source, in the order the chunks are
     * read; decodeString reads from it by slot index.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length and slot order as encodedStrings; a null slot means that string
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes the string pool, builds both tables and hands them to the shared instance.
    static {
        try {
            // The seed key is XORed with a constant and split below into three pieces that
            // applyTable later reassembles into the same 64-bit value.
            long key = 42566471966935L;
            long mixedKey = key ^ 0x52c24e2514d7L;
            // keyHigh takes bits 32 to 63, keyMid bits 16 to 31 and keyLow bits 0 to 15; a mixed
            // value of 0x0000000100020003 gives 1, 2 and 3.
            int keyHigh = (int) (mixedKey >>> 32);
            int keyMid = (int) (mixedKey << 32 >>> 48);
            int keyLow = (int) (mixedKey << 48 >>> 48);
            // Eleven slots, one per chunk; partIndex moves forward once per chunk across both
            // source passes, so more than eleven chunks would raise
            // ArrayIndexOutOfBoundsException.
            String[] parts = new String[11];
            int partIndex = 0;
            String source = "";
            int sourceLength = "".length();
            // The first chunk's length is fixed at two; each later chunk's length is the character
            // stored just before it in the source.
            char chunkSize = '\002';
            // Starts one before the source so the increment at the top of each pass lands on the
            // first chunk, or steps over the length character in front of a later chunk.
            int pos = -1;
            // Each pass cuts one chunk, XOR-decodes it in place and files it into parts; the mode
            // decides whether the chunk belongs to the first source (default branch) or the second
            // (case 0).
            outer: while (true) {
                // seed joins the per-position key byte in the XOR: 16 for chunks of the first
                // source, 14 for the second.
                int seed = 16;
                pos++;
                String chunk = source.substring(pos, pos + chunkSize);
                int mode = -1;
                while (true) {
                    // caseKey holds the mode this chunk was cut under, so the switch files it by
                    // the right source's rules.
                    int caseKey = mode;
                    int savedMode = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int idx = 0;
                    int count = charCount;
                    char[] buf = chars;
                    int seed2 = seed;
                    // cont says whether to check for remaining characters before decoding another
                    // one; a chunk of one character goes straight to decoding.
                    int cont = (charCount <= 1) ? 0 : 1;
                    while (true) {
                        if (cont != 0) {
                            int count2 = count;
                            char[] buf2 = buf;
                            int seed3 = seed2;
                            // Characters remain: clear cont and fall through to the XOR loop for
                            // the character at idx.
                            if (count2 > idx) {
                                cont = 0;
                                continue;
                            }
                            count = count2;
                            // Every character is decoded by now; interning makes equal pooled
                            // strings share one instance.
                            String str = new String(buf).intern();
                            int count3 = count;
                            switch (caseKey) {
                                case 0: {
                                    // Second-source chunk: after storing it, either read the next
                                    // length character and keep cutting, or, at the end of the
                                    // source, finish the setup.
                                    parts[partIndex++] = str;
                                    if ((pos += chunkSize) < sourceLength) {
                                        chunkSize = source.charAt(pos);
                                        break;
                                    }
                                    // The pool is published before the tables are built, because
                                    // every decodeString call below reads encodedStrings and fills
                                    // decodedStrings.
                                    encodedStrings = parts;
                                    decodedStrings = new String[11];
                                    // Each call passes the seed key's low 32 bits as the third
                                    // argument; decodeString XORs it with the first argument to
                                    // pick the slot and with the second to derive the character
                                    // keys.
                                    entityTable = new String[][]{{decodeString(948946800 - (char)-18822, -948946800 - -(char)-27847, (int) key), decodeString(948946800 - (char)-18821, -948946800 - -20121, (int) key)}, {decodeString(948946800 - (char)-18820, 948946800 - (char)-25350, (int) key), decodeString(948946800 - (char)-18819, -948946800 - -(char)-14627, (int) key)}, {decodeString(948946800 - (char)-18818, -948946800 - -20325, (int) key), decodeString(948946800 - (char)-18817, 948946800 - (char)-30772, (int) key)}, {decodeString(948946800 - (char)-18816, -948946800 - -(char)-31709, (int) key), decodeString(948946800 - (char)-18831, -948946800 - -23621, (int) key)}};
                                    namedTable = new String[][]{{decodeString(948946800 - (char)-18830, -948946800 - -(char)-23307, (int) key), decodeString(948946800 - (char)-18829, -948946800 - -19111, (int) key)}};
                                    // INSTANCE and both tables are assigned before the reflective
                                    // reads below, so whichever static fields those handles name
                                    // are already set.
                                    INSTANCE = new HtmlEscaper();
                                    // A receiver and a String[][] are read from static fields
                                    // chosen by handle, then a resolved method is called with
                                    // keyHigh, the table, keyMid and keyLow, the same shape as
                                    // applyTable's parameters.
                                    Object escaper = ReflectionBridge.resolveField(-2035460482928334348L, key).get(null);
                                    Object[] entityArgs = ReflectionBridge.packArgs(keyHigh, (String[][]) ReflectionBridge.resolveField(-2079381563713373404L, key).get(null), keyMid, (char) keyLow);
                                    Method applyEntities = ReflectionBridge.resolveMethod(-2079314310183876983L, key);
                                    try {
                                        applyEntities.invoke(escaper, entityArgs);
                                    } catch (InvocationTargetException e) {
                                        // Unwrap the reflective wrapper so the outer handler sees
                                        // the exception the invoked method threw.
                                        throw e.getTargetException();
                                    }
                                    // Same receiver handle and method handle as the first call,
                                    // but a different table handle, so a second table goes through
                                    // the same per-row path.
                                    Object namedEscaper = ReflectionBridge.resolveField(-2035460482928334348L, key).get(null);
                                    Object[] namedArgs = ReflectionBridge.packArgs(keyHigh, (String[][]) ReflectionBridge.resolveField(-2079777564762400676L, key).get(null), keyMid, (char) keyLow);
                                    Method applyNamed = ReflectionBridge.resolveMethod(-2079314310183876983L, key);
                                    try {
                                        applyNamed.invoke(namedEscaper, namedArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Setup is complete; leave every nested loop.
                                    break outer;
                                }
                                default:
                                    // First-source chunk: store it, then continue with the next
                                    // chunk if the source has characters left.
                                    parts[partIndex++] = str;
                                    if ((pos += chunkSize) < sourceLength) {
                                        chunkSize = source.charAt(pos);
                                        continue outer;
                                    }
                                    // First source used up: switch to the second source, whose
                                    // first chunk is four characters long, starting again one
                                    // before its beginning.
                                    source = "";
                                    sourceLength = "".length();
                                    chunkSize = 4;
                                    pos = -1;
                                    break;
                            }
                            // Cut the second source's first chunk with seed 14 and mode 0, then
                            // re-enter the decoding loop so case 0 files it.
                            seed = 14;
                            pos++;
                            chunk = source.substring(pos, pos + chunkSize);
                            mode = 0;
                            break;
                        }
                        int seed4 = seed2;
                        char[] buf4 = buf;
                        int idx4 = idx;
                        while (true) {
                            char[] buf3 = buf4;
                            int idx3 = idx4;
                            int key3 = seed4;
                            // Decode one character by XOR with the seed combined with a key byte
                            // picked by position modulo seven, so the key bytes repeat every seven
                            // characters.
                            char ch = buf4[idx4];
                            int keyByte;
                            switch (idx % 7) {
                                case 0:
                                    keyByte = 108;
                                    break;
                                case 1:
                                    keyByte = 21;
                                    break;
                                case 2:
                                    keyByte = 101;
                                    break;
                                case 3:
                                    keyByte = 121;
                                    break;
                                case 4:
                                    keyByte = 79;
                                    break;
                                case 5:
                                    keyByte = 22;
                                    break;
                                default:
                                    keyByte = 110;
                                    break;
                            }
                            buf3[idx3] = (char) (ch ^ (key3 ^ keyByte));
                            idx++;
                            // Both seeds used here are non-zero, so control returns after every
                            // character to the check for more characters.
                            if (seed2 != 0) {
                                cont = 1;
                                break;
                            }
                            seed4 = seed2;
                            buf4 = buf;
                            idx4 = seed2;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves unchanged; one that is not an Error reaches the
            // first user of the class wrapped by the JVM in ExceptionInInitializerError, and the
            // class cannot be used afterwards.
            throw rethrow(thrown);
        }
    }

    /**
     * Installs a fresh DefaultEscapeConfig on each new instance through the instance field
     * ReflectionBridge resolves for the handle; any failure there propagates unchanged through
     * rethrow.
     */
    HtmlEscaper() {
        try {
            long key = 60831075224746L;
            DefaultEscapeConfig config = new DefaultEscapeConfig();
            ReflectionBridge.resolveField(5718232774433342741L, key).set(this, config);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes each name and code pair of the table on, one row per call.
    public void applyTable(int high, String[][] table, int mid, char low) {
        try {
            // Reassembles the 64-bit key from its three pieces, the inverse of the split in the
            // static initializer: high in bits 32 to 63, the low 16 bits of mid in bits 16 to 31,
            // low in bits 0 to 15; high 1, mid 2 and low 3 give 0x100020003.
            long key = ((long) high << 32) | (((long) mid << 48) >>> 32) | (((long) low << 48) >>> 48);
            // Each method XORs the incoming key with its own constant before handing it on, so the
            // callee receives a key derived for it.
            long mixed = key ^ 0x2aecd2c51979L;
            String[][] rows = table;
            int length = rows.length;
            int index = 0;
            while (index < length) {
                String[] row = rows[index];
                // row[1] is parsed as decimal; a non-numeric entry throws NumberFormatException,
                // which rethrow passes up. The arguments (mixed key, name, code) have the shape of
                // dispatch's parameters.
                Object[] args = ReflectionBridge.packArgs(mixed, row[0], Integer.parseInt(row[1]));
                // The method is resolved again for every row, from the unmixed key.
                Method method = ReflectionBridge.resolveMethod(-580287419808620994L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                index++;
                // With mid zero or negative only the first row is handed on.
                if (mid <= 0) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes a name and code pair to the object held in an instance field chosen by handle, with
     * the caller's key XORed by this method's own constant; the unmixed key also goes to
     * ReflectionBridge with each handle.
     */
    public void dispatch(long key, String text, int count) {
        try {
            long mixed = key ^ 0x2de4f293a9a1L;
            Object target = ReflectionBridge.resolveField(-1258659740906871610L, key).get(this);
            // The argument order differs from this method's own: text first, then the mixed key,
            // then count.
            Object[] args = ReflectionBridge.packArgs(text, mixed, count);
            Method method = ReflectionBridge.resolveMethod(-1258746729763743930L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns what the object in an instance field answers for a character code, cast to String;
     * writeEscaped's per-character call has this shape, and there a null answer means the
     * character has no entity.
     */
    public String lookup(int code, long key) {
        try {
            long mixed = key ^ 0x20a4b5ab3d4L;
            Object target = ReflectionBridge.resolveField(-6192165878879526817L, key).get(this);
            Object[] args = ReflectionBridge.packArgs(code, mixed);
            Method method = ReflectionBridge.resolveMethod(-6192024590638354492L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the int code the object in an instance field gives for an entity name, with the key
     * rebuilt from three pieces as in applyTable; the Integer result is unboxed, so a null answer
     * throws NullPointerException.
     */
    public int lookupCode(int high, String name, int mid, char low) {
        try {
            long key = ((long) high << 32) | (((long) mid << 48) >>> 32) | (((long) low << 48) >>> 48);
            long mixed = key ^ 0x2d4939e5c75dL;
            Object target = ReflectionBridge.resolveField(5538617422998177427L, key).get(this);
            Object[] args = ReflectionBridge.packArgs(mixed, name);
            Method method = ReflectionBridge.resolveMethod(5538851744726020214L, key);
            try {
                return (Integer) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Escapes text into a new string: a resolved method taking only the text supplies the writer,
     * then a method with writeEscaped's parameters gets the writer, the mixed key and the text.
     */
    public String escapeToString(long key, String text) {
        try {
            long mixed = key ^ 0x3c150c4527eeL;
            Object[] args = ReflectionBridge.packArgs(text);
            Method method = ReflectionBridge.resolveMethod(-2034981755236146257L, key);
            // The cast requires the resolved method to return a StringWriter; anything else fails
            // with ClassCastException.
            StringWriter writer;
            try {
                writer = (StringWriter) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] writeArgs = ReflectionBridge.packArgs(writer, mixed, text);
                Method writeMethod = ReflectionBridge.resolveMethod(-2034857147699417422L, key);
                try {
                    writeMethod.invoke(this, writeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // a StringWriter does not fail
            }
            // Returns all that was written into the writer.
            return writer.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Writes each character, as its entity where one is known.
    public void writeEscaped(Writer writer, long key, String text) throws IOException {
        try {
            long mixed = key ^ 0x1bca24086e3eL;
            // This token is only tested for null; the branches below assume a non-null token and a
            // positive key, which is the ordinary path.
            String marker = ModelBinder.token();
            int length = text.length();
            int index = 0;
            String currentMarker = marker;
            while (index < length) {
                char ch = text.charAt(index);
                // Asks, for each character, for its entity name with arguments shaped like
                // lookup's (code, mixed key); the method is resolved again for every character.
                Object[] args = ReflectionBridge.packArgs((int) ch, mixed);
                Method method = ReflectionBridge.resolveMethod(-4310765710190916204L, key);
                String entity;
                try {
                    entity = (String) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String next;
                try {
                    // The labeled blocks pick the output from the key's sign, the token and the
                    // lookup result; on the ordinary path they lead to the three cases below.
                    done: {
                        advance: {
                            terminate: {
                                named: {
                                    String check = currentMarker;
                                    // With a non-negative key and a token, the check moves from
                                    // the token to the entity, so a found entity jumps straight to
                                    // the reference output.
                                    if (key >= 0L) {
                                        if (check == null) {
                                            break terminate;
                                        }
                                        check = entity;
                                    }
                                    if (check != null) {
                                        break named;
                                    }
                                    plain: {
                                        literal: {
                                            if (key < 0L) {
                                                break plain;
                                            }
                                            // No entity: characters up to 0x7F are copied as they
                                            // are.
                                            if (ch <= '\u007f') {
                                                break literal;
                                            }
                                            // A character above 0x7F with no entity becomes a
                                            // numeric reference: a pooled prefix, its decimal code
                                            // and ';', so U+00E9 is written as the prefix followed
                                            // by "233;".
                                            writer.write(decodeString(760861350 - (char)-25944, -760861350 - -24690, (int) key));
                                            writer.write(Integer.toString(ch, 10));
                                            writer.write(59);
                                            next = currentMarker;
                                            if (key <= 0L) {
                                                break done;
                                            }
                                            if (next != null) {
                                                break advance;
                                            }
                                        }
                                        writer.write(ch);
                                    }
                                    next = currentMarker;
                                    if (key > 0L) {
                                        if (next == null) {
                                            break named;
                                        }
                                        break advance;
                                    }
                                    break done;
                                }
                                // Entity found: '&' and the name here, then the ';' written just
                                // after this block.
                                writer.write(38);
                                writer.write(entity);
                            }
                            writer.write(59);
                        }
                        // Only the advance path reaches this increment; a branch that breaks out
                        // to done skips it.
                        index++;
                        next = currentMarker;
                    }
                } catch (IOException e) {
                    throw passThrough(e);
                }
                // The loop also stops as soon as next is null.
                if (next == null) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String unescape(String text, long key) {
        try {
            long mixed = key ^ 0x12fab8fda62fL;
            // Split the mixed key into the same three pieces as the static initializer; they
            // become the mode, flags and kind arguments whose signs steer unescapeTo's branches.
            int keyHigh = (int) (mixed >>> 32);
            int keyMid = (int) (mixed << 32 >>> 48);
            int keyLow = (int) (mixed << 48 >>> 48);
            // With no '&' there are no references, so the original string is returned and no
            // writer is created.
            int indexOf = text.indexOf(38);
            if (indexOf < 0) {
                return text;
            }
            // The writer comes from a resolved method taking only the text, the same shape as
            // createWriter.
            Object[] args = ReflectionBridge.packArgs(text);
            Method method = ReflectionBridge.resolveMethod(-4865472558841594857L, key);
            StringWriter writer;
            try {
                writer = (StringWriter) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // The arguments match unescapeTo's parameters: writer, keyHigh as mode, keyMid as
                // flags, text, keyLow as kind, and the index of the first '&' as start, so the
                // prefix before it is copied in one write.
                Object[] unescapeArgs = ReflectionBridge.packArgs(writer, keyHigh, keyMid, text, (char) keyLow, indexOf);
                Method unescapeMethod = ReflectionBridge.resolveMethod(-4865362964815354198L, key);
                try {
                    unescapeMethod.invoke(this, unescapeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // a StringWriter does not fail
            }
            return writer.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sizes the buffer at the text length plus ten percent, truncated: 25 characters give 27, and
     * an empty text gives an initial capacity of 0, which StringWriter accepts.
     */
    private StringWriter createWriter(String text) {
        return new StringWriter((int) (((double) text.length()) + (((double) text.length()) * 0.1d)));
    }

    // Copies text up to start unchanged, then replaces each entity reference by its character.
    private void unescapeTo(Writer writer, int mode, int flags, String text, char kind, int start) throws IOException {
        try {
            // The three pieces are joined back into one key for the lookup handle, then XORed with
            // this method's constant and split again to build the lookup call's arguments.
            long key = ((long) mode << 32) | (((long) flags << 48) >>> 32) | (((long) kind << 48) >>> 48);
            long mixed = key ^ 0x3f7ab855568bL;
            int keyA = (int) (mixed >>> 32);
            int keyB = (int) (mixed << 32 >>> 48);
            int keyC = (int) (mixed << 48 >>> 48);
            // This token is only tested for null; the comments below follow the ordinary path,
            // with a non-null token and positive mode, flags and kind.
            String marker = ModelBinder.token();
            // Nothing before the first '&' needs work, so that prefix is copied in one call and
            // scanning starts at start.
            writer.write(text, 0, start);
            int length = text.length();
            int pos = start;
            String currentMarker = marker;
            while (pos < length) {
                char ch = text.charAt(pos);
                String next;
                done: {
                    advance: {
                        literal: {
                            int nameStart;
                            shifted: {
                                int step;
                                stepped: {
                                    // nameStart first holds the character itself, then becomes the
                                    // index just after the '&'.
                                    nameStart = ch;
                                    if (kind <= '\0') {
                                        break shifted;
                                    }
                                    step = 38;
                                    if (currentMarker == null) {
                                        break stepped;
                                    }
                                    // Any character other than '&' is written as it is and the
                                    // scan moves on by one.
                                    if (nameStart != step) {
                                        break literal;
                                    }
                                    nameStart = pos;
                                    step = 1;
                                }
                                nameStart += step;
                            }
                            // Search for the closing ';' from just after the '&'; for "&lt;x" at
                            // position 0, nameStart is 1 and semi is 3.
                            int semi = text.indexOf(59, nameStart);
                            int nextAmp;
                            nextAmpKnown: {
                                nextAmp = semi;
                                if (currentMarker == null) {
                                    break nextAmpKnown;
                                }
                                if (nextAmp == -1) {
                                    // no terminating semicolon: keep the character as it is
                                    writer.write(ch);
                                    next = currentMarker;
                                    if (kind > '\0') {
                                        if (next != null) {
                                            break advance;
                                        }
                                    } else {
                                        break done;
                                    }
                                }
                                // Look for another '&' after this one to decide whether this one
                                // really opens a reference.
                                nextAmp = text.indexOf(38, pos + 1);
                            }
                            compare: {
                                int left;
                                int right;
                                check: {
                                    left = nextAmp;
                                    right = -1;
                                    if (mode <= 0 || currentMarker == null) {
                                        break check;
                                    }
                                    // No later '&' at all: go straight to reading the name.
                                    if (left == right) {
                                        break compare;
                                    }
                                    right = semi;
                                }
                                // another '&' comes before the semicolon: this one is plain text
                                if (left < right) {
                                    writer.write(ch);
                                    next = currentMarker;
                                    if (mode < 0) {
                                        break done;
                                    }
                                    if (next != null) {
                                        break advance;
                                    }
                                }
                            }
                            // The name lies strictly between '&' and ';': "&lt;" yields "lt", and
                            // "&;" yields an empty name.
                            String name = text.substring(nameStart, semi);
                            int code = -1;
                            int nameLength = name.length();
                            int result;
                            int failure;
                            compared: {
                                nameChecked: {
                                    codeKnown: {
                                        int value;
                                        valueKnown: {
                                            Object lookedUp;
                                            fromLookup: {
                                                named: {
                                                    numeric: {
                                                        result = nameLength;
                                                        if (currentMarker == null) {
                                                            break nameChecked;
                                                        }
                                                        // An empty name keeps code at -1 and is copied back
                                                        // as "&;".
                                                        if (result <= 0) {
                                                            break codeKnown;
                                                        }
                                                        value = name.charAt(0);
                                                        if (currentMarker == null || kind <= '\0') {
                                                            break valueKnown;
                                                        }
                                                        // Names not starting with '#' go to the table
                                                        // lookup; a name starting with '#' is a numeric
                                                        // reference.
                                                        if (value != 35) {
                                                            break named;
                                                        }
                                                        result = nameLength;
                                                        failure = 1;
                                                        if (kind <= '\0' || currentMarker == null) {
                                                            break compared;
                                                        }
                                                        // A bare "#" has nothing to parse, so code stays -1
                                                        // and "&#;" is copied unchanged.
                                                        if (result > failure) {
                                                            break numeric;
                                                        }
                                                        break codeKnown;
                                                    }
                                                    // numeric reference, hexadecimal after 'x' or 'X', else decimal
                                                    char secondChar = name.charAt(1);
                                                    parsed: {
                                                        try {
                                                            decoded: {
                                                                int parsedValue;
                                                                decimal: {
                                                                    hex: {
                                                                        parsedValue = secondChar;
                                                                        if (currentMarker == null) {
                                                                            break decimal;
                                                                        }
                                                                        switch (parsedValue) {
                                                                            case 88:
                                                                            case 120:
                                                                                break;
                                                                            default:
                                                                                break hex;
                                                                        }
                                                                        // Hexadecimal digits after the 'x' or 'X': "#x41"
                                                                        // gives 65, while "#x" alone fails to parse and ends
                                                                        // as -1.
                                                                        code = Integer.parseInt(name.substring(2), 16);
                                                                        if (mode <= 0 || currentMarker != null) {
                                                                            break decoded;
                                                                        }
                                                                    }
                                                                    // Decimal digits after the '#': "#169" gives 169.
                                                                    parsedValue = Integer.parseInt(name.substring(1), 10);
                                                                }
                                                                code = parsedValue;
                                                            }
                                                            int checked;
                                                            range: {
                                                                checked = code;
                                                                if (currentMarker == null) {
                                                                    break range;
                                                                }
                                                                // Values above 65535 do not fit in one char, so they
                                                                // become -1 and the reference is copied unchanged;
                                                                // "#70000" is one such case.
                                                                if (checked > 65535) {
                                                                    checked = -1;
                                                                    break range;
                                                                }
                                                                break parsed;
                                                            }
                                                            code = checked;
                                                        } catch (NumberFormatException e) {
                                                            // Text that is not a number, such as "#12a", also
                                                            // gives -1.
                                                            code = -1;
                                                        }
                                                    }
                                                    lookedUp = currentMarker;
                                                    if (flags <= 0) {
                                                        break fromLookup;
                                                    }
                                                    // Parsed numeric codes skip the table lookup.
                                                    if (lookedUp != null) {
                                                        break codeKnown;
                                                    }
                                                }
                                                // Named references call a lookup with arguments
                                                // shaped like lookupCode's (high, name, mid, low),
                                                // built from this method's mixed key; the answer is
                                                // cast to Integer, so a null answer fails on
                                                // unboxing.
                                                Object[] lookupArgs = ReflectionBridge.packArgs(keyA, name, keyB, (char) keyC);
                                                Method lookupMethod = ReflectionBridge.resolveMethod(1897231524974552923L, key);
                                                try {
                                                    lookedUp = lookupMethod.invoke(this, lookupArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            value = (Integer) lookedUp;
                                        }
                                        code = value;
                                    }
                                    result = code;
                                }
                                // -1 is the single marker for an unknown or unusable reference.
                                failure = -1;
                            }
                            finish: {
                                written: {
                                    // unknown entity: copy it unchanged
                                    if (result == failure) {
                                        // Unresolved references are rebuilt from the name, so the
                                        // output keeps the input text at that spot.
                                        writer.write(38);
                                        writer.write(name);
                                        writer.write(59);
                                        next = currentMarker;
                                        if (flags < 0) {
                                            break finish;
                                        }
                                        if (next != null) {
                                            break written;
                                        }
                                    }
                                    // Writer.write(int) writes the low sixteen bits as one char,
                                    // so code 169 becomes that single character.
                                    writer.write(code);
                                }
                                // Resume after the ';': pos lands on it here and the shared
                                // increment below moves past it.
                                pos = semi;
                                next = currentMarker;
                            }
                            if (flags <= 0) {
                                break done;
                            }
                            if (next != null) {
                                break advance;
                            }
                        }
                        // Reached by plain characters, which are copied as they are.
                        writer.write(ch);
                    }
                    // Every path that continues the scan passes through this increment.
                    pos++;
                    next = currentMarker;
                }
                if (next == null) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the same IOException, which
     * the outer handler then sends through rethrow.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    // Decodes the pooled string selected by the keys once and caches it.
    private static String decodeString(int high, int mid, int low) {
        // The slot comes from XORing the first and third arguments with a constant and keeping the
        // low 16 bits; a value outside 0 to 10 raises ArrayIndexOutOfBoundsException.
        int index = (high ^ low ^ 0xfffff020) & 0xffff;
        // Each slot is decoded on its first request only; later calls return the cached string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded character picks a base value from a fixed
            // 256-entry mapping, consulted once per slot.
            switch (chars[0] & 255) {
                case 0:
                    shift = 9;
                    break;
                case 1:
                    shift = 178;
                    break;
                case 2:
                    shift = 153;
                    break;
                case 3:
                    shift = 219;
                    break;
                case 4:
                    shift = 195;
                    break;
                case 5:
                    shift = 170;
                    break;
                case 6:
                    shift = 25;
                    break;
                case 7:
                    shift = 209;
                    break;
                case 8:
                    shift = 32;
                    break;
                case 9:
                    shift = 45;
                    break;
                case 10:
                    shift = 104;
                    break;
                case 11:
                    shift = 164;
                    break;
                case 12:
                    shift = 19;
                    break;
                case 13:
                    shift = 173;
                    break;
                case 14:
                    shift = 7;
                    break;
                case 15:
                    shift = 131;
                    break;
                case 16:
                    shift = 30;
                    break;
                case 17:
                    shift = 66;
                    break;
                case 18:
                    shift = 37;
                    break;
                case 19:
                    shift = 176;
                    break;
                case 20:
                    shift = 79;
                    break;
                case 21:
                    shift = 204;
                    break;
                case 22:
                    shift = 41;
                    break;
                case 23:
                    shift = 196;
                    break;
                case 24:
                    shift = 59;
                    break;
                case 25:
                    shift = 76;
                    break;
                case 26:
                    shift = 215;
                    break;
                case 27:
                    shift = 179;
                    break;
                case 28:
                    shift = 182;
                    break;
                case 29:
                    shift = 187;
                    break;
                case 30:
                    shift = 141;
                    break;
                case 31:
                    shift = 192;
                    break;
                case 32:
                    shift = 243;
                    break;
                case 33:
                    shift = 5;
                    break;
                case 34:
                    shift = 68;
                    break;
                case 35:
                    shift = 211;
                    break;
                case 36:
                    shift = 55;
                    break;
                case 37:
                    shift = 26;
                    break;
                case 38:
                    shift = 114;
                    break;
                case 39:
                    shift = 60;
                    break;
                case 40:
                    shift = 155;
                    break;
                case 41:
                    shift = 81;
                    break;
                case 42:
                    shift = 39;
                    break;
                case 43:
                    shift = 232;
                    break;
                case 44:
                    shift = 246;
                    break;
                case 45:
                    shift = 75;
                    break;
                case 46:
                    shift = 77;
                    break;
                case 47:
                    shift = 235;
                    break;
                case 48:
                    shift = 20;
                    break;
                case 49:
                    shift = 154;
                    break;
                case 50:
                    shift = 11;
                    break;
                case 51:
                    shift = 129;
                    break;
                case 52:
                    shift = 175;
                    break;
                case 53:
                    shift = 143;
                    break;
                case 54:
                    shift = 162;
                    break;
                case 55:
                    shift = 227;
                    break;
                case 56:
                    shift = 185;
                    break;
                case 57:
                    shift = 83;
                    break;
                case 58:
                    shift = 13;
                    break;
                case 59:
                    shift = 94;
                    break;
                case 60:
                    shift = 102;
                    break;
                case 61:
                    shift = 130;
                    break;
                case 62:
                    shift = 199;
                    break;
                case 63:
                    shift = 49;
                    break;
                case 64:
                    shift = 86;
                    break;
                case 65:
                    shift = 146;
                    break;
                case 66:
                    shift = 122;
                    break;
                case 67:
                    shift = 111;
                    break;
                case 68:
                    shift = 48;
                    break;
                case 69:
                    shift = 202;
                    break;
                case 70:
                    shift = 158;
                    break;
                case 71:
                    shift = 220;
                    break;
                case 72:
                    shift = 186;
                    break;
                case 73:
                    shift = 63;
                    break;
                case 74:
                    shift = 166;
                    break;
                case 75:
                    shift = 0;
                    break;
                case 76:
                    shift = 222;
                    break;
                case 77:
                    shift = 165;
                    break;
                case 78:
                    shift = 88;
                    break;
                case 79:
                    shift = 236;
                    break;
                case 80:
                    shift = 123;
                    break;
                case 81:
                    shift = 244;
                    break;
                case 82:
                    shift = 225;
                    break;
                case 83:
                    shift = 160;
                    break;
                case 84:
                    shift = 150;
                    break;
                case 85:
                    shift = 92;
                    break;
                case 86:
                    shift = 106;
                    break;
                case 87:
                    shift = 101;
                    break;
                case 88:
                    shift = 218;
                    break;
                case 89:
                    shift = 191;
                    break;
                case 90:
                    shift = 156;
                    break;
                case 91:
                    shift = 6;
                    break;
                case 92:
                    shift = 16;
                    break;
                case 93:
                    shift = 138;
                    break;
                case 94:
                    shift = 213;
                    break;
                case 95:
                    shift = 171;
                    break;
                case 96:
                    shift = 197;
                    break;
                case 97:
                    shift = 135;
                    break;
                case 98:
                    shift = 190;
                    break;
                case 99:
                    shift = 57;
                    break;
                case 100:
                    shift = 248;
                    break;
                case 101:
                    shift = 118;
                    break;
                case 102:
                    shift = 73;
                    break;
                case 103:
                    shift = 239;
                    break;
                case 104:
                    shift = 163;
                    break;
                case 105:
                    shift = 117;
                    break;
                case 106:
                    shift = 61;
                    break;
                case 107:
                    shift = 90;
                    break;
                case 108:
                    shift = 181;
                    break;
                case 109:
                    shift = 145;
                    break;
                case 110:
                    shift = 22;
                    break;
                case 111:
                    shift = 23;
                    break;
                case 112:
                    shift = 161;
                    break;
                case 113:
                    shift = 14;
                    break;
                case 114:
                    shift = 115;
                    break;
                case 115:
                    shift = 80;
                    break;
                case 116:
                    shift = 78;
                    break;
                case 117:
                    shift = 148;
                    break;
                case 118:
                    shift = 139;
                    break;
                case 119:
                    shift = 91;
                    break;
                case 120:
                    shift = 47;
                    break;
                case 121:
                    shift = 210;
                    break;
                case 122:
                    shift = 132;
                    break;
                case 123:
                    shift = 240;
                    break;
                case 124:
                    shift = 180;
                    break;
                case 125:
                    shift = 56;
                    break;
                case 126:
                    shift = 140;
                    break;
                case 127:
                    shift = 62;
                    break;
                case 128:
                    shift = 226;
                    break;
                case 129:
                    shift = 254;
                    break;
                case 130:
                    shift = 119;
                    break;
                case 131:
                    shift = 152;
                    break;
                case 132:
                    shift = 110;
                    break;
                case 133:
                    shift = 223;
                    break;
                case 134:
                    shift = 224;
                    break;
                case 135:
                    shift = 109;
                    break;
                case 136:
                    shift = 216;
                    break;
                case 137:
                    shift = 10;
                    break;
                case 138:
                    shift = 188;
                    break;
                case 139:
                    shift = 198;
                    break;
                case 140:
                    shift = 35;
                    break;
                case 141:
                    shift = 18;
                    break;
                case 142:
                    shift = 103;
                    break;
                case 143:
                    shift = 97;
                    break;
                case 144:
                    shift = 54;
                    break;
                case 145:
                    shift = 221;
                    break;
                case 146:
                    shift = 247;
                    break;
                case 147:
                    shift = 212;
                    break;
                case 148:
                    shift = 133;
                    break;
                case 149:
                    shift = 58;
                    break;
                case 150:
                    shift = 234;
                    break;
                case 151:
                    shift = 21;
                    break;
                case 152:
                    shift = 50;
                    break;
                case 153:
                    shift = 4;
                    break;
                case 154:
                    shift = 98;
                    break;
                case 155:
                    shift = 74;
                    break;
                case 156:
                    shift = 84;
                    break;
                case 157:
                    shift = 134;
                    break;
                case 158:
                    shift = 142;
                    break;
                case 159:
                    shift = 125;
                    break;
                case 160:
                    shift = 206;
                    break;
                case 161:
                    shift = 159;
                    break;
                case 162:
                    shift = 184;
                    break;
                case 163:
                    shift = 100;
                    break;
                case 164:
                    shift = 17;
                    break;
                case 165:
                    shift = 2;
                    break;
                case 166:
                    shift = 252;
                    break;
                case 167:
                    shift = 38;
                    break;
                case 168:
                    shift = 177;
                    break;
                case 169:
                    shift = 172;
                    break;
                case 170:
                    shift = 151;
                    break;
                case 171:
                    shift = 93;
                    break;
                case 172:
                    shift = 120;
                    break;
                case 173:
                    shift = 231;
                    break;
                case 174:
                    shift = 105;
                    break;
                case 175:
                    shift = 89;
                    break;
                case 176:
                    shift = 65;
                    break;
                case 177:
                    shift = 53;
                    break;
                case 178:
                    shift = 116;
                    break;
                case 179:
                    shift = 217;
                    break;
                case 180:
                    shift = 193;
                    break;
                case 181:
                    shift = 52;
                    break;
                case 182:
                    shift = 205;
                    break;
                case 183:
                    shift = 228;
                    break;
                case 184:
                    shift = 69;
                    break;
                case 185:
                    shift = 34;
                    break;
                case 186:
                    shift = 203;
                    break;
                case 187:
                    shift = 157;
                    break;
                case 188:
                    shift = 229;
                    break;
                case 189:
                    shift = 108;
                    break;
                case 190:
                    shift = 15;
                    break;
                case 191:
                    shift = 189;
                    break;
                case 192:
                    shift = 85;
                    break;
                case 193:
                    shift = 249;
                    break;
                case 194:
                    shift = 149;
                    break;
                case 195:
                    shift = 113;
                    break;
                case 196:
                    shift = 136;
                    break;
                case 197:
                    shift = 174;
                    break;
                case 198:
                    shift = 121;
                    break;
                case 199:
                    shift = 71;
                    break;
                case 200:
                    shift = 8;
                    break;
                case 201:
                    shift = 33;
                    break;
                case 202:
                    shift = 70;
                    break;
                case 203:
                    shift = 1;
                    break;
                case 204:
                    shift = 214;
                    break;
                case 205:
                    shift = 144;
                    break;
                case 206:
                    shift = 12;
                    break;
                case 207:
                    shift = 245;
                    break;
                case 208:
                    shift = 27;
                    break;
                case 209:
                    shift = 99;
                    break;
                case 210:
                    shift = 31;
                    break;
                case 211:
                    shift = 64;
                    break;
                case 212:
                    shift = 96;
                    break;
                case 213:
                    shift = 82;
                    break;
                case 214:
                    shift = 29;
                    break;
                case 215:
                    shift = 128;
                    break;
                case 216:
                    shift = 67;
                    break;
                case 217:
                    shift = 124;
                    break;
                case 218:
                    shift = 87;
                    break;
                case 219:
                    shift = 127;
                    break;
                case 220:
                    shift = 137;
                    break;
                case 221:
                    shift = 72;
                    break;
                case 222:
                    shift = 238;
                    break;
                case 223:
                    shift = 46;
                    break;
                case 224:
                    shift = 112;
                    break;
                case 225:
                    shift = 237;
                    break;
                case 226:
                    shift = 43;
                    break;
                case 227:
                    shift = 207;
                    break;
                case 228:
                    shift = 251;
                    break;
                case 229:
                    shift = 36;
                    break;
                case 230:
                    shift = 40;
                    break;
                case 231:
                    shift = 241;
                    break;
                case 232:
                    shift = 208;
                    break;
                case 233:
                    shift = 44;
                    break;
                case 234:
                    shift = 24;
                    break;
                case 235:
                    shift = 147;
                    break;
                case 236:
                    shift = 169;
                    break;
                case 237:
                    shift = 255;
                    break;
                case 238:
                    shift = 167;
                    break;
                case 239:
                    shift = 230;
                    break;
                case 240:
                    shift = 95;
                    break;
                case 241:
                    shift = 250;
                    break;
                case 242:
                    shift = 183;
                    break;
                case 243:
                    shift = 168;
                    break;
                case 244:
                    shift = 28;
                    break;
                case 245:
                    shift = 233;
                    break;
                case 246:
                    shift = 201;
                    break;
                case 247:
                    shift = 42;
                    break;
                case 248:
                    shift = 126;
                    break;
                case 249:
                    shift = 242;
                    break;
                case 250:
                    shift = 194;
                    break;
                case 251:
                    shift = 200;
                    break;
                case 252:
                    shift = 3;
                    break;
                case 253:
                    shift = 51;
                    break;
                case 254:
                    shift = 107;
                    break;
                default:
                    shift = 253;
                    break;
            }
            int base = shift;
            int xored;
            // The two starting keys are the low and high bytes of mid XOR low, each minus the base
            // and wrapped into 0 to 255: a low byte of 10 with base 20 gives -10, then 246.
            int k1 = ((xored = mid ^ low) & 255) - base;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((xored & '\uffff') >>> 8) - base;
            if (k2 < 0) {
                k2 += 256;
            }
            // Even positions use k1 and odd positions k2; after each character its key is rotated
            // right by three bits within a byte and XORed with the decoded character, so each
            // character depends on the earlier ones of the same parity.
            for (int index2 = 0; index2 < chars.length; index2++) {
                int parity = index2 % 2;
                int slot = index2;
                char ch = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (ch ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[index2]) & 255;
                } else {
                    chars[slot] = (char) (ch ^ k2);
                    k2 = ((k2 << 5 | k2 >>> 3) ^ chars[index2]) & 255;
                }
            }
            // Interned so every later caller gets the same instance from the cache.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable on unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception leaves without a throws
        // clause; the RuntimeException return type lets callers write throw rethrow(x), so the
        // compiler sees each catch end in a throw.
        throw (T) thrown;
    }
}
