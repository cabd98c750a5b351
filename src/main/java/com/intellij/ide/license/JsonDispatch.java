package com.intellij.ide.license;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

final class JsonDispatch {

    private static final String[] strings;
    private static final String[] decodedCache;

    // таблица зашифрованных строк: блоки подряд, длина следующего блока — символ сразу после предыдущего
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int length = encoded.length();
        int index = 0;
        int chunk = 17;
        int start = -1;
        while (true) {
            start++;
            int pos = 0;
            char[] chars = encoded.substring(start, start + chunk).toCharArray();
            do {
                chars[pos] ^= 113 ^ ((pos % 7) == 0 ? 45 :
                                     (pos % 7) == 1 ? 63 :
                                     (pos % 7) == 2 ? 25 :
                                     (pos % 7) == 3 ? 106 :
                                     (pos % 7) == 4 ? 16 :
                                     (pos % 7) == 5 ? 30 :
                                     2);
                pos++;
            } while (pos < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((start += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(start);
        }
        strings = decoded;
        decodedCache = new String[2];
    }

    // ключ собирается из старших 32 бит, средних 16 бит и младших 16 бит
    public static Object invokeTyped(int a, int b, byte[] data, char c, CallContext ctx) throws Throwable {
        long key = ((long) a << 32) | ((long) b << 48 >>> 32) | ((long) c << 48 >>> 48);
        Object[] args = ReflectionBridge.pack(data, ctx, null, key ^ 0x4adc57a00eccL);
        try {
            return ReflectionBridge.findMethod(-6542722446070985924L, key).invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public static Object invokeLookup(byte[] data, CallContext ctx, String name, long key) throws Throwable {
        Object[] args = ReflectionBridge.pack(data, key ^ 0x67b9062f7448L,
                new ContextHolder(name, key ^ 0x4d29619bc50bL, ctx));
        ContextHolder holder;
        try {
            holder = (ContextHolder) ReflectionBridge.findMethod(-6186132015839734601L, key).invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Field value = ReflectionBridge.findField(-6186238419220462256L, key);
        return (String) value.get(holder);
    }

    public static Object invokeVarargs(int a, int b, byte[] data, CallContext ctx, char c,
                                       CallContext... rest) throws Throwable {
        long key = ((long) a << 32) | ((long) b << 48 >>> 32) | ((long) c << 48 >>> 48);
        long k1 = key ^ 0x1418116a4f8dL;
        long k2 = key ^ 0x7c0a62ab283cL;
        long k3 = key ^ 0x2687cc7f646dL;
        Object[] wrapArgs = ReflectionBridge.pack(data, k2, new ContextArray(rest, ctx, k1));
        ContextArray wrapped;
        try {
            wrapped = (ContextArray) ReflectionBridge.findMethod(-697378416630445885L, key).invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] deliverArgs = ReflectionBridge.pack(k3);
        try {
            return ReflectionBridge.findMethod(-697279802486673383L, key).invoke(wrapped, deliverArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // разбор JSON; StopException прерывает обход, collector возвращается в любом случае
    public static JsonVisitor parseObject(byte[] buf, long key, JsonVisitor collector) throws Throwable {
        long k2 = key ^ 0x65b0e534231eL;
        try (JsonParser p = new JsonFactory().createParser(buf)) {
            if (p.nextToken() != null) {
                Object[] args = ReflectionBridge.pack(null, p, k2, collector);
                try {
                    ReflectionBridge.findMethod(-2418751515622271497L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (StopException ignored) {
        }
        return collector;
    }

    // ----- парсер -----

    private static void readObjectFields(String path, JsonParser p, long key, JsonVisitor c) throws IOException {
        try {
            long k5 = key ^ 0x6e8fe7c30bbeL;
            long k6 = key ^ 0x7158dd072a9fL;
            long k7 = key ^ 0x5244530b6f80L;
            long k8 = key ^ 0x28713a2dea9bL;
            JsonToken objToken = p.currentToken();
            if (objToken != JsonToken.START_OBJECT) {
                Object[] args = ReflectionBridge.pack(k8, objToken);
                try {
                    ReflectionBridge.findMethod(-182722068629134166L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] startArgs = ReflectionBridge.pack(path, k5);
            boolean entered;
            try {
                entered = (Boolean) ReflectionBridge.findMethod(-184185108886522543L, key).invoke(c, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (entered) {
                p.nextToken();
                Object[] fieldArgs = ReflectionBridge.pack(p, c, k6);
                try {
                    ReflectionBridge.findMethod(-182882575736421021L, key).invoke(null, fieldArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                p.skipChildren();
            }
            JsonToken t = p.currentToken();
            if (t != JsonToken.END_OBJECT) {
                Object[] args = ReflectionBridge.pack(k8, t);
                try {
                    ReflectionBridge.findMethod(-182722068629134166L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] endArgs = ReflectionBridge.pack(path, k7);
            boolean accepted;
            try {
                accepted = (Boolean) ReflectionBridge.findMethod(-182932224512061747L, key).invoke(c, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (accepted) {
                p.nextToken();
            } else {
                throw new StopException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // поля объекта до закрывающего токена; каждое значение разбирается отдельно
    private static void readFields(JsonParser p, JsonVisitor c, long key) throws IOException {
        try {
            long k2 = key ^ 0x11d07f4dc845L;
            int a = (int) (k2 >>> 32);
            int b = (int) (k2 << 32 >>> 48);
            int c2 = (int) (k2 << 48 >>> 48);
            long k3 = key ^ 0x5929e72ac004L;
            while (true) {
                JsonToken t = p.currentToken();
                if (t == JsonToken.FIELD_NAME) {
                    String name = p.getCurrentName();
                    p.nextToken();
                    Object[] args = ReflectionBridge.pack(name, p, a, c, b, (char) c2);
                    try {
                        ReflectionBridge.findMethod(-2888549237071198952L, key).invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    continue;
                }
                if (t == JsonToken.END_OBJECT || t == JsonToken.END_ARRAY) {
                    return;
                }
                Object[] args = ReflectionBridge.pack(k3, t);
                try {
                    ReflectionBridge.findMethod(-2888594720446263755L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void readValue(String path, JsonParser p, int a, JsonVisitor c, int b, char c2) throws IOException {
        try {
            long key = ((long) a << 32) | ((long) b << 48 >>> 32) | ((long) c2 << 48 >>> 48);
            long k2 = key ^ 0x23904800791aL;
            long k3 = key ^ 0x6088a24ae2daL;
            long k4 = key ^ 0x534e0e3d4416L;
            int a2 = (int) (k4 >>> 32);
            int b2 = (int) (k4 << 32 >>> 48);
            int c3 = (int) (k4 << 48 >>> 48);
            JsonToken t = p.currentToken();
            if (t.isScalarValue()) {
                Object[] args = ReflectionBridge.pack(path, k2, p.getText());
                boolean accepted;
                try {
                    accepted = (Boolean) ReflectionBridge.findMethod(2281964067653265786L, key).invoke(c, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    p.nextToken();
                } else {
                    throw new StopException();
                }
            } else if (t == JsonToken.START_OBJECT) {
                Object[] args = ReflectionBridge.pack(path, p, k3, c);
                try {
                    ReflectionBridge.findMethod(2281877467513443379L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else if (t == JsonToken.START_ARRAY) {
                Object[] args = ReflectionBridge.pack(a2, path, b2, (char) c3, p, c);
                try {
                    ReflectionBridge.findMethod(2282009804066307247L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                String tokenName = t.name();
                Object[] args = ReflectionBridge.pack(
                        decodeString(392161440 - 9721, 392161440 - 3012, (int) key) + tokenName);
                try {
                    ReflectionBridge.findMethod(2282094094435692604L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void readArrayValues(int a, String path, int b, char c2, JsonParser p, JsonVisitor c) throws IOException {
        try {
            long key = ((long) a << 32) | ((long) b << 48 >>> 32) | ((long) c2 << 48 >>> 48);
            long k2 = key ^ 0x780ba109e8a4L;
            long k4 = key ^ 0x534e0e3d4416L;
            int a2 = (int) (k4 >>> 32);
            int b2 = (int) (k4 << 32 >>> 48);
            int c3 = (int) (k4 << 48 >>> 48);
            long k5 = key ^ 0xeca426f799aL;
            long k6 = key ^ 0x1bb7965a4c57L;
            JsonToken arrToken = p.currentToken();
            if (arrToken != JsonToken.START_ARRAY) {
                Object[] args = ReflectionBridge.pack(k6, arrToken);
                try {
                    ReflectionBridge.findMethod(6609847163546223206L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] startArgs = ReflectionBridge.pack(k2, path);
            boolean entered;
            try {
                entered = (Boolean) ReflectionBridge.findMethod(6609951766411810718L, key).invoke(c, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (entered) {
                p.nextToken();
                while (p.currentToken() != JsonToken.END_ARRAY) {
                    Object[] args = ReflectionBridge.pack(null, p, a2, c, b2, (char) c3);
                    try {
                        ReflectionBridge.findMethod(6609750827673700683L, key).invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                p.skipChildren();
            }
            arrToken = p.currentToken();
            if (arrToken != JsonToken.END_ARRAY) {
                Object[] args = ReflectionBridge.pack(k6, arrToken);
                try {
                    ReflectionBridge.findMethod(6609847163546223206L, key).invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] endArgs = ReflectionBridge.pack(k5, path);
            boolean accepted;
            try {
                accepted = (Boolean) ReflectionBridge.findMethod(6609938103508685620L, key).invoke(c, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (accepted) {
                p.nextToken();
            } else {
                throw new StopException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // ----- вспомогательное -----

    private static void reportToken(long key, JsonToken token) throws IOException {
        try {
            String name = token.name();
            Object[] args = ReflectionBridge.pack(
                    decodeString(-1892126520 - -23071, 1892126520 - 9334, (int) key) + name);
            try {
                ReflectionBridge.findMethod(1723445467410086013L, key).invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void fail(String cause) throws IOException {
        throw new DecodeException(cause);
    }

    // расшифровка строки из таблицы; результат кэшируется по слоту
    private static String decodeString(int a, int b, int time) {
        int slot = (a ^ time ^ 0xffffde47) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int mask = (new int[]{
                191, 92, 189, 177, 233, 23, 227, 248, 221, 127, 118, 168, 110, 223, 153, 186,
                109, 99, 34, 66, 18, 160, 2, 114, 229, 190, 214, 19, 222, 98, 142, 203,
                20, 164, 16, 54, 31, 198, 150, 72, 81, 249, 166, 145, 121, 87, 132, 117,
                158, 137, 172, 64, 74, 60, 38, 254, 94, 107, 251, 161, 25, 216, 61, 148,
                17, 151, 95, 165, 85, 6, 146, 140, 197, 231, 41, 199, 139, 147, 136, 235,
                135, 24, 116, 159, 193, 236, 29, 138, 48, 187, 45, 62, 246, 78, 207, 252,
                14, 40, 200, 90, 120, 102, 130, 100, 52, 33, 69, 167, 15, 35, 196, 123,
                43, 7, 111, 56, 65, 5, 209, 22, 212, 176, 79, 1, 178, 63, 182, 83,
                184, 0, 113, 170, 26, 245, 96, 88, 36, 228, 57, 104, 250, 32, 218, 180,
                141, 68, 44, 73, 125, 183, 126, 211, 115, 124, 144, 244, 242, 188, 232, 243,
                179, 143, 157, 241, 220, 30, 213, 219, 128, 133, 91, 112, 82, 84, 122, 51,
                11, 119, 210, 152, 37, 204, 205, 134, 76, 59, 47, 185, 255, 8, 163, 171,
                89, 50, 202, 208, 230, 224, 21, 175, 42, 154, 247, 13, 4, 101, 239, 71,
                181, 169, 253, 3, 97, 70, 149, 192, 156, 131, 80, 162, 201, 237, 217, 86,
                77, 194, 106, 226, 103, 206, 155, 75, 67, 27, 195, 10, 173, 39, 46, 12,
                225, 58, 53, 108, 238, 174, 234, 240, 49, 28, 215, 93, 105, 129, 9, 55
            })[chars[0] & 0xff];
            int k = ((b ^ time) & 0xff) - mask;
            if (k < 0) {
                k += 256;
            }
            int l = (((b ^ time) & 0xffff) >>> 8) - mask;
            if (l < 0) {
                l += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if ((i % 2) == 0) {
                    chars[i] ^= (char) k;
                    k = ((((k >>> 3) | (k << 5)) ^ chars[i]) & 0xff);
                } else {
                    chars[i] ^= (char) l;
                    l = ((((l >>> 3) | (l << 5)) ^ chars[i]) & 0xff);
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    // пробрасывает любое исключение без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
