package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.dispatch.DispatchBase;
import com.intellij.ide.licensing.LookupException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

public final class LicenseInfo extends DispatchBase implements Block {
    @NotNull
    private final String name;
    @NotNull
    private final String kind;
    @NotNull
    private final Date issued;
    @NotNull
    private final Date expires;
    private final LicenseValidator token2;
    private static final String[] strings;
    private static final String[] cache;

    // Builds the encrypted string table read by decode.
    static {
        String[] table = new String[14];
        int count = 0;
        String data = "";
        int len = data.length();
        char offset = '\u0006';
        int pos = -1;
        int xorKey = 99;
        boolean firstBlock = true;
        while (true) {
            pos++;
            char[] temp = data.substring(pos, pos + offset).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                temp[j] = (char) (temp[j] ^ (xorKey ^ mask));
                j++;
            } while (j < temp.length);
            table[count++] = new String(temp).intern();
            if ((pos += offset) < len) {
                offset = data.charAt(pos);
                continue;
            }
            if (!firstBlock) {
                break;
            }
            data = "";
            len = data.length();
            offset = '\u0015';
            pos = -1;
            xorKey = 89;
            firstBlock = false;
        }
        strings = table;
        cache = new String[14];
    }

    public LicenseInfo(@NotNull String name, @NotNull String kind, @NotNull int keyHigh, @NotNull Date expires, Date issued,
            int keyMid, char keyLow) throws LookupException {
        // Every reflective lookup below is keyed by values derived from the packed seed.
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long validatorKey = seed ^ 0x4aa092046a53L;
        long queryKey = seed ^ 0x3a472e9b2687L;
        int queryHigh = (int) (queryKey >>> 32);
        int queryMid = (int) (queryKey << 32 >>> 48);
        int queryLow = (int) (queryKey << 48 >>> 48);
        long errorKey = seed ^ 0xe0ba4a60e3bL;
        long contentKey = seed ^ 0x2feb41eb9a09L;
        long markerKey = seed ^ 0x1f80444b02bL;
        long payloadKey = seed ^ 0x636b11f5b6d9L;
        int payloadHigh = (int) (payloadKey >>> 32);
        int payloadMid = (int) (payloadKey << 32 >>> 48);
        int payloadLow = (int) (payloadKey << 48 >>> 48);
        long expectedKey = seed ^ 0x3eb98def27afL;
        int expectedHigh = (int) (expectedKey >>> 32);
        int expectedMid = (int) (expectedKey << 32 >>> 48);
        int expectedLow = (int) (expectedKey << 48 >>> 48);
        long verifyKey = seed ^ 0x67c9d1319931L;
        String[] flags = BaseRemoteSession.snapshot();
        if (name == null) {
            fail(0);
        }
        if (kind == null) {
            fail(1);
        }
        if (expires == null) {
            fail(2);
        }
        try {
            this.name = name;
            this.kind = kind;
            this.expires = expires;
            this.issued = issued;
            long randomSeed = (Long) invokeUnwrapped(null, ReflectionBridge.emptyArgs(),
                    ReflectionBridge.findMethod(-7185023407641611069L, seed));
            Random random = new Random(randomSeed);
            boolean coin = (Boolean) invokeUnwrapped(random, ReflectionBridge.emptyArgs(),
                    ReflectionBridge.findMethod(-6986744175316114293L, seed));
            if (keyLow <= '\0' || flags != null) {
                if (coin) {
                    throw new LookupException(errorKey, "");
                }
            } else if (coin) {
                Function converter = Function.class.cast(invokeUnwrapped(null,
                        ReflectionBridge.args(null, new Class[]{Function.class},
                                ReflectionBridge.findField(-6986507928941625965L, seed).get(null)),
                        ReflectionBridge.findMethod(-7157716739545728082L, seed)));
                Object converted = invokeUnwrapped(converter, ReflectionBridge.args(name),
                        ReflectionBridge.findMethod(-7156264645430186435L, seed));
                LicenseValidator convertedValidator = new LicenseValidator(validatorKey, converted);
                Object result = invokeUnwrapped(convertedValidator,
                        ReflectionBridge.args(queryHigh, new ValidityQuery(), queryMid, (char) queryLow),
                        ReflectionBridge.findMethod(-7154603871946250788L, seed));
                if (Boolean.TRUE.equals(result)) {
                    throw new LookupException(errorKey, "");
                }
            }

            LicenseValidator opLink = new LicenseValidator(validatorKey, name);
            ValidityQuery validityQuery = new ValidityQuery();
            Object content = invokeUnwrapped(opLink,
                    ReflectionBridge.args(queryHigh, validityQuery, queryMid, (char) queryLow),
                    ReflectionBridge.findMethod(-7154603871946250788L, seed));
            if (flags == null) {
                if (content != Boolean.TRUE) {
                    throw new LookupException(errorKey, "");
                }
                content = invokeUnwrapped(opLink,
                        ReflectionBridge.args(queryHigh, new ContentQuery(), queryMid, (char) queryLow),
                        ReflectionBridge.findMethod(-7154603871946250788L, seed));
            }
            Object decoded = invokeUnwrapped(null, ReflectionBridge.args(String.valueOf(content), contentKey),
                    ReflectionBridge.findMethod(-6932008992494007588L, seed));
            char marker = (Character) invokeUnwrapped(null, ReflectionBridge.args(decoded, markerKey),
                    ReflectionBridge.findMethod(-6986630280595860043L, seed));

            int state;
            String[] flagsCopy;
            verified: {
                finalCheck: {
                    flagCheck: {
                        keyCheck: {
                            matched: {
                                state = "".charAt(0);
                                flagsCopy = flags;
                                if (keyLow <= '\0') {
                                    break flagCheck;
                                }
                                if (flagsCopy != null) {
                                    break keyCheck;
                                }
                                if (state == marker) {
                                    break matched;
                                }
                                int formatCheck = "".charAt(0);
                                Object value;
                                rejected: {
                                    resolved: {
                                        alternate: {
                                            if (flags != null) {
                                                break alternate;
                                            }
                                            if (formatCheck != marker) {
                                                break rejected;
                                            }
                                            value = Boolean.TRUE;
                                            if (flags != null) {
                                                break resolved;
                                            }
                                            Object alternateResult = invokeUnwrapped(opLink,
                                                    ReflectionBridge.args(queryHigh, new AlternateFormatQuery(), queryMid,
                                                            (char) queryLow),
                                                    ReflectionBridge.findMethod(-7154603871946250788L, seed));
                                            formatCheck = ((Boolean) value).equals(alternateResult) ? 1 : 0;
                                        }
                                        if (formatCheck == 0) {
                                            break rejected;
                                        }
                                        value = invokeUnwrapped(opLink,
                                                ReflectionBridge.args(queryHigh, new AlternateContentQuery(), queryMid,
                                                        (char) queryLow),
                                                ReflectionBridge.findMethod(-7154603871946250788L, seed));
                                    }
                                    String text = String.valueOf(value);
                                    int spot;
                                    separatorFound: {
                                        prefixFound: {
                                            spot = text.startsWith(decode(1412803530 + (char) -24108,
                                                    1412803530 + 22934, (int) seed)) ? 1 : 0;
                                            if (flags != null) {
                                                break separatorFound;
                                            }
                                            if (spot != 0) {
                                                break prefixFound;
                                            }
                                            throw new LookupException(errorKey, "");
                                        }
                                        spot = text.indexOf(':', decode(1412803530 + (char) -24107,
                                                1412803530 + (char) -17034, (int) seed).length());
                                    }
                                    if (spot <= decode(1412803530 + (char) -24107, 1412803530 + (char) -17034,
                                            (int) seed).length()) {
                                        throw new LookupException(errorKey, "");
                                    }
                                    Object decoder = invokeUnwrapped(null, ReflectionBridge.emptyArgs(),
                                            ReflectionBridge.findMethod(-6985853359100576982L, seed));
                                    byte[] arr = (byte[]) invokeUnwrapped(decoder,
                                            ReflectionBridge.args(text.substring(decode(1412803530 + (char) -24107,
                                                    1412803530 + (char) -17034, (int) seed).length(), spot)
                                                    .getBytes(StandardCharsets.UTF_8)),
                                            ReflectionBridge.findMethod(-7183238279230525962L, seed));
                                    Payload payload = new Payload(payloadHigh, payloadMid, (char) payloadLow, this, arr);
                                    String expected = (String) invokeUnwrapped(null,
                                            ReflectionBridge.args(expectedHigh, expectedMid, (char) expectedLow),
                                            ReflectionBridge.findMethod(-6985890480315613288L, seed));
                                    boolean signatureValid = (Boolean) invokeUnwrapped(null,
                                            ReflectionBridge.args(payload, verifyKey,
                                                    expected.getBytes(StandardCharsets.UTF_8)),
                                            ReflectionBridge.findMethod(-6985702640096381856L, seed));
                                    if (keyHigh >= 0 && !signatureValid) {
                                        throw new LookupException(errorKey, "");
                                    }
                                    if (flags == null) {
                                        break matched;
                                    }
                                }
                                throw new LookupException(errorKey, "");
                            }
                            state = coin ? 1 : 0;
                        }
                        if (keyLow < '\0') {
                            break finalCheck;
                        }
                        flagsCopy = flags;
                    }
                    if (flagsCopy != null) {
                        break finalCheck;
                    }
                    if (state != 0) {
                        break verified;
                    }
                    Function converter = Function.class.cast(invokeUnwrapped(null,
                            ReflectionBridge.args(null, new Class[]{Function.class},
                                    ReflectionBridge.findField(-6986507928941625965L, seed).get(null)),
                            ReflectionBridge.findMethod(-7157716739545728082L, seed)));
                    Object converted = invokeUnwrapped(converter, ReflectionBridge.args(name),
                            ReflectionBridge.findMethod(-7156264645430186435L, seed));
                    LicenseValidator convertedValidator = new LicenseValidator(validatorKey, converted);
                    Object result = invokeUnwrapped(convertedValidator,
                            ReflectionBridge.args(queryHigh, new ValidityQuery(), queryMid, (char) queryLow),
                            ReflectionBridge.findMethod(-7154603871946250788L, seed));
                    state = Boolean.TRUE.equals(result) ? 1 : 0;
                }
                if (state != 0) {
                    throw new LookupException(errorKey, "");
                }
            }
            this.token2 = opLink;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public String formatValue(long key) {
        try {
            String str = (String) ReflectionBridge.findField(9158763132052715485L, key).get(this);
            if (key >= 0L && str == null) {
                invokeUnwrapped(null, ReflectionBridge.args(3), ReflectionBridge.findMethod(9158837116769804402L, key));
            }
            return str;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public LicenseValidator getToken(long key) {
        try {
            LicenseValidator result = (LicenseValidator) ReflectionBridge.findField(-376190008865425322L, key).get(this);
            if (key > 0L && result == null) {
                invokeUnwrapped(null, ReflectionBridge.args(4), ReflectionBridge.findMethod(-376676362029652563L, key));
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public String getKind(long key) {
        try {
            String result = (String) ReflectionBridge.findField(5964651936445240061L, key).get(this);
            if (key > 0L && result == null) {
                invokeUnwrapped(null, ReflectionBridge.args(5), ReflectionBridge.findMethod(5964710291450039726L, key));
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public Date getIssued(long key) {
        try {
            Date result = (Date) ReflectionBridge.findField(7468490228377891856L, key).get(this);
            if (key >= 0L && result == null) {
                invokeUnwrapped(null, ReflectionBridge.args(6), ReflectionBridge.findMethod(7468898892782975182L, key));
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isReady(long key) {
        try {
            return (Boolean) invokeUnwrapped(this, ReflectionBridge.args(key ^ 0x3005973fcb70L, true),
                    ReflectionBridge.findMethod(-3808555427062602101L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean invokeMethod(long key, boolean param) {
        try {
            long tmpKey = key ^ 0x149b5ab55292L;
            long recordKey = key ^ 0x7db304c432d4L;
            int recordHigh = (int) (recordKey >>> 32);
            int recordMid = (int) (recordKey << 32 >>> 48);
            int recordLow = (int) (recordKey << 48 >>> 48);
            long queryKey = key ^ 0xae70f90b9dcL;
            int queryHigh = (int) (queryKey >>> 32);
            int queryMid = (int) (queryKey << 32 >>> 48);
            int queryLow = (int) (queryKey << 48 >>> 48);
            String[] flags = BaseRemoteSession.snapshot();
            Boolean value = Boolean.TRUE;
            Object opLink = ReflectionBridge.findField(24412479004312263L, key).get(this);
            String text = (String) invokeUnwrapped(this, ReflectionBridge.args(tmpKey),
                    ReflectionBridge.findMethod(24554370819975244L, key));
            LicenseRecord record = new LicenseRecord(text, recordHigh,
                    (Date) ReflectionBridge.findField(24575465412482018L, key).get(this),
                    (Date) ReflectionBridge.findField(24701757919102015L, key).get(this), recordMid, param,
                    (char) recordLow);
            Object result = invokeUnwrapped(opLink,
                    ReflectionBridge.args(queryHigh, record, queryMid, (char) queryLow),
                    ReflectionBridge.findMethod(283318923360336519L, key));
            boolean equals = value.equals(result);
            if (flags == null) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Date getTimestamp(long key) {
        try {
            long tmpKey = key ^ 0x6cc808c689d5L;
            long datasetKey = key ^ 0x5e38841d463fL;
            long queryKey = key ^ 0x72b45de3629bL;
            int queryHigh = (int) (queryKey >>> 32);
            int queryMid = (int) (queryKey << 32 >>> 48);
            int queryLow = (int) (queryKey << 48 >>> 48);
            Object opLink = ReflectionBridge.findField(-2661131129031992960L, key).get(this);
            String text = (String) invokeUnwrapped(this, ReflectionBridge.args(tmpKey),
                    ReflectionBridge.findMethod(-2661552326764154101L, key));
            Object result = invokeUnwrapped(opLink,
                    ReflectionBridge.args(queryHigh, new Dataset(datasetKey, text), queryMid, (char) queryLow),
                    ReflectionBridge.findMethod(-2834464714506231360L, key));
            return (Date) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getText(long key) {
        try {
            return (String) invokeUnwrapped(this, ReflectionBridge.args(key ^ 0x2ae1f0dc6863L),
                    ReflectionBridge.findMethod(1646996755979209185L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private char pickChar(int hi, int med, char low) {
        try {
            long key = (long) hi << 32 | (long) med << 48 >>> 32 | (long) low << 48 >>> 48;
            long tmpKey = key ^ 0x6051e517db79L;
            long queryKey = key ^ 0x509dc0229834L;
            int queryHigh = (int) (queryKey >>> 32);
            int queryMid = (int) (queryKey << 32 >>> 48);
            int queryLow = (int) (queryKey << 48 >>> 48);
            long decodeKey = key ^ 0x4531af5224baL;
            long charKey = key ^ 0x3c2415e7303cL;
            int charHigh = (int) (charKey >>> 32);
            int charMid = (int) (charKey << 32 >>> 48);
            int charLow = (int) (charKey << 48 >>> 48);
            Object opLink = invokeUnwrapped(this, ReflectionBridge.args(tmpKey),
                    ReflectionBridge.findMethod(2431905607804315371L, key));
            Object holder = invokeUnwrapped(opLink,
                    ReflectionBridge.args(queryHigh, new ContentQuery(), queryMid, (char) queryLow),
                    ReflectionBridge.findMethod(2451883946921417583L, key));
            Object decoded = invokeUnwrapped(null, ReflectionBridge.args(String.valueOf(holder), decodeKey),
                    ReflectionBridge.findMethod(2413898985865311343L, key));
            return (Character) invokeUnwrapped(null, ReflectionBridge.args(charHigh, charMid, decoded, (char) charLow),
                    ReflectionBridge.findMethod(2412858908102784818L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isEnabled(long key) {
        try {
            long charKey = key ^ 0x7e0542441d23L;
            int hi = (int) (charKey >>> 32);
            int med = (int) (charKey << 32 >>> 48);
            int low = (int) (charKey << 48 >>> 48);
            String[] flags = BaseRemoteSession.snapshot();
            char value = (Character) invokeUnwrapped(this, ReflectionBridge.args(hi, med, (char) low),
                    ReflectionBridge.findMethod(4368165038990325158L, key));
            if (flags == null) {
                value = value == 'E' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean matches(int hi, int med, char low) {
        try {
            long key = (long) hi << 32 | (long) med << 48 >>> 32 | (long) low << 48 >>> 48;
            long charKey = key ^ 0x4008e122cdc7L;
            int hi1 = (int) (charKey >>> 32);
            int med1 = (int) (charKey << 32 >>> 48);
            int low1 = (int) (charKey << 48 >>> 48);
            String[] flags = BaseRemoteSession.snapshot();
            char refValue = (Character) invokeUnwrapped(this, ReflectionBridge.args(hi1, med1, (char) low1),
                    ReflectionBridge.findMethod(-1406555780707343038L, key));
            if (flags == null) {
                refValue = refValue == 'F' ? '\u0001' : '\0';
            }
            return (refValue & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean contains(int hi, int med, char low) {
        try {
            long key = (long) hi << 32 | (long) med << 48 >>> 32 | (long) low << 48 >>> 48;
            long queryKey = key ^ 0x76f1bf2b9bfdL;
            int hi1 = (int) (queryKey >>> 32);
            int med1 = (int) (queryKey << 32 >>> 48);
            int low1 = (int) (queryKey << 48 >>> 48);
            Boolean value = Boolean.TRUE;
            Object opLink = ReflectionBridge.findField(2483672606144241894L, key).get(this);
            Object result = invokeUnwrapped(opLink, ReflectionBridge.args(hi1, new FlagQuery(), med1, (char) low1),
                    ReflectionBridge.findMethod(2436431017296451750L, key));
            return value.equals(result);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isValid(int hi, int med, char low) {
        try {
            long key = (long) hi << 32 | (long) med << 48 >>> 32 | (long) low << 48 >>> 48;
            long charKey = key ^ 0x7a3a270065c9L;
            int hi1 = (int) (charKey >>> 32);
            int med1 = (int) (charKey << 32 >>> 48);
            int low1 = (int) (charKey << 48 >>> 48);
            String[] flags = BaseRemoteSession.snapshot();
            char value = (Character) invokeUnwrapped(this, ReflectionBridge.args(hi1, med1, (char) low1),
                    ReflectionBridge.findMethod(4932799261064039756L, key));
            if (flags == null) {
                value = value == 'P' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean hasAccess(long key) {
        return false;
    }

    @Override
    public boolean accepts(int hi, int med, char low) {
        try {
            long key = (long) hi << 32 | (long) med << 48 >>> 32 | (long) low << 48 >>> 48;
            long charKey = key ^ 0x43601d930ca5L;
            int hi1 = (int) (charKey >>> 32);
            int med1 = (int) (charKey << 32 >>> 48);
            int low1 = (int) (charKey << 48 >>> 48);
            String[] flags = BaseRemoteSession.snapshot();
            char c = (Character) invokeUnwrapped(this, ReflectionBridge.args(hi1, med1, (char) low1),
                    ReflectionBridge.findMethod(3249606138120594464L, key));
            if (flags == null) {
                c = c == 'O' ? '\u0001' : '\0';
            }
            return (c & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getCount(long key) {
        return 0;
    }

    @Override
    public Date getDate(int hi, int med, char low) {
        try {
            long key = (long) hi << 32 | (long) med << 48 >>> 32 | (long) low << 48 >>> 48;
            long queryKey = key ^ 0x1efcdc442bbeL;
            int hi1 = (int) (queryKey >>> 32);
            int med1 = (int) (queryKey << 32 >>> 48);
            int low1 = (int) (queryKey << 48 >>> 48);
            long dateKey = key ^ 0x7f3a293437efL;
            String[] flags = BaseRemoteSession.snapshot();
            Object opLink = ReflectionBridge.findField(-7911506098224951131L, key).get(this);
            Object content = invokeUnwrapped(opLink, ReflectionBridge.args(hi1, new ContentQuery(), med1, (char) low1),
                    ReflectionBridge.findMethod(-7958818127693911835L, key));
            Date date = (Date) invokeUnwrapped(null, ReflectionBridge.args(String.valueOf(content), dateKey),
                    ReflectionBridge.findMethod(-7911046920941149852L, key));
            if (flags != null) {
                return date;
            }
            return date != null ? date : new Date();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void fail(int param) {
        long opKey = 114106980522031L;
        String[] flags = BaseRemoteSession.snapshot();
        String template;
        switch (param) {
            case 3:
            case 4:
            case 5:
            case 6:
                template = decode(1710594570 - 4567, 1710594570 - 3268, (int) opKey);
                break;
            default:
                template = decode(1710594570 - 4568, 1710594570 + 7543, (int) opKey);
                break;
        }

        int n = param;
        if (flags == null) {
            switch (param) {
                case 3:
                case 4:
                case 5:
                case 6:
                    n = 2;
                    break;
                default:
                    n = 3;
                    break;
            }
        }
        Object[] holder = new Object[n];

        if (flags == null) {
            switch (param) {
                case 1:
                    holder[0] = decode(1710594570 - 4565, 1710594570 - 6258, (int) opKey);
                    break;
                case 2:
                    holder[0] = decode(1710594570 - 4564, -1710594570 - 16737, (int) opKey);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    holder[0] = decode(1710594570 - 4563, -1710594570 - 5786, (int) opKey);
                    break;
                default:
                    holder[0] = decode(1710594570 - 4566, 1710594570 + 13014, (int) opKey);
                    break;
            }
        }

        // With flags present every branch falls through into the following ones.
        switch (param) {
            default:
                holder[1] = decode(1710594570 - 4562, 1710594570 + 12320, (int) opKey);
                if (flags == null) {
                    break;
                }
            case 3:
                holder[1] = decode(1710594570 - 4561, -1710594570 - 18192, (int) opKey);
                if (flags == null) {
                    break;
                }
            case 4:
                holder[1] = decode(1710594570 - 4560, -1710594570 - 5064, (int) opKey);
                if (flags == null) {
                    break;
                }
            case 5:
                holder[1] = decode(1710594570 - 4559, -1710594570 - 4634, (int) opKey);
                if (flags == null) {
                    break;
                }
            case 6:
                holder[1] = decode(1710594570 - 4558, -1710594570 - 13918, (int) opKey);
                break;
        }

        switch (param) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                holder[2] = decode(1710594570 - 4557, -1710594570 - 11186, (int) opKey);
                break;
        }

        String msg = String.format(template, holder);
        RuntimeException ex;
        switch (param) {
            case 3:
            case 4:
            case 5:
            case 6:
                ex = new IllegalStateException(msg);
                break;
            default:
                ex = new IllegalArgumentException(msg);
                break;
        }

        throw ex;
    }

    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffd01f) & 0xffff;
        if (cache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 100; break;
                case 1: base = 17; break;
                case 2: base = 89; break;
                case 3: base = 4; break;
                case 4: base = 8; break;
                case 5: base = 56; break;
                case 6: base = 245; break;
                case 7: base = 35; break;
                case 8: base = 149; break;
                case 9: base = 97; break;
                case 10: base = 158; break;
                case 11: base = 138; break;
                case 12: base = 125; break;
                case 13: base = 135; break;
                case 14: base = 161; break;
                case 15: base = 236; break;
                case 16: base = 88; break;
                case 17: base = 9; break;
                case 18: base = 112; break;
                case 19: base = 137; break;
                case 20: base = 30; break;
                case 21: base = 211; break;
                case 22: base = 1; break;
                case 23: base = 53; break;
                case 24: base = 244; break;
                case 25: base = 189; break;
                case 26: base = 69; break;
                case 27: base = 65; break;
                case 28: base = 224; break;
                case 29: base = 25; break;
                case 30: base = 201; break;
                case 31: base = 81; break;
                case 32: base = 212; break;
                case 33: base = 241; break;
                case 34: base = 234; break;
                case 35: base = 186; break;
                case 36: base = 164; break;
                case 37: base = 12; break;
                case 38: base = 52; break;
                case 39: base = 23; break;
                case 40: base = 203; break;
                case 41: base = 71; break;
                case 42: base = 151; break;
                case 43: base = 38; break;
                case 44: base = 103; break;
                case 45: base = 187; break;
                case 46: base = 105; break;
                case 47: base = 240; break;
                case 48: base = 118; break;
                case 49: base = 116; break;
                case 50: base = 16; break;
                case 51: base = 128; break;
                case 52: base = 177; break;
                case 53: base = 11; break;
                case 54: base = 58; break;
                case 55: base = 45; break;
                case 56: base = 49; break;
                case 57: base = 249; break;
                case 58: base = 68; break;
                case 59: base = 223; break;
                case 60: base = 132; break;
                case 61: base = 73; break;
                case 62: base = 169; break;
                case 63: base = 174; break;
                case 64: base = 228; break;
                case 65: base = 247; break;
                case 66: base = 255; break;
                case 67: base = 129; break;
                case 68: base = 90; break;
                case 69: base = 139; break;
                case 70: base = 193; break;
                case 71: base = 213; break;
                case 72: base = 197; break;
                case 73: base = 28; break;
                case 74: base = 6; break;
                case 75: base = 54; break;
                case 76: base = 160; break;
                case 77: base = 230; break;
                case 78: base = 168; break;
                case 79: base = 78; break;
                case 80: base = 214; break;
                case 81: base = 195; break;
                case 82: base = 200; break;
                case 83: base = 130; break;
                case 84: base = 108; break;
                case 85: base = 145; break;
                case 86: base = 22; break;
                case 87: base = 246; break;
                case 88: base = 167; break;
                case 89: base = 153; break;
                case 90: base = 179; break;
                case 91: base = 207; break;
                case 92: base = 86; break;
                case 93: base = 242; break;
                case 94: base = 92; break;
                case 95: base = 26; break;
                case 96: base = 221; break;
                case 97: base = 243; break;
                case 98: base = 194; break;
                case 99: base = 235; break;
                case 100: base = 127; break;
                case 101: base = 62; break;
                case 102: base = 41; break;
                case 103: base = 233; break;
                case 104: base = 166; break;
                case 105: base = 122; break;
                case 106: base = 19; break;
                case 107: base = 119; break;
                case 108: base = 61; break;
                case 109: base = 204; break;
                case 110: base = 57; break;
                case 111: base = 155; break;
                case 112: base = 134; break;
                case 113: base = 251; break;
                case 114: base = 33; break;
                case 115: base = 215; break;
                case 116: base = 225; break;
                case 117: base = 42; break;
                case 118: base = 126; break;
                case 119: base = 170; break;
                case 120: base = 222; break;
                case 121: base = 124; break;
                case 122: base = 80; break;
                case 123: base = 150; break;
                case 124: base = 67; break;
                case 125: base = 173; break;
                case 126: base = 183; break;
                case 127: base = 226; break;
                case 128: base = 106; break;
                case 129: base = 188; break;
                case 130: base = 191; break;
                case 131: base = 96; break;
                case 132: base = 85; break;
                case 133: base = 209; break;
                case 134: base = 32; break;
                case 135: base = 59; break;
                case 136: base = 176; break;
                case 137: base = 163; break;
                case 138: base = 227; break;
                case 139: base = 113; break;
                case 140: base = 141; break;
                case 141: base = 237; break;
                case 142: base = 10; break;
                case 143: base = 131; break;
                case 144: base = 117; break;
                case 145: base = 152; break;
                case 146: base = 2; break;
                case 147: base = 238; break;
                case 148: base = 24; break;
                case 149: base = 180; break;
                case 150: base = 181; break;
                case 151: base = 63; break;
                case 152: base = 101; break;
                case 153: base = 79; break;
                case 154: base = 107; break;
                case 155: base = 66; break;
                case 156: base = 64; break;
                case 157: base = 98; break;
                case 158: base = 210; break;
                case 159: base = 99; break;
                case 160: base = 248; break;
                case 161: base = 206; break;
                case 162: base = 202; break;
                case 163: base = 192; break;
                case 164: base = 75; break;
                case 165: base = 123; break;
                case 166: base = 14; break;
                case 167: base = 136; break;
                case 168: base = 84; break;
                case 169: base = 146; break;
                case 170: base = 7; break;
                case 171: base = 185; break;
                case 172: base = 239; break;
                case 173: base = 218; break;
                case 174: base = 102; break;
                case 175: base = 253; break;
                case 176: base = 70; break;
                case 177: base = 34; break;
                case 178: base = 50; break;
                case 179: base = 231; break;
                case 180: base = 31; break;
                case 181: base = 217; break;
                case 182: base = 55; break;
                case 183: base = 111; break;
                case 184: base = 39; break;
                case 185: base = 190; break;
                case 186: base = 44; break;
                case 187: base = 76; break;
                case 188: base = 95; break;
                case 189: base = 171; break;
                case 190: base = 232; break;
                case 191: base = 115; break;
                case 192: base = 196; break;
                case 193: base = 87; break;
                case 194: base = 182; break;
                case 195: base = 159; break;
                case 196: base = 29; break;
                case 197: base = 154; break;
                case 198: base = 172; break;
                case 199: base = 178; break;
                case 200: base = 229; break;
                case 201: base = 48; break;
                case 202: base = 110; break;
                case 203: base = 77; break;
                case 204: base = 148; break;
                case 205: base = 43; break;
                case 206: base = 114; break;
                case 207: base = 74; break;
                case 208: base = 250; break;
                case 209: base = 220; break;
                case 210: base = 121; break;
                case 211: base = 46; break;
                case 212: base = 165; break;
                case 213: base = 51; break;
                case 214: base = 142; break;
                case 215: base = 27; break;
                case 216: base = 40; break;
                case 217: base = 15; break;
                case 218: base = 13; break;
                case 219: base = 133; break;
                case 220: base = 104; break;
                case 221: base = 144; break;
                case 222: base = 175; break;
                case 223: base = 5; break;
                case 224: base = 3; break;
                case 225: base = 83; break;
                case 226: base = 208; break;
                case 227: base = 254; break;
                case 228: base = 156; break;
                case 229: base = 199; break;
                case 230: base = 147; break;
                case 231: base = 252; break;
                case 232: base = 72; break;
                case 233: base = 109; break;
                case 234: base = 60; break;
                case 235: base = 94; break;
                case 236: base = 20; break;
                case 237: base = 47; break;
                case 238: base = 184; break;
                case 239: base = 216; break;
                case 240: base = 143; break;
                case 241: base = 157; break;
                case 242: base = 0; break;
                case 243: base = 162; break;
                case 244: base = 120; break;
                case 245: base = 37; break;
                case 246: base = 18; break;
                case 247: base = 198; break;
                case 248: base = 93; break;
                case 249: base = 21; break;
                case 250: base = 219; break;
                case 251: base = 82; break;
                case 252: base = 205; break;
                case 253: base = 140; break;
                case 254: base = 36; break;
                default: base = 91; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                char c = chars[j];
                if (j % 2 == 0) {
                    chars[j] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    // Rethrows the target's own exception instead of the reflective wrapper.
    private static Object invokeUnwrapped(Object target, Object[] args, Method method) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
