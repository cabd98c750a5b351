package com.intellij.ide.u.z.u;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class uz extends u_ {
    @NotNull
    protected final com.intellij.ide.u.l D;
    protected final com.intellij.ide.u.z.uP z;
    private boolean U;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the encrypted string table used by decrypt.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        nextChunk: while (true) {
            int xorKey = 22;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = xorKey;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedKey = keyCopy;
                        limit = savedLimit;
                        if (savedLimit <= pos) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    decryptedStrings = new String[14];
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 115;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int key = keyCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int at = index;
                        int mix = key;
                        char original = target[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 44;
                                break;
                            case 1:
                                salt = 90;
                                break;
                            case 2:
                                salt = 56;
                                break;
                            case 3:
                                salt = 64;
                                break;
                            case 4:
                                salt = 99;
                                break;
                            case 5:
                                salt = 117;
                                break;
                            default:
                                salt = 56;
                                break;
                        }
                        out[at] = (char) (original ^ (mix ^ salt));
                        pos++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        key = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    protected uz(@NotNull com.intellij.ide.u.l connection, @NotNull int itemType, @NotNull com.intellij.ide.u.w pageContext,
            @NotNull com.intellij.ide.u.z.uP clientSession, short fallbackContentType, int catalog, @NotNull com.intellij.ide.consent.R bridgeView) {
        super(((long) itemType << 32 | (long) fallbackContentType << 48 >>> 32 | (long) catalog << 48 >>> 48) ^ 0x4fd87252c713L, bridgeView);
        long key = (long) itemType << 32 | (long) fallbackContentType << 48 >>> 32 | (long) catalog << 48 >>> 48;
        long initKey = key ^ 0x3739f84f6503L;
        long setKey = key ^ 0x3473d8453008L;
        long packedKey = key ^ 0x245dd69788c0L;
        int packedHigh = (int) (packedKey >>> 32);
        int packedMiddle = (int) (packedKey << 32 >>> 48);
        int packedLow = (int) (packedKey << 48 >>> 48);
        long listenerKey = key ^ 0x606c699ec6dfL;
        long mappingKey = key ^ 0x2c51f23de826L;
        if (connection == null) {
            Q(0);
        }
        if (pageContext == null) {
            Q(1);
        }
        if (clientSession == null) {
            Q(2);
        }
        if (bridgeView == null) {
            Q(3);
        }
        try {
            D = connection;
            this.z = clientSession;
            Object[] firstArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8745830353579022283L,
                    key).get(null), null, initKey);
            Method firstCall = com.jetbrains.codeWithMe.model.a.d(8742419312551083785L, key);
            try {
                firstCall.invoke(this, firstArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] secondArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8765246020627978174L,
                    key).get(null), null, initKey);
            Method secondCall = com.jetbrains.codeWithMe.model.a.d(8742419312551083785L, key);
            try {
                secondCall.invoke(this, secondArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] thirdArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8743985236341873857L,
                    key).get(null), setKey, null);
            Method thirdCall = com.jetbrains.codeWithMe.model.a.d(8725942152999036311L, key);
            try {
                thirdCall.invoke(this, thirdArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] fourthArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8743625543360445562L,
                    key).get(null), packedHigh, com.jetbrains.codeWithMe.model.a.c(8765246020627978174L, key).get(null),
                    com.jetbrains.codeWithMe.model.a.c(8745830353579022283L, key).get(null),
                    (BiFunction<B, B, B>) (oldValue, newValue) -> {
                try {
                    long lambdaKey = 90825004691639L;
                    String[] flowFlags = j.u();
                    B result;
                    useOldValue: {
                        IllegalArgumentException e2;
                        try {
                            result = newValue;
                            if (flowFlags != null) {
                                return result;
                            }
                            if (result == null) {
                                break useOldValue;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw passThrough(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw passThrough(e2);
                            }
                        }
                        try {
                            com.jetbrains.codeWithMe.model.a.c(3783797583558556687L, lambdaKey).setBoolean(this, true);
                            return newValue;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw passThrough(e2);
                    }
                    com.jetbrains.codeWithMe.model.a.c(3783797583558556687L, lambdaKey).setBoolean(this, false);
                    result = oldValue;
                    return result;
                } catch (Throwable failure) {
                    throw sneakyThrow(failure);
                }
            }, (short) packedMiddle, packedLow);
            Method fourthCall = com.jetbrains.codeWithMe.model.a.d(8772319859643476044L, key);
            try {
                fourthCall.invoke(this, fourthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] fifthArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8743625543360445562L,
                    key).get(null), listenerKey, (Consumer<B>) value -> {
                try {
                    long lambdaKey = 39128637149130L;
                    long callKey = lambdaKey ^ 0x6c9f5c6591e1L;
                    j state;
                    stateChosen: {
                        otherState: {
                            IllegalArgumentException e2;
                            try {
                                if (value != null) {
                                    return;
                                }
                                if (!com.jetbrains.codeWithMe.model.a.c(-8358734963425836174L, lambdaKey).getBoolean(this)) {
                                    break otherState;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw passThrough(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw passThrough(e2);
                                }
                            }
                            try {
                                state = (j) com.jetbrains.codeWithMe.model.a.c(-8233365203844930775L, lambdaKey).get(null);
                                break stateChosen;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw passThrough(e2);
                        }
                        state = (j) com.jetbrains.codeWithMe.model.a.c(-8266863482477665444L, lambdaKey).get(null);
                    }
                    Object[] args = com.jetbrains.codeWithMe.model.a.a(state, null, callKey);
                    Method call = com.jetbrains.codeWithMe.model.a.d(-8236789405722489877L, lambdaKey);
                    try {
                        call.invoke(this, args);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw sneakyThrow(failure);
                }
            });
            Method fifthCall = com.jetbrains.codeWithMe.model.a.d(8746190813649157355L, key);
            try {
                fifthCall.invoke(this, fifthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] sixthArgs = com.jetbrains.codeWithMe.model.a.a(mappingKey,
                    com.jetbrains.codeWithMe.model.a.c(8739102939138809305L, key).get(null),
                    com.jetbrains.codeWithMe.model.a.c(8742186876545515437L, key).get(null),
                    (Function<com.intellij.ide.u.w, e>) this::u);
            Method sixthCall = com.jetbrains.codeWithMe.model.a.d(8771799802593100379L, key);
            try {
                sixthCall.invoke(this, sixthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] seventhArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8742105215130705367L,
                    key).get(null), setKey, null);
            Method seventhCall = com.jetbrains.codeWithMe.model.a.d(8725942152999036311L, key);
            try {
                seventhCall.invoke(this, seventhArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] eighthArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8739102939138809305L,
                    key).get(null), listenerKey, (Consumer<e>) item -> {
                try {
                    long lambdaKey = 25535007918543L;
                    long checkKey = lambdaKey ^ 0x43914cf62372L;
                    long fetchKey = lambdaKey ^ 0x6191b19729fcL;
                    long clearKey = lambdaKey ^ 0x5b7a71f8c2efL;
                    String[] flowFlags = j.u();
                    Object current;
                    fetched: {
                        IllegalArgumentException e3;
                        try {
                            current = item;
                            if (flowFlags != null) {
                                break fetched;
                            }
                            Object[] args = com.jetbrains.codeWithMe.model.a.a(checkKey);
                            Method call = com.jetbrains.codeWithMe.model.a.d(-8376997842124174245L, lambdaKey);
                            Object receiver = current;
                            boolean matched;
                            try {
                                matched = (Boolean) call.invoke(receiver, args);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            if (matched) {
                                return;
                            }
                        } catch (IllegalArgumentException e4) {
                            try {
                                throw passThrough(e4);
                            } catch (IllegalArgumentException e5) {
                                e3 = e5;
                                throw passThrough(e3);
                            }
                        }
                        try {
                            Object[] args = com.jetbrains.codeWithMe.model.a.a(fetchKey);
                            Method call = com.jetbrains.codeWithMe.model.a.d(-8376938574799425708L, lambdaKey);
                            try {
                                current = (Object) call.invoke(item, args);
                                break fetched;
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                        }
                        throw passThrough(e3);
                    }
                    try {
                        if (current != null) {
                            Object[] args = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-8379688823796699344L,
                                    lambdaKey).get(null), clearKey, null);
                            Method call = com.jetbrains.codeWithMe.model.a.d(-8358776366973282448L, lambdaKey);
                            try {
                                call.invoke(this, args);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }
                        return;
                    } catch (IllegalArgumentException e3) {
                        throw passThrough(e3);
                    }
                } catch (Throwable failure) {
                    throw sneakyThrow(failure);
                }
            });
            Method eighthCall = com.jetbrains.codeWithMe.model.a.d(8746190813649157355L, key);
            try {
                eighthCall.invoke(this, eighthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] ninthArgs = com.jetbrains.codeWithMe.model.a.a(mappingKey,
                    com.jetbrains.codeWithMe.model.a.c(8709404903016281999L, key).get(null),
                    com.jetbrains.codeWithMe.model.a.c(8742105215130705367L, key).get(null),
                    (Function<com.intellij.license.N.N, Runnable>) value -> {
                long lambdaKey = 16124617185151L;
                try {
                    return value != null ? (() -> {
                        try {
                            long innerKey = 15685188992817L;
                            long derivedKey = innerKey ^ 0x17f0a23b9337L;
                            Object[] args = com.jetbrains.codeWithMe.model.a.a((int) (derivedKey >>> 32),
                                    (short) (int) (derivedKey << 32 >>> 48), (int) (derivedKey << 48 >>> 48));
                            Method call = com.jetbrains.codeWithMe.model.a.d(4253508138600739077L, innerKey);
                            try {
                                call.invoke(this, args);
                                return;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (Throwable failure) {
                            throw sneakyThrow(failure);
                        }
                    }) : null;
                } catch (IllegalArgumentException e2) {
                    throw passThrough(e2);
                }
            });
            Method ninthCall = com.jetbrains.codeWithMe.model.a.d(8771799802593100379L, key);
            try {
                ninthCall.invoke(this, ninthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] tenthArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(8742186876545515437L,
                    key).get(null), setKey, pageContext);
            Method tenthCall = com.jetbrains.codeWithMe.model.a.d(8725942152999036311L, key);
            try {
                tenthCall.invoke(this, tenthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] eleventhArgs = com.jetbrains.codeWithMe.model.a.a(mappingKey,
                    com.jetbrains.codeWithMe.model.a.c(8768960646922044085L, key).get(null),
                    com.jetbrains.codeWithMe.model.a.c(8742186876545515437L, key).get(null),
                    (Function<com.intellij.ide.u.w, String>) context -> {
                try {
                    long lambdaKey = 129171311981976L;
                    long derivedKey = lambdaKey ^ 0x31f472646556L;
                    Object[] args = com.jetbrains.codeWithMe.model.a.a((int) (derivedKey >>> 32), context,
                            (short) (int) (derivedKey << 32 >>> 48), clientSession, (int) (derivedKey << 48 >>> 48));
                    Method call = com.jetbrains.codeWithMe.model.a.d(8191578204914434943L, lambdaKey);
                    try {
                        return (String) call.invoke(null, args);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw sneakyThrow(failure);
                }
            });
            Method eleventhCall = com.jetbrains.codeWithMe.model.a.d(8771799802593100379L, key);
            try {
                eleventhCall.invoke(this, eleventhArgs);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    protected final e<com.intellij.license.N.N> u(@NotNull com.intellij.ide.u.w ctx) {
        try {
            long key = 73605125138791L;
            long derivedKey = key ^ 0x395b335a5111L;
            String[] flowFlags = j.u();
            com.intellij.ide.u.w checked;
            resolved: {
                notNull: {
                    IllegalArgumentException e1;
                    try {
                        checked = ctx;
                        if (flowFlags != null) {
                            break resolved;
                        }
                        if (checked != null) {
                            break notNull;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.a.a(4);
                        Method method = com.jetbrains.codeWithMe.model.a.d(7877625745902867771L, key);
                        try {
                            method.invoke(null, args);
                            break notNull;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                checked = ctx;
            }
            Object[] args = com.jetbrains.codeWithMe.model.a.a(checked,
                    com.jetbrains.codeWithMe.model.a.c(7716832354390970432L, key).get(this), derivedKey);
            Method method = com.jetbrains.codeWithMe.model.a.d(7685118147768329211L, key);
            Object raw;
            try {
                raw = method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] wrapArgs = com.jetbrains.codeWithMe.model.a.a(raw);
            Method wrapCall = com.jetbrains.codeWithMe.model.a.d(7716466534725084047L, key);
            try {
                return (e) wrapCall.invoke(null, wrapArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @Nullable
    public static com.intellij.license.N.N u(@NotNull com.intellij.ide.u.w itemType, @NotNull com.intellij.ide.u.z.uP clientSession, long model) {
        try {
            long derivedKey = model ^ 0x13294e572504L;
            int keyHigh = (int) (derivedKey >>> 32);
            int keyMiddle = (int) (derivedKey << 32 >>> 48);
            int keyLow = (int) (derivedKey << 48 >>> 48);
            String[] flowFlags = j.u();
            try {
                if (itemType == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.a.a(5);
                    Method method = com.jetbrains.codeWithMe.model.a.d(4342538473246901290L, model);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            Object result;
            resolved: {
                notNull: {
                    IllegalArgumentException e1;
                    try {
                        result = clientSession;
                        if (flowFlags != null) {
                            break resolved;
                        }
                        if (result != null) {
                            break notNull;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.a.a(6);
                        Method method = com.jetbrains.codeWithMe.model.a.d(4342538473246901290L, model);
                        try {
                            method.invoke(null, args);
                            break notNull;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(keyHigh, itemType, (short) keyMiddle, keyLow);
                Method lookupCall = com.jetbrains.codeWithMe.model.a.d(4209805113607837535L, model);
                Object lookup;
                try {
                    lookup = lookupCall.invoke(clientSession, lookupArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] streamArgs = com.jetbrains.codeWithMe.model.a.a(lookup);
                Method streamCall = com.jetbrains.codeWithMe.model.a.d(4188685464268548231L, model);
                Object stream;
                try {
                    stream = streamCall.invoke(null, streamArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] mapArgs = com.jetbrains.codeWithMe.model.a.a((Function<com.intellij.ide.u.M, com.intellij.license.N.N>) entry -> {
                    try {
                        long lambdaKey = 53063936603496L;
                        Object[] lambdaArgs = com.jetbrains.codeWithMe.model.a.a(lambdaKey ^ 0x23d052360ac2L);
                        Method lambdaCall = com.jetbrains.codeWithMe.model.a.d(8363763483576641064L, lambdaKey);
                        try {
                            return (com.intellij.license.N.N) lambdaCall.invoke(entry, lambdaArgs);
                        } catch (InvocationTargetException e4) {
                            throw e4.getTargetException();
                        }
                    } catch (Throwable failure) {
                        throw sneakyThrow(failure);
                    }
                });
                Method mapCall = com.jetbrains.codeWithMe.model.a.d(4188889079087820013L, model);
                Object mapped;
                try {
                    mapped = mapCall.invoke(stream, mapArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] fallbackArgs = com.jetbrains.codeWithMe.model.a.a(null);
                Method fallbackCall = com.jetbrains.codeWithMe.model.a.d(4279091247776626915L, model);
                try {
                    result = (Object) fallbackCall.invoke(mapped, fallbackArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            return (com.intellij.license.N.N) result;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    protected static String u(int n, com.intellij.ide.u.@NotNull w ctx, short keyMiddle, @NotNull com.intellij.ide.u.z.uP origin,
            int ownerId) {
        try {
            long key = (long) n << 32 | (long) keyMiddle << 48 >>> 32 | (long) ownerId << 48 >>> 48;
            String[] flowFlags = j.u();
            com.intellij.ide.u.z.uP checkedOrigin;
            resolved: {
                notNull: {
                    IllegalArgumentException e1;
                    try {
                        checkedOrigin = origin;
                        if (flowFlags != null) {
                            break resolved;
                        }
                        if (checkedOrigin != null) {
                            break notNull;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.a.a(7);
                        Method method = com.jetbrains.codeWithMe.model.a.d(1512071059843280018L, key);
                        try {
                            method.invoke(null, args);
                            break notNull;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                checkedOrigin = origin;
            }
            Object[] args = com.jetbrains.codeWithMe.model.a.a(ctx);
            Method method = com.jetbrains.codeWithMe.model.a.d(1367985650631315829L, key);
            com.intellij.ide.u.z.uP receiver = checkedOrigin;
            try {
                return (String) method.invoke(receiver, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private void d(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x498a414bda27L;
            long setKey = key ^ 0x55f078cee726L;
            Object target = com.jetbrains.codeWithMe.model.a.c(-5878914599121909001L, key).get(null);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(lookupKey,
                    com.jetbrains.codeWithMe.model.a.c(-5873727577419461895L, key).get(null));
            Method lookupCall = com.jetbrains.codeWithMe.model.a.d(-5888097133553896910L, key);
            Object found;
            try {
                found = lookupCall.invoke(this, lookupArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] convertArgs = com.jetbrains.codeWithMe.model.a.a((com.intellij.license.N.N) found);
            Method convertCall = com.jetbrains.codeWithMe.model.a.d(-5875158826557528338L, key);
            Object converted;
            try {
                converted = convertCall.invoke(null, convertArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] setArgs = com.jetbrains.codeWithMe.model.a.a(target, setKey, converted);
            Method setCall = com.jetbrains.codeWithMe.model.a.d(-5893338738064969031L, key);
            try {
                setCall.invoke(this, setArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] clearArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-5873727577419461895L,
                    key).get(null), setKey, null);
            Method clearCall = com.jetbrains.codeWithMe.model.a.d(-5893338738064969031L, key);
            try {
                clearCall.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    boolean h(long clientId) {
        try {
            long lookupKey = clientId ^ 0x5a2b03bb5723L;
            long readKey = clientId ^ 0x343a314bdfb5L;
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(lookupKey,
                    com.jetbrains.codeWithMe.model.a.c(2555808763846649223L, clientId).get(null));
            Method lookupCall = com.jetbrains.codeWithMe.model.a.d(2543783352334729014L, clientId);
            Object found;
            try {
                found = lookupCall.invoke(this, lookupArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            com.intellij.ide.u.w own = (com.intellij.ide.u.w) found;
            Object holder = com.jetbrains.codeWithMe.model.a.c(2554379673747609637L, clientId).get(this);
            Object[] readArgs = com.jetbrains.codeWithMe.model.a.a(readKey);
            Method readCall = com.jetbrains.codeWithMe.model.a.d(2529643893725627257L, clientId);
            com.intellij.ide.u.w other;
            try {
                other = (com.intellij.ide.u.w) readCall.invoke(holder, readArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            return own.equals(other);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public boolean N_3(long key) {
        try {
            long checkKey = key ^ 0xda71f8f6df8L;
            String[] flowFlags = j.u();
            boolean result;
            String[] flags;
            IllegalArgumentException e1;
            evaluated: {
                checked: {
                    IllegalArgumentException e2;
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.a.a(checkKey);
                        Method method = com.jetbrains.codeWithMe.model.a.d(5659746446951871780L, key);
                        try {
                            result = (Boolean) method.invoke(this, args);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        flags = flowFlags;
                        if (key < 0L) {
                            break evaluated;
                        }
                        if (flags != null) {
                            break checked;
                        }
                        if (!result) {
                            result = false;
                            return result;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    try {
                        Object holder = com.jetbrains.codeWithMe.model.a.c(5659821823919663751L, key).get(this);
                        Object[] args = com.jetbrains.codeWithMe.model.a.d();
                        Method method = com.jetbrains.codeWithMe.model.a.d(5663408411483914633L, key);
                        try {
                            result = (Boolean) method.invoke(holder, args);
                            break checked;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw passThrough(e2);
                }
                try {
                    flags = flowFlags;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw passThrough(e1);
                }
            }
            try {
                if (flags != null) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    void u(@NotNull com.intellij.ide.u.D.Q event, long sessionId) {
        try {
            long checkKey = sessionId ^ 0x184f426cf223L;
            long callKey = sessionId ^ 0x5e1e78529801L;
            String[] flowFlags = j.u();
            try {
                if (event == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.a.a(8);
                    Method method = com.jetbrains.codeWithMe.model.a.d(-2948553407747805315L, sessionId);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            uz receiver;
            Object[] args;
            prepared: {
                buildArgs: {
                    IllegalArgumentException e1;
                    try {
                        receiver = this;
                        args = flowFlags;
                        if (sessionId < 0L) {
                            break prepared;
                        }
                        if (args != null) {
                            break buildArgs;
                        }
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkKey);
                        Method method = com.jetbrains.codeWithMe.model.a.d(-3364082816815207681L, sessionId);
                        uz target = receiver;
                        boolean allowed;
                        try {
                            allowed = (Boolean) method.invoke(target, checkArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (!allowed) {
                            return;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        receiver = this;
                        break buildArgs;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                args = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-3367370353457275307L, sessionId)
                        .get(null), callKey, event);
            }
            Method method = com.jetbrains.codeWithMe.model.a.d(-3381732409873871458L, sessionId);
            uz target = receiver;
            Object[] callArgs = args;
            try {
                method.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    // Throws the IllegalArgumentException for a null argument; the code selects the message parts.
    private static void Q(int code) {
        long key = 36124900660944L;
        String[] flowFlags = j.u();
        String format;
        Object[] formatArgs;
        firstArgReady: {
            IllegalArgumentException e1;
            toCase8: {
                IllegalArgumentException e2;
                case67Failed: {
                    toCase67: {
                        IllegalArgumentException e3;
                        case45Failed: {
                            toCase45: {
                                IllegalArgumentException e4;
                                case3Failed: {
                                    toCase3: {
                                        IllegalArgumentException e5;
                                        case2Failed: {
                                            toCase2: {
                                                IllegalArgumentException e6;
                                                case1Failed: {
                                                    toCase1: {
                                                        IllegalArgumentException e7;
                                                        defaultFailed: {
                                                            try {
                                                                format = decrypt(69204960 + (char) -25612, 69204960 + (char) -4572,
                                                                        (int) key);
                                                                formatArgs = new Object[3];
                                                                if (flowFlags != null) {
                                                                    break firstArgReady;
                                                                }
                                                                switch (code) {
                                                                    case 1:
                                                                        break toCase1;
                                                                    case 2:
                                                                        break toCase2;
                                                                    case 3:
                                                                        break toCase3;
                                                                    case 4:
                                                                    case 5:
                                                                        break toCase45;
                                                                    case 6:
                                                                    case 7:
                                                                        break toCase67;
                                                                    case 8:
                                                                        break toCase8;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                try {
                                                                    throw passThrough(e8);
                                                                } catch (IllegalArgumentException e9) {
                                                                    e7 = e9;
                                                                    break defaultFailed;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    formatArgs[0] = decrypt(69204960 + (char) -25611,
                                                                            -69204960 + -(char) -1424, (int) key);
                                                                    if (flowFlags != null) {
                                                                        break toCase1;
                                                                    }
                                                                    break firstArgReady;
                                                                } catch (IllegalArgumentException e8) {
                                                                    e7 = e8;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                e6 = e8;
                                                                break case1Failed;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(e7);
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            break case1Failed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = decrypt(69204960 + (char) -25610,
                                                                    69204960 + (char) -20015, (int) key);
                                                            if (flowFlags != null) {
                                                                break toCase2;
                                                            }
                                                            break firstArgReady;
                                                        } catch (IllegalArgumentException e7) {
                                                            e6 = e7;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break case2Failed;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break case2Failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decrypt(69204960 + (char) -25609, 69204960 + (char) -29132,
                                                            (int) key);
                                                    if (flowFlags != null) {
                                                        break toCase3;
                                                    }
                                                    break firstArgReady;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break case3Failed;
                                            }
                                        }
                                        try {
                                            throw passThrough(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break case3Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decrypt(69204960 + (char) -25616, 69204960 + (char) -6352, (int) key);
                                            if (flowFlags != null) {
                                                break toCase45;
                                            }
                                            break firstArgReady;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break case45Failed;
                                    }
                                }
                                try {
                                    throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break case45Failed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decrypt(69204960 + (char) -25615, -69204960 + -(char) -15579, (int) key);
                                    if (flowFlags != null) {
                                        break toCase67;
                                    }
                                    break firstArgReady;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break case67Failed;
                            }
                        }
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break case67Failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decrypt(69204960 + (char) -25614, 69204960 + (char) -8990, (int) key);
                            if (flowFlags != null) {
                                break toCase8;
                            }
                            break firstArgReady;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                formatArgs[0] = decrypt(69204960 + (char) -25613, 69204960 + (char) -3102, (int) key);
                break firstArgReady;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        }
        argsReady: {
            IllegalArgumentException e1;
            toLastCase8: {
                IllegalArgumentException e2;
                lastCase7Failed: {
                    toLastCase7: {
                        IllegalArgumentException e3;
                        lastCase56Failed: {
                            toLastCase56: {
                                IllegalArgumentException e4;
                                lastCase4Failed: {
                                    toLastCase4: {
                                        IllegalArgumentException e5;
                                        lastDefaultFailed: {
                                            try {
                                                formatArgs[1] = decrypt(69204960 + (char) -25604, -69204960 + -(char) -13381,
                                                        (int) key);
                                                if (flowFlags != null) {
                                                    break argsReady;
                                                }
                                                switch (code) {
                                                    case 4:
                                                        break toLastCase4;
                                                    case 5:
                                                    case 6:
                                                        break toLastCase56;
                                                    case 7:
                                                        break toLastCase7;
                                                    case 8:
                                                        break toLastCase8;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break lastDefaultFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[2] = decrypt(69204960 + (char) -25603, 69204960 + (char) -11448,
                                                            (int) key);
                                                    if (flowFlags != null) {
                                                        break toLastCase4;
                                                    }
                                                    break argsReady;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break lastCase4Failed;
                                            }
                                        }
                                        try {
                                            throw passThrough(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break lastCase4Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[2] = decrypt(69204960 + (char) -25602, -69204960 + -(char) -26746, (int) key);
                                            if (flowFlags != null) {
                                                break toLastCase56;
                                            }
                                            break argsReady;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break lastCase56Failed;
                                    }
                                }
                                try {
                                    throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break lastCase56Failed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[2] = decrypt(69204960 + (char) -25601, 69204960 + (char) -21570, (int) key);
                                    if (flowFlags != null) {
                                        break toLastCase7;
                                    }
                                    break argsReady;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break lastCase7Failed;
                            }
                        }
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break lastCase7Failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decrypt(69204960 + (char) -25608, 69204960 + (char) -10741, (int) key);
                            if (flowFlags != null) {
                                break toLastCase8;
                            }
                            break argsReady;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                formatArgs[2] = decrypt(69204960 + (char) -25607, 69204960 + (char) -8589, (int) key);
                break argsReady;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decrypts and caches an entry of the string table.
    private static String decrypt(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffff8104) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = uz.encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 32;
                    break;
                case 1:
                    shift = 83;
                    break;
                case 2:
                    shift = 179;
                    break;
                case 3:
                    shift = 204;
                    break;
                case 4:
                    shift = 57;
                    break;
                case 5:
                    shift = 117;
                    break;
                case 6:
                    shift = 40;
                    break;
                case 7:
                    shift = 90;
                    break;
                case 8:
                    shift = 121;
                    break;
                case 9:
                    shift = 136;
                    break;
                case 10:
                    shift = 70;
                    break;
                case 11:
                    shift = 190;
                    break;
                case 12:
                    shift = 109;
                    break;
                case 13:
                    shift = 160;
                    break;
                case 14:
                    shift = 100;
                    break;
                case 15:
                    shift = 154;
                    break;
                case 16:
                    shift = 30;
                    break;
                case 17:
                    shift = 33;
                    break;
                case 18:
                    shift = 202;
                    break;
                case 19:
                    shift = 14;
                    break;
                case 20:
                    shift = 162;
                    break;
                case 21:
                    shift = 175;
                    break;
                case 22:
                    shift = 177;
                    break;
                case 23:
                    shift = 191;
                    break;
                case 24:
                    shift = 22;
                    break;
                case 25:
                    shift = 86;
                    break;
                case 26:
                    shift = 215;
                    break;
                case 27:
                    shift = 145;
                    break;
                case 28:
                    shift = 219;
                    break;
                case 29:
                    shift = 6;
                    break;
                case 30:
                    shift = 245;
                    break;
                case 31:
                    shift = 183;
                    break;
                case 32:
                    shift = 161;
                    break;
                case 33:
                    shift = 210;
                    break;
                case 34:
                    shift = 67;
                    break;
                case 35:
                    shift = 221;
                    break;
                case 36:
                    shift = 19;
                    break;
                case 37:
                    shift = 141;
                    break;
                case 38:
                    shift = 52;
                    break;
                case 39:
                    shift = 119;
                    break;
                case 40:
                    shift = 153;
                    break;
                case 41:
                    shift = 66;
                    break;
                case 42:
                    shift = 24;
                    break;
                case 43:
                    shift = 129;
                    break;
                case 44:
                    shift = 192;
                    break;
                case 45:
                    shift = 81;
                    break;
                case 46:
                    shift = 225;
                    break;
                case 47:
                    shift = 27;
                    break;
                case 48:
                    shift = 180;
                    break;
                case 49:
                    shift = 184;
                    break;
                case 50:
                    shift = 18;
                    break;
                case 51:
                    shift = 74;
                    break;
                case 52:
                    shift = 207;
                    break;
                case 53:
                    shift = 103;
                    break;
                case 54:
                    shift = 120;
                    break;
                case 55:
                    shift = 93;
                    break;
                case 56:
                    shift = 199;
                    break;
                case 57:
                    shift = 139;
                    break;
                case 58:
                    shift = 99;
                    break;
                case 59:
                    shift = 12;
                    break;
                case 60:
                    shift = 13;
                    break;
                case 61:
                    shift = 71;
                    break;
                case 62:
                    shift = 43;
                    break;
                case 63:
                    shift = 28;
                    break;
                case 64:
                    shift = 31;
                    break;
                case 65:
                    shift = 49;
                    break;
                case 66:
                    shift = 233;
                    break;
                case 67:
                    shift = 173;
                    break;
                case 68:
                    shift = 222;
                    break;
                case 69:
                    shift = 15;
                    break;
                case 70:
                    shift = 50;
                    break;
                case 71:
                    shift = 196;
                    break;
                case 72:
                    shift = 174;
                    break;
                case 73:
                    shift = 143;
                    break;
                case 74:
                    shift = 92;
                    break;
                case 75:
                    shift = 216;
                    break;
                case 76:
                    shift = 226;
                    break;
                case 77:
                    shift = 17;
                    break;
                case 78:
                    shift = 158;
                    break;
                case 79:
                    shift = 111;
                    break;
                case 80:
                    shift = 135;
                    break;
                case 81:
                    shift = 36;
                    break;
                case 82:
                    shift = 223;
                    break;
                case 83:
                    shift = 212;
                    break;
                case 84:
                    shift = 0;
                    break;
                case 85:
                    shift = 79;
                    break;
                case 86:
                    shift = 38;
                    break;
                case 87:
                    shift = 209;
                    break;
                case 88:
                    shift = 194;
                    break;
                case 89:
                    shift = 89;
                    break;
                case 90:
                    shift = 185;
                    break;
                case 91:
                    shift = 132;
                    break;
                case 92:
                    shift = 169;
                    break;
                case 93:
                    shift = 2;
                    break;
                case 94:
                    shift = 61;
                    break;
                case 95:
                    shift = 4;
                    break;
                case 96:
                    shift = 165;
                    break;
                case 97:
                    shift = 155;
                    break;
                case 98:
                    shift = 254;
                    break;
                case 99:
                    shift = 11;
                    break;
                case 100:
                    shift = 228;
                    break;
                case 101:
                    shift = 227;
                    break;
                case 102:
                    shift = 107;
                    break;
                case 103:
                    shift = 23;
                    break;
                case 104:
                    shift = 44;
                    break;
                case 105:
                    shift = 213;
                    break;
                case 106:
                    shift = 188;
                    break;
                case 107:
                    shift = 85;
                    break;
                case 108:
                    shift = 9;
                    break;
                case 109:
                    shift = 148;
                    break;
                case 110:
                    shift = 42;
                    break;
                case 111:
                    shift = 168;
                    break;
                case 112:
                    shift = 195;
                    break;
                case 113:
                    shift = 176;
                    break;
                case 114:
                    shift = 146;
                    break;
                case 115:
                    shift = 94;
                    break;
                case 116:
                    shift = 205;
                    break;
                case 117:
                    shift = 156;
                    break;
                case 118:
                    shift = 242;
                    break;
                case 119:
                    shift = 140;
                    break;
                case 120:
                    shift = 88;
                    break;
                case 121:
                    shift = 198;
                    break;
                case 122:
                    shift = 214;
                    break;
                case 123:
                    shift = 68;
                    break;
                case 124:
                    shift = 206;
                    break;
                case 125:
                    shift = 29;
                    break;
                case 126:
                    shift = 72;
                    break;
                case 127:
                    shift = 187;
                    break;
                case 128:
                    shift = 37;
                    break;
                case 129:
                    shift = 250;
                    break;
                case 130:
                    shift = 112;
                    break;
                case 131:
                    shift = 246;
                    break;
                case 132:
                    shift = 46;
                    break;
                case 133:
                    shift = 243;
                    break;
                case 134:
                    shift = 252;
                    break;
                case 135:
                    shift = 8;
                    break;
                case 136:
                    shift = 239;
                    break;
                case 137:
                    shift = 96;
                    break;
                case 138:
                    shift = 128;
                    break;
                case 139:
                    shift = 60;
                    break;
                case 140:
                    shift = 122;
                    break;
                case 141:
                    shift = 253;
                    break;
                case 142:
                    shift = 113;
                    break;
                case 143:
                    shift = 181;
                    break;
                case 144:
                    shift = 98;
                    break;
                case 145:
                    shift = 193;
                    break;
                case 146:
                    shift = 232;
                    break;
                case 147:
                    shift = 69;
                    break;
                case 148:
                    shift = 41;
                    break;
                case 149:
                    shift = 123;
                    break;
                case 150:
                    shift = 5;
                    break;
                case 151:
                    shift = 130;
                    break;
                case 152:
                    shift = 234;
                    break;
                case 153:
                    shift = 58;
                    break;
                case 154:
                    shift = 152;
                    break;
                case 155:
                    shift = 45;
                    break;
                case 156:
                    shift = 142;
                    break;
                case 157:
                    shift = 10;
                    break;
                case 158:
                    shift = 200;
                    break;
                case 159:
                    shift = 62;
                    break;
                case 160:
                    shift = 47;
                    break;
                case 161:
                    shift = 138;
                    break;
                case 162:
                    shift = 133;
                    break;
                case 163:
                    shift = 80;
                    break;
                case 164:
                    shift = 236;
                    break;
                case 165:
                    shift = 159;
                    break;
                case 166:
                    shift = 189;
                    break;
                case 167:
                    shift = 63;
                    break;
                case 168:
                    shift = 78;
                    break;
                case 169:
                    shift = 35;
                    break;
                case 170:
                    shift = 149;
                    break;
                case 171:
                    shift = 56;
                    break;
                case 172:
                    shift = 102;
                    break;
                case 173:
                    shift = 54;
                    break;
                case 174:
                    shift = 147;
                    break;
                case 175:
                    shift = 134;
                    break;
                case 176:
                    shift = 157;
                    break;
                case 177:
                    shift = 34;
                    break;
                case 178:
                    shift = 20;
                    break;
                case 179:
                    shift = 126;
                    break;
                case 180:
                    shift = 248;
                    break;
                case 181:
                    shift = 235;
                    break;
                case 182:
                    shift = 91;
                    break;
                case 183:
                    shift = 115;
                    break;
                case 184:
                    shift = 116;
                    break;
                case 185:
                    shift = 53;
                    break;
                case 186:
                    shift = 240;
                    break;
                case 187:
                    shift = 203;
                    break;
                case 188:
                    shift = 95;
                    break;
                case 189:
                    shift = 82;
                    break;
                case 190:
                    shift = 231;
                    break;
                case 191:
                    shift = 217;
                    break;
                case 192:
                    shift = 118;
                    break;
                case 193:
                    shift = 55;
                    break;
                case 194:
                    shift = 178;
                    break;
                case 195:
                    shift = 106;
                    break;
                case 196:
                    shift = 108;
                    break;
                case 197:
                    shift = 220;
                    break;
                case 198:
                    shift = 25;
                    break;
                case 199:
                    shift = 105;
                    break;
                case 200:
                    shift = 238;
                    break;
                case 201:
                    shift = 230;
                    break;
                case 202:
                    shift = 127;
                    break;
                case 203:
                    shift = 171;
                    break;
                case 204:
                    shift = 144;
                    break;
                case 205:
                    shift = 164;
                    break;
                case 206:
                    shift = 241;
                    break;
                case 207:
                    shift = 167;
                    break;
                case 208:
                    shift = 16;
                    break;
                case 209:
                    shift = 1;
                    break;
                case 210:
                    shift = 251;
                    break;
                case 211:
                    shift = 7;
                    break;
                case 212:
                    shift = 84;
                    break;
                case 213:
                    shift = 201;
                    break;
                case 214:
                    shift = 77;
                    break;
                case 215:
                    shift = 124;
                    break;
                case 216:
                    shift = 97;
                    break;
                case 217:
                    shift = 237;
                    break;
                case 218:
                    shift = 21;
                    break;
                case 219:
                    shift = 137;
                    break;
                case 220:
                    shift = 229;
                    break;
                case 221:
                    shift = 87;
                    break;
                case 222:
                    shift = 150;
                    break;
                case 223:
                    shift = 39;
                    break;
                case 224:
                    shift = 51;
                    break;
                case 225:
                    shift = 197;
                    break;
                case 226:
                    shift = 3;
                    break;
                case 227:
                    shift = 244;
                    break;
                case 228:
                    shift = 114;
                    break;
                case 229:
                    shift = 73;
                    break;
                case 230:
                    shift = 64;
                    break;
                case 231:
                    shift = 65;
                    break;
                case 232:
                    shift = 163;
                    break;
                case 233:
                    shift = 48;
                    break;
                case 234:
                    shift = 224;
                    break;
                case 235:
                    shift = 211;
                    break;
                case 236:
                    shift = 26;
                    break;
                case 237:
                    shift = 131;
                    break;
                case 238:
                    shift = 104;
                    break;
                case 239:
                    shift = 101;
                    break;
                case 240:
                    shift = 166;
                    break;
                case 241:
                    shift = 125;
                    break;
                case 242:
                    shift = 255;
                    break;
                case 243:
                    shift = 218;
                    break;
                case 244:
                    shift = 110;
                    break;
                case 245:
                    shift = 182;
                    break;
                case 246:
                    shift = 172;
                    break;
                case 247:
                    shift = 170;
                    break;
                case 248:
                    shift = 247;
                    break;
                case 249:
                    shift = 186;
                    break;
                case 250:
                    shift = 76;
                    break;
                case 251:
                    shift = 151;
                    break;
                case 252:
                    shift = 208;
                    break;
                case 253:
                    shift = 59;
                    break;
                case 254:
                    shift = 249;
                    break;
                default:
                    shift = 75;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
