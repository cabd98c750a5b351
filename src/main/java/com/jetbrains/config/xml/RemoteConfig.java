/*
 * Turns a list of DOM nodes into a fixed configuration record that holds four required text values
 * and an optional list of ConfigEntry items. parseConfig walks the element children and compares
 * each tag name, ignoring case, with strings that decodeString recovers from a table. For each
 * match it invokes a static method that ReflectionBridge resolves, passing arguments packed by
 * ReflectionBridge. The results fill local variables, which are checked for null before the
 * private constructor runs. The getters read fields through ReflectionBridge with a long key, so
 * every public method takes extra key arguments. The static initializer fills encodedStrings
 * before decodeString can run, and decodeString memoizes each result in decodedCache.
 */
package com.jetbrains.config.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * Instances are created only by parseConfig through the private constructor, and every field is
 * final, so a built instance never swaps any of its references.
 */
public class RemoteConfig {
    private final String name;
    private final String value;
    private final String path;
    private final String description;
    /**
     * Holds the read-only view made in the constructor; getEntries returns whatever
     * ReflectionBridge's field lookup yields, cast to a raw List.
     */
    private final List<ConfigEntry> entries;

    /**
     * Filled once by the static initializer, with one entry per decoded chunk; decodeString reads
     * it by slot, so any slot at 15 or above throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] encodedStrings;

    /**
     * Parallel to encodedStrings and of the same length. A null slot means that string has not
     * been decoded yet, and decodeString fills it the first time that slot is asked for.
     */
    private static final String[] decodedCache;

    // Builds the encoded string table read by decodeString.
    static {
        // Fixed at 15 slots, and count grows by one per chunk, so the two passes together can
        // yield at most 15 chunks before count runs past the array.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk's length is set here instead of being read from data; every later chunk
        // length is the char stored just before that chunk.
        char chunkLength = '\b';
        // Starting at -1 and incrementing right away puts the first chunk at offset 0, because the
        // first pass has no leading length char.
        int position = -1;
        int key = 38;
        boolean secondPart = false;
        position++;
        String chunk = data.substring(position, position + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int i = 0;
            do {
                int mask;
                // Each char is XORed with key ^ mask, and the mask cycles through seven values by
                // position, so position 7 reuses position 0's mask; for key 38 at position 0 the
                // char is XORed with 38 ^ 10 = 44.
                switch (i % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes equal decoded strings share one instance, so the tag comparisons
            // later work on canonical strings.
            decoded[count++] = new String(chars).intern();
            // Steps past the chunk just decoded; if data remains, the char at that spot gives the
            // next chunk's length and the chunk starts right after it.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                position++;
                chunk = data.substring(position, position + chunkLength);
                continue;
            }
            // When the current data runs out the first time, the loop switches to a second pass
            // with its own data, first-chunk length of 37 and key 44; when it runs out the second
            // time, the loop ends.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '%';
            position = -1;
            key = 44;
            secondPart = true;
            position++;
            chunk = data.substring(position, position + chunkLength);
        }
        // Publishing the table only after both passes finish means decodeString never sees a
        // partly built table, since the static initializer completes before any static method of
        // the class can run.
        encodedStrings = decoded;
        // The cache is sized to match the table so that a slot index fits both arrays.
        decodedCache = new String[15];
    }

    /**
     * Wraps entries in Collections.unmodifiableList, which is a read-only view and not a copy, so
     * mutation through this object fails but the list it wraps is not duplicated.
     */
    private RemoteConfig(String name, String value, String path, String description, List<ConfigEntry> entries) {
        this.name = name;
        this.value = value;
        this.path = path;
        this.description = description;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Packs the three key parts into one long and reads a field of this instance through the Field
     * that ReflectionBridge.findField returns for this constant and key. Any Throwable, checked or
     * not, leaves through rethrow unchanged.
     */
    public String getName(int keyPart1, int keyPart2, char keyPart3) {
        try {
            // keyPart1 fills bits 32–63, keyPart2's low 16 bits land in bits 16–31, and keyPart3
            // fills bits 0–15; for parts 1, 2 and 3 the key is 0x0000000100020003.
            return (String) ReflectionBridge.findField(6873024653697856321L,
                    (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same key packing and reflective read as getName, but with its own lookup constant; the
     * result is cast to String, so a field of another type would throw ClassCastException inside
     * the try and be rethrown.
     */
    public String getValue(int keyPart1, int keyPart2, char keyPart3) {
        try {
            return (String) ReflectionBridge.findField(-7706374293644728327L,
                    (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes the already combined long key directly instead of three parts, and otherwise reads a
     * field reflectively and casts it to String like the other getters.
     */
    public String getPath(long key) {
        try {
            return (String) ReflectionBridge.findField(1516495546531213164L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a field through ReflectionBridge with the caller's long key and this getter's own
     * constant, casting the value to String.
     */
    public String getDescription(long key) {
        try {
            return (String) ReflectionBridge.findField(4923312978576648381L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the reflectively read value as a raw List; if it is the constructor's view, callers
     * cannot modify it.
     */
    public List getEntries(long key) {
        try {
            return (List) ReflectionBridge.findField(-3151192145689402364L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only the first child node counts: for an element holding text, then a comment, then more
     * text, just the first text run is returned, trimmed. For an element with no children, or
     * whose first child is an element (whose DOM node value is null), it returns null.
     */
    private static String readText(long key, Element element) {
        Node firstChild = element.getFirstChild();
        String text = firstChild != null ? firstChild.getNodeValue() : null;
        return text != null ? text.trim() : null;
    }

    /**
     * Collects ConfigEntry objects from the element children of nodes, keeping only those whose
     * tag matches a decoded name and whose flag attribute, if present, is not false. Non-element
     * nodes such as text and comments are skipped.
     */
    private static List collectEntries(int keyPart1, int keyPart2, NodeList nodes, char keyPart3) {
        // Rebuilds the long key from its three parts; parseConfig splits entriesKey into exactly
        // these parts, so the round trip gives back the same bits.
        long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
        List entries = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            // Casting to int keeps only the low 32 bits, so only keyPart2 and keyPart3 affect
            // string decoding; for parts 1, 2 and 3 the int key is 0x00020003 = 131075. Each
            // (char) cast of a negative int wraps it to 65536 minus its size before the addition.
            if (!decodeString(267776010 + (char) -16650, -267907080 - -(char) -58, (int) key)
                    .equalsIgnoreCase(element.getTagName())) {
                continue;
            }
            // The flag attribute name is decoded from the table slot next to the tag name's, since
            // the ids passed to decodeString differ by one.
            String flag = element.getAttribute(decodeString(267776010 + (char) -16649,
                    -267776010 + -(char) -14859, (int) key));
            // An explicit non-true flag excludes the entry
            if (flag != null && !flag.isEmpty() && !Boolean.parseBoolean(flag)) {
                continue;
            }
            // The name and value attributes are decoded from the two following slots; every lookup
            // in this loop uses the same int key.
            String entryName = element.getAttribute(decodeString(267776010 + (char) -16648,
                    267776010 + (char) -28550, (int) key));
            String entryValue = element.getAttribute(decodeString(267776010 + (char) -16647,
                    267776010 + (char) -10486, (int) key));
            // Both name and value must be non-null for the entry to be kept; the other two
            // attributes are passed through without any check.
            if (entryName == null || entryValue == null) {
                continue;
            }
            // Argument order is name, then the two attributes read here, then value, so the value
            // read above goes last and not second.
            entries.add(new ConfigEntry(entryName,
                    element.getAttribute(decodeString(267776010 + (char) -16646, -267776010 + -(char) -26212,
                            (int) key)),
                    element.getAttribute(decodeString(267776010 + (char) -16645, -267776010 + -(char) -14422,
                            (int) key)),
                    entryValue));
        }
        // Returns a new list each call, in document order, with duplicates kept, and empty when no
        // child qualifies.
        return entries;
    }

    /**
     * Scans nodes once, and for each element whose tag matches one of five decoded names it fills
     * the matching local through a reflective call. A tag that appears more than once overwrites
     * the earlier value. Unknown tags are ignored. It then requires the four text values and
     * builds the record.
     */
    public static RemoteConfig parseConfig(NodeList nodes, long key) throws Exception {
        // Each helper call gets its own key made by XORing the caller's key with a fixed constant,
        // so the text and entry paths receive different keys from one input.
        long textKey = key ^ 0x41fd9ebd449L;
        long entriesKey = key ^ 0x7935664c1f01L;
        // Splits entriesKey into the three parts collectEntries expects: bits 32–63, bits 16–31
        // (shifted left 32 and then right 48 without sign), and bits 0–15.
        int entriesKeyPart1 = (int) (entriesKey >>> 32);
        int entriesKeyPart2 = (int) (entriesKey << 32 >>> 48);
        int entriesKeyPart3 = (int) (entriesKey << 48 >>> 48);
        String name = null;
        String value = null;
        String path = null;
        String description = null;
        // Stays null when no element matches the entries tag, and is then passed to the
        // constructor as is.
        List entries = null;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            // Each branch below decodes a tag name with the full key truncated to int and compares
            // it without regard to case, so the tag's capitalisation in the document does not
            // matter.
            String tagName = element.getTagName();
            // Calls below are dispatched through ReflectionBridge, which packs the arguments and resolves the target
            if (decodeString(1773901380 - (char) -6595, -1773901380 - -(char) -20020, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // All four text branches pack the same textKey and element and invoke the same
                // resolved method, differing only in which local receives the result.
                Object[] args = ReflectionBridge.packTextArgs(textKey, element);
                Method method = ReflectionBridge.findMethod(-7521526486716148497L, key);
                try {
                    // A null receiver works only if the resolved method is static; the result is
                    // cast to String, and a null result leaves the local null, so it fails the
                    // check after the loop.
                    name = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping the InvocationTargetException rethrows the helper's own
                    // exception, so callers see the original failure instead of the reflective
                    // wrapper.
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1773901380 - (char) -6594, 1773901380 - (char) -10, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] args = ReflectionBridge.packTextArgs(textKey, element);
                Method method = ReflectionBridge.findMethod(-7521526486716148497L, key);
                try {
                    value = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1773901380 - (char) -6597, 1773901380 - (char) -24642, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] args = ReflectionBridge.packTextArgs(textKey, element);
                Method method = ReflectionBridge.findMethod(-7521526486716148497L, key);
                try {
                    path = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1773901380 - (char) -6596, 1773901380 - (char) -9266, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] args = ReflectionBridge.packTextArgs(textKey, element);
                Method method = ReflectionBridge.findMethod(-7521526486716148497L, key);
                try {
                    description = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1773901380 - (char) -6599, 1773901380 - (char) -26436, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // The entries branch passes the element's children and the three key parts in the
                // order collectEntries takes them, with the last part narrowed to char.
                Object[] args = ReflectionBridge.packEntryArgs(entriesKeyPart1, entriesKeyPart2,
                        element.getChildNodes(), (char) entriesKeyPart3);
                // This lookup constant differs from the text branches' one, so the entries path
                // resolves a separate method.
                Method method = ReflectionBridge.findMethod(-7521459968407954328L, key);
                try {
                    entries = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            }
        }
        // The four checks run in a fixed order, so when several values are missing, the exception
        // names the first missing one in that order; each message is itself decoded from the
        // table.
        if (name == null) {
            throw new Exception(decodeString(1773901380 - (char) -6598, 1773901380 - (char) -12973, (int) key));
        }
        if (value == null) {
            throw new Exception(decodeString(1773901380 - (char) -6601, -1773901380 - -(char) -17568, (int) key));
        }
        if (path == null) {
            throw new Exception(decodeString(1773901380 - (char) -6600, 1773901380 - (char) -20509, (int) key));
        }
        if (description == null) {
            throw new Exception(decodeString(1773901380 - (char) -6603, 1773901380 - (char) -19134, (int) key));
        }
        // entries is not checked here, so a null from a missing entries tag goes straight to the
        // constructor's unmodifiableList call.
        return new RemoteConfig(name, value, path, description, entries);
    }

    /**
     * Returns the string stored in one table slot after decoding it with a key stream built from
     * seed and key, and caches the result. The cache is keyed only by slot, so a later call that
     * hits the same slot with a different seed gets the first cached result back.
     */
    private static String decodeString(int id, int seed, int key) {
        // The slot comes from the low 16 bits of id ^ key ^ 0x2460: if id ^ key ends in 0x2463,
        // the slot is 0x2463 ^ 0x2460 = 3. The result must fall within 0–14 to be a valid index
        // into the 15-entry arrays.
        int index = (id ^ key ^ 0x2460) & 0xffff;
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the stored first char picks an offset from a 256-way lookup: cases 0
            // through 254 are listed, and the default covers exactly 255.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 235;
                    break;
                case 1:
                    offset = 185;
                    break;
                case 2:
                    offset = 30;
                    break;
                case 3:
                    offset = 169;
                    break;
                case 4:
                    offset = 13;
                    break;
                case 5:
                    offset = 72;
                    break;
                case 6:
                    offset = 202;
                    break;
                case 7:
                    offset = 118;
                    break;
                case 8:
                    offset = 220;
                    break;
                case 9:
                    offset = 37;
                    break;
                case 10:
                    offset = 75;
                    break;
                case 11:
                    offset = 57;
                    break;
                case 12:
                    offset = 139;
                    break;
                case 13:
                    offset = 114;
                    break;
                case 14:
                    offset = 2;
                    break;
                case 15:
                    offset = 166;
                    break;
                case 16:
                    offset = 149;
                    break;
                case 17:
                    offset = 122;
                    break;
                case 18:
                    offset = 104;
                    break;
                case 19:
                    offset = 222;
                    break;
                case 20:
                    offset = 177;
                    break;
                case 21:
                    offset = 128;
                    break;
                case 22:
                    offset = 131;
                    break;
                case 23:
                    offset = 86;
                    break;
                case 24:
                    offset = 91;
                    break;
                case 25:
                    offset = 165;
                    break;
                case 26:
                    offset = 89;
                    break;
                case 27:
                    offset = 80;
                    break;
                case 28:
                    offset = 71;
                    break;
                case 29:
                    offset = 132;
                    break;
                case 30:
                    offset = 148;
                    break;
                case 31:
                    offset = 125;
                    break;
                case 32:
                    offset = 244;
                    break;
                case 33:
                    offset = 172;
                    break;
                case 34:
                    offset = 211;
                    break;
                case 35:
                    offset = 12;
                    break;
                case 36:
                    offset = 8;
                    break;
                case 37:
                    offset = 206;
                    break;
                case 38:
                    offset = 9;
                    break;
                case 39:
                    offset = 21;
                    break;
                case 40:
                    offset = 158;
                    break;
                case 41:
                    offset = 100;
                    break;
                case 42:
                    offset = 64;
                    break;
                case 43:
                    offset = 207;
                    break;
                case 44:
                    offset = 241;
                    break;
                case 45:
                    offset = 182;
                    break;
                case 46:
                    offset = 137;
                    break;
                case 47:
                    offset = 10;
                    break;
                case 48:
                    offset = 97;
                    break;
                case 49:
                    offset = 70;
                    break;
                case 50:
                    offset = 47;
                    break;
                case 51:
                    offset = 26;
                    break;
                case 52:
                    offset = 42;
                    break;
                case 53:
                    offset = 41;
                    break;
                case 54:
                    offset = 188;
                    break;
                case 55:
                    offset = 237;
                    break;
                case 56:
                    offset = 145;
                    break;
                case 57:
                    offset = 240;
                    break;
                case 58:
                    offset = 135;
                    break;
                case 59:
                    offset = 120;
                    break;
                case 60:
                    offset = 155;
                    break;
                case 61:
                    offset = 50;
                    break;
                case 62:
                    offset = 24;
                    break;
                case 63:
                    offset = 151;
                    break;
                case 64:
                    offset = 121;
                    break;
                case 65:
                    offset = 84;
                    break;
                case 66:
                    offset = 39;
                    break;
                case 67:
                    offset = 138;
                    break;
                case 68:
                    offset = 6;
                    break;
                case 69:
                    offset = 85;
                    break;
                case 70:
                    offset = 61;
                    break;
                case 71:
                    offset = 19;
                    break;
                case 72:
                    offset = 77;
                    break;
                case 73:
                    offset = 236;
                    break;
                case 74:
                    offset = 227;
                    break;
                case 75:
                    offset = 204;
                    break;
                case 76:
                    offset = 249;
                    break;
                case 77:
                    offset = 40;
                    break;
                case 78:
                    offset = 32;
                    break;
                case 79:
                    offset = 212;
                    break;
                case 80:
                    offset = 3;
                    break;
                case 81:
                    offset = 142;
                    break;
                case 82:
                    offset = 83;
                    break;
                case 83:
                    offset = 27;
                    break;
                case 84:
                    offset = 52;
                    break;
                case 85:
                    offset = 156;
                    break;
                case 86:
                    offset = 62;
                    break;
                case 87:
                    offset = 196;
                    break;
                case 88:
                    offset = 225;
                    break;
                case 89:
                    offset = 203;
                    break;
                case 90:
                    offset = 134;
                    break;
                case 91:
                    offset = 28;
                    break;
                case 92:
                    offset = 58;
                    break;
                case 93:
                    offset = 230;
                    break;
                case 94:
                    offset = 108;
                    break;
                case 95:
                    offset = 251;
                    break;
                case 96:
                    offset = 170;
                    break;
                case 97:
                    offset = 176;
                    break;
                case 98:
                    offset = 232;
                    break;
                case 99:
                    offset = 150;
                    break;
                case 100:
                    offset = 179;
                    break;
                case 101:
                    offset = 111;
                    break;
                case 102:
                    offset = 96;
                    break;
                case 103:
                    offset = 228;
                    break;
                case 104:
                    offset = 146;
                    break;
                case 105:
                    offset = 171;
                    break;
                case 106:
                    offset = 65;
                    break;
                case 107:
                    offset = 115;
                    break;
                case 108:
                    offset = 63;
                    break;
                case 109:
                    offset = 147;
                    break;
                case 110:
                    offset = 31;
                    break;
                case 111:
                    offset = 94;
                    break;
                case 112:
                    offset = 214;
                    break;
                case 113:
                    offset = 68;
                    break;
                case 114:
                    offset = 15;
                    break;
                case 115:
                    offset = 74;
                    break;
                case 116:
                    offset = 11;
                    break;
                case 117:
                    offset = 186;
                    break;
                case 118:
                    offset = 103;
                    break;
                case 119:
                    offset = 242;
                    break;
                case 120:
                    offset = 245;
                    break;
                case 121:
                    offset = 69;
                    break;
                case 122:
                    offset = 36;
                    break;
                case 123:
                    offset = 215;
                    break;
                case 124:
                    offset = 243;
                    break;
                case 125:
                    offset = 49;
                    break;
                case 126:
                    offset = 239;
                    break;
                case 127:
                    offset = 199;
                    break;
                case 128:
                    offset = 133;
                    break;
                case 129:
                    offset = 187;
                    break;
                case 130:
                    offset = 248;
                    break;
                case 131:
                    offset = 23;
                    break;
                case 132:
                    offset = 110;
                    break;
                case 133:
                    offset = 44;
                    break;
                case 134:
                    offset = 198;
                    break;
                case 135:
                    offset = 210;
                    break;
                case 136:
                    offset = 159;
                    break;
                case 137:
                    offset = 140;
                    break;
                case 138:
                    offset = 22;
                    break;
                case 139:
                    offset = 101;
                    break;
                case 140:
                    offset = 184;
                    break;
                case 141:
                    offset = 229;
                    break;
                case 142:
                    offset = 18;
                    break;
                case 143:
                    offset = 217;
                    break;
                case 144:
                    offset = 209;
                    break;
                case 145:
                    offset = 161;
                    break;
                case 146:
                    offset = 78;
                    break;
                case 147:
                    offset = 255;
                    break;
                case 148:
                    offset = 157;
                    break;
                case 149:
                    offset = 168;
                    break;
                case 150:
                    offset = 16;
                    break;
                case 151:
                    offset = 98;
                    break;
                case 152:
                    offset = 144;
                    break;
                case 153:
                    offset = 200;
                    break;
                case 154:
                    offset = 136;
                    break;
                case 155:
                    offset = 234;
                    break;
                case 156:
                    offset = 205;
                    break;
                case 157:
                    offset = 197;
                    break;
                case 158:
                    offset = 130;
                    break;
                case 159:
                    offset = 201;
                    break;
                case 160:
                    offset = 102;
                    break;
                case 161:
                    offset = 51;
                    break;
                case 162:
                    offset = 153;
                    break;
                case 163:
                    offset = 95;
                    break;
                case 164:
                    offset = 189;
                    break;
                case 165:
                    offset = 109;
                    break;
                case 166:
                    offset = 213;
                    break;
                case 167:
                    offset = 143;
                    break;
                case 168:
                    offset = 112;
                    break;
                case 169:
                    offset = 79;
                    break;
                case 170:
                    offset = 82;
                    break;
                case 171:
                    offset = 59;
                    break;
                case 172:
                    offset = 14;
                    break;
                case 173:
                    offset = 192;
                    break;
                case 174:
                    offset = 173;
                    break;
                case 175:
                    offset = 127;
                    break;
                case 176:
                    offset = 238;
                    break;
                case 177:
                    offset = 34;
                    break;
                case 178:
                    offset = 208;
                    break;
                case 179:
                    offset = 1;
                    break;
                case 180:
                    offset = 174;
                    break;
                case 181:
                    offset = 29;
                    break;
                case 182:
                    offset = 7;
                    break;
                case 183:
                    offset = 99;
                    break;
                case 184:
                    offset = 87;
                    break;
                case 185:
                    offset = 113;
                    break;
                case 186:
                    offset = 105;
                    break;
                case 187:
                    offset = 246;
                    break;
                case 188:
                    offset = 17;
                    break;
                case 189:
                    offset = 76;
                    break;
                case 190:
                    offset = 252;
                    break;
                case 191:
                    offset = 106;
                    break;
                case 192:
                    offset = 124;
                    break;
                case 193:
                    offset = 45;
                    break;
                case 194:
                    offset = 253;
                    break;
                case 195:
                    offset = 152;
                    break;
                case 196:
                    offset = 180;
                    break;
                case 197:
                    offset = 0;
                    break;
                case 198:
                    offset = 5;
                    break;
                case 199:
                    offset = 38;
                    break;
                case 200:
                    offset = 167;
                    break;
                case 201:
                    offset = 116;
                    break;
                case 202:
                    offset = 221;
                    break;
                case 203:
                    offset = 33;
                    break;
                case 204:
                    offset = 219;
                    break;
                case 205:
                    offset = 162;
                    break;
                case 206:
                    offset = 195;
                    break;
                case 207:
                    offset = 43;
                    break;
                case 208:
                    offset = 250;
                    break;
                case 209:
                    offset = 141;
                    break;
                case 210:
                    offset = 233;
                    break;
                case 211:
                    offset = 231;
                    break;
                case 212:
                    offset = 191;
                    break;
                case 213:
                    offset = 81;
                    break;
                case 214:
                    offset = 20;
                    break;
                case 215:
                    offset = 55;
                    break;
                case 216:
                    offset = 54;
                    break;
                case 217:
                    offset = 163;
                    break;
                case 218:
                    offset = 90;
                    break;
                case 219:
                    offset = 88;
                    break;
                case 220:
                    offset = 56;
                    break;
                case 221:
                    offset = 53;
                    break;
                case 222:
                    offset = 226;
                    break;
                case 223:
                    offset = 154;
                    break;
                case 224:
                    offset = 160;
                    break;
                case 225:
                    offset = 117;
                    break;
                case 226:
                    offset = 164;
                    break;
                case 227:
                    offset = 194;
                    break;
                case 228:
                    offset = 218;
                    break;
                case 229:
                    offset = 107;
                    break;
                case 230:
                    offset = 216;
                    break;
                case 231:
                    offset = 181;
                    break;
                case 232:
                    offset = 67;
                    break;
                case 233:
                    offset = 223;
                    break;
                case 234:
                    offset = 93;
                    break;
                case 235:
                    offset = 60;
                    break;
                case 236:
                    offset = 247;
                    break;
                case 237:
                    offset = 178;
                    break;
                case 238:
                    offset = 126;
                    break;
                case 239:
                    offset = 46;
                    break;
                case 240:
                    offset = 66;
                    break;
                case 241:
                    offset = 25;
                    break;
                case 242:
                    offset = 254;
                    break;
                case 243:
                    offset = 175;
                    break;
                case 244:
                    offset = 193;
                    break;
                case 245:
                    offset = 129;
                    break;
                case 246:
                    offset = 92;
                    break;
                case 247:
                    offset = 73;
                    break;
                case 248:
                    offset = 119;
                    break;
                case 249:
                    offset = 190;
                    break;
                case 250:
                    offset = 224;
                    break;
                case 251:
                    offset = 35;
                    break;
                case 252:
                    offset = 183;
                    break;
                case 253:
                    offset = 48;
                    break;
                case 254:
                    offset = 123;
                    break;
                default:
                    offset = 4;
                    break;
            }
            // Mixing seed with key means the same slot decodes differently for different callers,
            // which is why every call site passes the key it was given.
            int mixed = seed ^ key;
            // Seeds even positions from the low byte of mixed minus the offset, wrapped into
            // 0–255: with low byte 16 and offset 30, the result is 16 − 30 + 256 = 242.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions are seeded the same way from the second byte of mixed, so both streams
            // start from different bytes of the same value.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Every char is decoded, including the first one that chose the offset, because the
            // lookup used the stored value before this loop changes it.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The next even key is the current key rotated right by 3 within 8 bits, XORed
                    // with the char just decoded; for key 1 the rotation gives 0x20. Each key
                    // therefore depends on earlier output, so one wrong char corrupts the rest of
                    // its stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    // The odd stream is updated the same way but only from odd-position output, so
                    // the two streams never affect each other.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored so later calls for this slot skip decoding and return the same
            // instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no cast check happens. Each call
        // site infers T as RuntimeException, which lets checked exceptions pass through methods
        // with no throws clause. The declared return type is never produced; it lets callers write
        // "throw rethrow(x)" so the compiler treats the catch block as ending there.
        throw (T) thrown;
    }
}
