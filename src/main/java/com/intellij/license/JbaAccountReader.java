package com.intellij.license;

import com.intellij.ide.licensing.Option;
import com.intellij.ide.consent.ConsentProvider;
import com.intellij.ide.licensing.AssetLicenseBase;
import com.intellij.ide.licensing.AssetReader;
import com.intellij.ide.licensing.data.LicenseSource;
import com.intellij.ide.licensing.ResultVisitor3;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.bean.props.ConfigItem;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountReader {

    private static String[] flags;
    private static final String[] encrypted;
    private static final String[] decoded;

    // Unpacks the encrypted string table used by decodeString.
    static {
        String[] table = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        setFlags((String[]) null);
        outer:
        while (true) {
            int xorKey = 120;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = xorKey;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    table[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    encrypted = table;
                                    decoded = new String[23];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001e';
                                    pos = -1;
                                    break;
                            }
                            xorKey = 76;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char c = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 88;
                                break;
                            case 1:
                                salt = 18;
                                break;
                            case 2:
                                salt = 109;
                                break;
                            case 3:
                                salt = 120;
                                break;
                            case 4:
                                salt = 43;
                                break;
                            case 5:
                                salt = 39;
                                break;
                            default:
                                salt = 96;
                                break;
                        }
                        target[position] = (char) (c ^ (mixKey ^ salt));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        mixKey = key;
                        target = chars;
                        position = key;
                    }
                }
            }
        }
    }

    @Nullable
    public static JBAccountInfoService.JBAData fetchJbaData(@Nullable ConsentProvider provider, int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long loginKey = key ^ 0x7e21c4ce1c8aL;
            int loginHigh = (int) (loginKey >>> 32);
            int loginMiddle = (int) (loginKey << 32 >>> 48);
            int loginLow = (int) (loginKey << 48 >>> 48);
            long emailKey = key ^ 0x4d9435303c7eL;
            long nameKey = key ^ 0x33ae70757459L;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMiddle = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            String[] guard = getFlags();
            if (guard == null && provider == null) {
                return null;
            }
            Object[] idArgs = ReflectionBridge.noArgs();
            Method idGetter = ReflectionBridge.method(1919953544370571782L, key);
            String accountId;
            try {
                accountId = (String) idGetter.invoke(provider, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (accountId == null) {
                return null;
            }
            Object[] loginArgs = ReflectionBridge.args(loginHigh, (short) loginMiddle, loginLow);
            Method loginGetter = ReflectionBridge.method(1909630008707192308L, key);
            String loginName;
            try {
                loginName = (String) loginGetter.invoke(provider, loginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] emailArgs = ReflectionBridge.args(emailKey);
            Method emailGetter = ReflectionBridge.method(1818124102691786369L, key);
            String email;
            try {
                email = (String) emailGetter.invoke(provider, emailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionBridge.args(nameHigh, (short) nameMiddle, nameLow);
            Method nameGetter = ReflectionBridge.method(1914310193156457237L, key);
            String displayName;
            try {
                displayName = (String) nameGetter.invoke(provider, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JBAData(accountId, loginName, email, displayName);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull LicenseSource source, long key) {
        try {
            String[] guard = getFlags();
            Object[] listArgs = guard;
            if (key > 0L) {
                if (guard == null && source == null) {
                    Object[] errorArgs = ReflectionBridge.args(0);
                    Method errorMethod = ReflectionBridge.method(-921202800633115846L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                listArgs = ReflectionBridge.noArgs();
            }
            Method listGetter = ReflectionBridge.method(-998005828269941650L, key);
            List licenses;
            try {
                licenses = (List) listGetter.invoke(source, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List converted = ContainerUtil.map(licenses, license -> toJbaLicense((AssetLicenseBase) license));
            return new JBAccountInfoService.LicenseListResult.LicenseList(converted);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense fetchJbaLicense(@NotNull AssetLicenseBase license, int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long idKey = key ^ 0x27671c585efdL;
            long productKey = key ^ 0x630d8d2173ccL;
            int productHigh = (int) (productKey >>> 32);
            int productMiddle = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long kindKey = key ^ 0x35935081905L;
            int kindHigh = (int) (kindKey >>> 32);
            int kindMiddle = (int) (kindKey << 32 >>> 48);
            int kindLow = (int) (kindKey << 48 >>> 48);
            long typeKey = key ^ 0x1510b4b7aa57L;
            long packKey = key ^ 0x7fa4a37ac31L;
            long licenseeKey = key ^ 0x34965f9eeaeeL;
            long dateKey = key ^ 0x1de310485992L;
            String[] guard = getFlags();
            if (guard == null && license == null) {
                Object[] errorArgs = ReflectionBridge.args(1);
                Method errorMethod = ReflectionBridge.method(-4593088398490978225L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] idArgs = ReflectionBridge.args(idKey);
            Method idGetter = ReflectionBridge.method(-4489573476628574912L, key);
            String licenseId;
            try {
                licenseId = (String) idGetter.invoke(license, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productArgs = ReflectionBridge.args(productHigh, (short) productMiddle, productLow);
            Method productGetter = ReflectionBridge.method(-4455216474561562272L, key);
            String productCode;
            try {
                productCode = (String) productGetter.invoke(license, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindArgs = ReflectionBridge.args(kindHigh, (short) kindMiddle, license, kindLow);
            Method kindResolver = ReflectionBridge.method(-4592874968621674722L, key);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) kindResolver.invoke(null, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionBridge.args(typeKey, license);
            Method typeResolver = ReflectionBridge.method(-4592901962376712402L, key);
            JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) typeResolver.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] packArgs = ReflectionBridge.args(packKey, license);
            Method packResolver = ReflectionBridge.method(-4592705900250196002L, key);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) packResolver.invoke(null, packArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseeArgs = ReflectionBridge.args(licenseeKey);
            Method licenseeGetter = ReflectionBridge.method(-4432672136612439712L, key);
            String licensee;
            try {
                licensee = (String) licenseeGetter.invoke(license, licenseeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = ReflectionBridge.args(dateKey);
            Method dateGetter = ReflectionBridge.method(-4473956805748878350L, key);
            Date expirationDate;
            try {
                expirationDate = (Date) dateGetter.invoke(license, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant expiration;
            if (guard == null && expirationDate == null) {
                expiration = null;
            } else {
                expiration = expirationDate.toInstant();
            }
            JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(licenseId, productCode, kind,
                    licenseeType, pack, licensee, expiration);
            String[] current = guard;
            if (low > 0) {
                if (current == null) {
                    return result;
                }
                current = new String[2];
            }
            Option.setFlags(current);
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull long key, @NotNull AssetLicenseBase license) {
        try {
            long allProductsKey = key ^ 0x5bd2f7ea2f15L;
            long dotUltimateKey = key ^ 0x5fdb8c37c94fL;
            long studentKey = key ^ 0x2667b8b278f9L;
            String[] guard = getFlags();
            if (guard == null && license == null) {
                Object[] errorArgs = ReflectionBridge.args(2);
                Method errorMethod = ReflectionBridge.method(7814613510726194302L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBAccountInfoService.LicensePack pack;
            decide:
            {
                Object[] allProductsArgs = ReflectionBridge.args(allProductsKey);
                Method allProductsCheck = ReflectionBridge.method(7814539830356719733L, key);
                boolean matches;
                try {
                    matches = (Boolean) allProductsCheck.invoke(license, allProductsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && guard == null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                        break decide;
                    }
                    Object[] dotUltimateArgs = ReflectionBridge.args(dotUltimateKey);
                    Method dotUltimateCheck = ReflectionBridge.method(7814499743180580716L, key);
                    try {
                        matches = (Boolean) dotUltimateCheck.invoke(license, dotUltimateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (guard == null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                        break decide;
                    }
                    Object[] studentArgs = ReflectionBridge.args(studentKey);
                    Method studentCheck = ReflectionBridge.method(7817483099434246263L, key);
                    try {
                        matches = (Boolean) studentCheck.invoke(license, studentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    pack = JBAccountInfoService.LicensePack.STUDENT;
                    if (key <= 0L || guard == null) {
                        break decide;
                    }
                }
                pack = JBAccountInfoService.LicensePack.NONE;
            }
            if (key > 0L && pack == null) {
                Object[] errorArgs = ReflectionBridge.args(3);
                Method errorMethod = ReflectionBridge.method(7814613510726194302L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull long key, @NotNull AssetLicenseBase license) {
        try {
            long companyKey = key ^ 0x7f9048be59a4L;
            int companyHigh = (int) (companyKey >>> 32);
            int companyMiddle = (int) (companyKey << 32 >>> 48);
            int companyLow = (int) (companyKey << 48 >>> 48);
            long individualKey = key ^ 0x79cb9d862bf8L;
            long individualAltKey = key ^ 0x2ff0d2792778L;
            long studentKey = key ^ 0x197ca0668bc4L;
            int studentHigh = (int) (studentKey >>> 32);
            int studentMiddle = (int) (studentKey << 32 >>> 48);
            int studentLow = (int) (studentKey << 48 >>> 48);
            long classroomKey = key ^ 0x56f882432a8cL;
            String[] guard = getFlags();
            if (guard == null && license == null) {
                Object[] errorArgs = ReflectionBridge.args(4);
                Method errorMethod = ReflectionBridge.method(7644024186273108504L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBAccountInfoService.LicenseeType type;
            decide:
            {
                Object[] companyArgs = ReflectionBridge.args(companyHigh, (short) companyMiddle, companyLow);
                Method companyCheck = ReflectionBridge.method(7645751493001338969L, key);
                boolean matches;
                try {
                    matches = (Boolean) companyCheck.invoke(license, companyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && guard == null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.COMPANY;
                        if (key <= 0L || guard == null) {
                            break decide;
                        }
                    }
                    Object[] individualArgs = ReflectionBridge.args(individualKey);
                    Method individualCheck = ReflectionBridge.method(7645930252278061451L, key);
                    try {
                        matches = (Boolean) individualCheck.invoke(license, individualArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean individual;
                if (key >= 0L && guard == null) {
                    individual = matches;
                    if (!individual) {
                        Object[] individualAltArgs = ReflectionBridge.args(individualAltKey);
                        Method individualAltCheck = ReflectionBridge.method(7645850374733012654L, key);
                        try {
                            matches = (Boolean) individualAltCheck.invoke(license, individualAltArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        individual = key > 0L && matches;
                    }
                } else {
                    individual = false;
                }
                if (individual) {
                    type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                    if (key < 0L || guard == null) {
                        break decide;
                    }
                }
                if (individual || key > 0L && guard == null) {
                    Object[] studentArgs = ReflectionBridge.args(studentHigh, (short) studentMiddle, studentLow);
                    Method studentCheck = ReflectionBridge.method(7645542462713046365L, key);
                    try {
                        matches = (Boolean) studentCheck.invoke(license, studentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (guard == null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.STUDENT;
                        if (key < 0L || guard == null) {
                            break decide;
                        }
                    }
                    Object[] classroomArgs = ReflectionBridge.args(classroomKey);
                    Method classroomCheck = ReflectionBridge.method(7645474613927960086L, key);
                    try {
                        matches = (Boolean) classroomCheck.invoke(license, classroomArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    type = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (key <= 0L || guard == null) {
                        break decide;
                    }
                }
                type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }
            if (key > 0L && type == null) {
                Object[] errorArgs = ReflectionBridge.args(5);
                Method errorMethod = ReflectionBridge.method(7644024186273108504L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return type;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull int high, short middle, @NotNull AssetLicenseBase license, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long readKey = key ^ 0x3b0b5d23e2efL;
            long visitKey = key ^ 0x12c4f4e1735fL;
            int visitHigh = (int) (visitKey >>> 32);
            int visitMiddle = (int) (visitKey << 32 >>> 48);
            int visitLow = (int) (visitKey << 48 >>> 48);
            String[] guard = getFlags();
            if (guard == null && license == null) {
                Object[] errorArgs = ReflectionBridge.args(6);
                Method errorMethod = ReflectionBridge.method(-2790242516665753270L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text;
            if (guard == null && !(license instanceof AssetReader)) {
                text = "";
            } else {
                AssetReader reader = (AssetReader) license;
                Object[] readArgs = ReflectionBridge.args(readKey);
                Method readMethod = ReflectionBridge.method(-2622478894060890820L, key);
                Object content;
                try {
                    content = readMethod.invoke(reader, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] visitArgs = ReflectionBridge.args(visitHigh, (short) visitMiddle, visitLow, new ResultVisitor3());
                Method visitMethod = ReflectionBridge.method(-2622288911261823177L, key);
                Object visited;
                try {
                    visited = visitMethod.invoke(content, visitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                text = String.valueOf(visited);
            }
            boolean matches = text.startsWith(decodeString(657709260 + (char) -21033, 657709260 + (char) -16808, (int) key));
            if (middle >= 0 && guard == null) {
                if (matches) {
                    JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (kind == null) {
                        Object[] errorArgs = ReflectionBridge.args(7);
                        Method errorMethod = ReflectionBridge.method(-2790242516665753270L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return kind;
                }
                matches = text.startsWith(decodeString(657709260 + (char) -21034, -657709260 + -(char) -18259, (int) key));
            }
            if (matches) {
                JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
                if (kind == null) {
                    Object[] errorArgs = ReflectionBridge.args(8);
                    Method errorMethod = ReflectionBridge.method(-2790242516665753270L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return kind;
            }
            JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
            if (high > 0 && kind == null) {
                Object[] errorArgs = ReflectionBridge.args(9);
                Method errorMethod = ReflectionBridge.method(-2790242516665753270L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return kind;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key) throws IOException {
        try {
            long authKey = key ^ 0x38b27972b10aL;
            long accountKey = key ^ 0x4e7b4c22b84fL;
            long apiKey = key ^ 0x5ebd8966680dL;
            int apiHigh = (int) (apiKey >>> 32);
            int apiMiddle = (int) (apiKey << 32 >>> 48);
            int apiLow = (int) (apiKey << 48 >>> 48);
            long configKey = key ^ 0x517e5d98857eL;
            long providersKey = key ^ 0x285edf17759L;
            Object[] authArgs = ReflectionBridge.args(authKey);
            Method authGetter = ReflectionBridge.method(-2775743709216527997L, key);
            String authUrl;
            try {
                authUrl = (String) authGetter.invoke(null, authArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] accountArgs = ReflectionBridge.args(accountKey);
            Method accountGetter = ReflectionBridge.method(-2830983739439774971L, key);
            String accountUrl;
            try {
                accountUrl = (String) accountGetter.invoke(null, accountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] apiArgs = ReflectionBridge.args(apiHigh, (short) apiMiddle, apiLow);
            Method apiGetter = ReflectionBridge.method(-2790522913229695313L, key);
            String apiUrl;
            try {
                apiUrl = (String) apiGetter.invoke(null, apiArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] configArgs = ReflectionBridge.args(configKey);
            Method configGetter = ReflectionBridge.method(-2859985575184297151L, key);
            Object config;
            try {
                config = configGetter.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providersArgs = ReflectionBridge.args(providersKey);
            Method providersGetter = ReflectionBridge.method(-2755009365061965946L, key);
            List providers;
            try {
                providers = (List) providersGetter.invoke(config, providersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List converted = ContainerUtil.map(providers, item -> convertOAuthProvider((ConfigItem) item));
            return new JBAccountInfoService.JbaServiceConfiguration(authUrl, accountUrl, apiUrl, converted);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider convertOAuthProvider(@NotNull ConfigItem item) {
        try {
            long key = 15171604550882L;
            long idKey = key ^ 0x4e4aca38b5fL;
            long nameKey = key ^ 0x6c515987dd27L;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMiddle = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long authKey = key ^ 0x7244a5195ad6L;
            long iconKey = key ^ 0x72b0365397b6L;
            String[] guard = getFlags();
            if (guard == null && item == null) {
                Object[] errorArgs = ReflectionBridge.args(10);
                Method errorMethod = ReflectionBridge.method(-7546828938671067319L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] idArgs = ReflectionBridge.args(idKey);
            Method idGetter = ReflectionBridge.method(-7499572362881543805L, key);
            String id;
            try {
                id = (String) idGetter.invoke(item, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionBridge.args(nameHigh, (short) nameMiddle, nameLow);
            Method nameGetter = ReflectionBridge.method(-7531275800759394313L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(item, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] authArgs = ReflectionBridge.args(authKey);
            Method authGetter = ReflectionBridge.method(-7532254635537210423L, key);
            String authorizationUrl;
            try {
                authorizationUrl = (String) authGetter.invoke(item, authArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iconArgs = ReflectionBridge.args(iconKey);
            Method iconGetter = ReflectionBridge.method(-7531158501173757578L, key);
            String iconUrl;
            try {
                iconUrl = (String) iconGetter.invoke(item, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(id, name, authorizationUrl, iconUrl);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static String readConfigString(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long readKey = key ^ 0x14ee2524c2cdL;
            int readHigh = (int) (readKey >>> 32);
            int readMiddle = (int) (readKey << 32 >>> 48);
            int readLow = (int) (readKey << 48 >>> 48);
            try {
                Object[] readArgs = ReflectionBridge.args(readHigh, (short) readMiddle, readLow);
                Method readMethod = ReflectionBridge.method(-5672927103953649936L, key);
                try {
                    return (String) readMethod.invoke(null, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void publishAuthStateChanged(@Nullable long key, @Nullable JBAccountInfoService.JBAData data) {
        try {
            String[] guard = getFlags();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (guard == null) {
                if (application == null) {
                    return;
                }
                Object[] busArgs = ReflectionBridge.noArgs();
                Method busGetter = ReflectionBridge.method(-2200247974352949528L, key);
                MessageBus bus;
                try {
                    bus = (MessageBus) busGetter.invoke(application, busArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static Option fetchAccountInfo(long key) {
        try {
            long checkKey = key ^ 0x33d9a1b7233dL;
            long infoKey = key ^ 0x1627a1b81e1L;
            Object[] checkArgs = ReflectionBridge.args(checkKey);
            Method checkMethod = ReflectionBridge.method(-5082099157324284460L, key);
            boolean available;
            try {
                available = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!available) {
                throw new IllegalStateException(decodeString(-746967930 - -(char) -18336, -746967930 - -(char) -29543,
                        (int) key));
            }
            Object[] infoArgs = ReflectionBridge.args(infoKey);
            Method infoMethod = ReflectionBridge.method(-5056624290240113528L, key);
            Option info;
            try {
                info = (Option) infoMethod.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && info == null) {
                Object[] errorArgs = ReflectionBridge.args(11);
                Method errorMethod = ReflectionBridge.method(-4971905079880957171L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return info;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void checkIdentifier(@NotNull String identifier, long key) {
        try {
            String[] guard = getFlags();
            if (guard == null && identifier == null) {
                Object[] errorArgs = ReflectionBridge.args(12);
                Method errorMethod = ReflectionBridge.method(1160261834419529751L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            char[] chars = identifier.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char c = chars[index];
                String[] current = guard;
                if (key >= 0L && current == null) {
                    if (c != '_' && !Character.isLetterOrDigit(c)) {
                        throw new IllegalArgumentException(decodeString(1958841150 + (char) -15169,
                                1958841150 + (char) -6080, (int) key) + identifier);
                    }
                    index++;
                }
                if (current != null) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static JBAccountInfoService.JbaLicense toJbaLicense(AssetLicenseBase license) {
        try {
            long key = 100736990310864L;
            long licenseKey = key ^ 0x32dbab93234L;
            Object[] licenseArgs = ReflectionBridge.args(license, (int) (licenseKey >>> 32),
                    (short) (int) (licenseKey << 32 >>> 48), (int) (licenseKey << 48 >>> 48));
            Method converter = ReflectionBridge.method(-974568453387015717L, key);
            try {
                return (JBAccountInfoService.JbaLicense) converter.invoke(null, licenseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void throwLicenseError(int code) {
        long seed = 62158811467156L;
        String[] guard = getFlags();
        String format;
        switch (code) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                format = decodeString(2044823070 - (char) -19381, -2044823070 - -(char) -1785, (int) seed);
                break;
            default:
                format = decodeString(2044823070 - (char) -19380, 2044823070 - (char) -28293, (int) seed);
                break;
        }
        int size = code;
        if (guard == null) {
            switch (code) {
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (guard == null) {
            switch (code) {
                case 1:
                case 2:
                case 4:
                case 6:
                    args[0] = decodeString(2044823070 - (char) -19379, 2044823070 - (char) -12263, (int) seed);
                    break;
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    args[0] = decodeString(2044823070 - (char) -19392, 2044823070 - (char) -12006, (int) seed);
                    break;
                case 10:
                    args[0] = decodeString(2044823070 - (char) -19393, -2044823070 - -(char) -6604, (int) seed);
                    break;
                case 12:
                    args[0] = decodeString(2044823070 - (char) -19390, -2044823070 - -(char) -12444, (int) seed);
                    break;
                default:
                    args[0] = decodeString(2044823070 - (char) -19378, -2044823070 - -(char) -17934, (int) seed);
                    break;
            }
        }
        // While the guard table is set, each case falls through to the next one.
        switch (code) {
            default:
                args[1] = decodeString(2044823070 - (char) -19391, 2044823070 - (char) -14651, (int) seed);
                if (guard == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(2044823070 - (char) -19388, -2044823070 - -(char) -6085, (int) seed);
                if (guard == null) {
                    break;
                }
            case 5:
                args[1] = decodeString(2044823070 - (char) -19389, -2044823070 - -(char) -1914, (int) seed);
                if (guard == null) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                args[1] = decodeString(2044823070 - (char) -19386, -2044823070 - -(char) -25579, (int) seed);
                if (guard == null) {
                    break;
                }
            case 11:
                args[1] = decodeString(2044823070 - (char) -19387, -2044823070 - -(char) -26726, (int) seed);
        }
        switch (code) {
            default:
                args[2] = decodeString(2044823070 - (char) -19368, 2044823070 - (char) -3262, (int) seed);
                if (guard == null) {
                    break;
                }
            case 1:
                args[2] = decodeString(2044823070 - (char) -19369, -2044823070 - -(char) -17580, (int) seed);
                if (guard == null) {
                    break;
                }
            case 2:
                args[2] = decodeString(2044823070 - (char) -19366, 2044823070 - (char) -22602, (int) seed);
                if (guard == null) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                if (guard == null) {
                    break;
                }
            case 4:
                args[2] = decodeString(2044823070 - (char) -19367, -2044823070 - -(char) -21242, (int) seed);
                if (guard == null) {
                    break;
                }
            case 6:
                args[2] = decodeString(2044823070 - (char) -19364, 2044823070 - (char) -14550, (int) seed);
                if (guard == null) {
                    break;
                }
            case 10:
                args[2] = decodeString(2044823070 - (char) -19365, -2044823070 - -(char) -27139, (int) seed);
                if (guard == null) {
                    break;
                }
            case 12:
                args[2] = decodeString(2044823070 - (char) -19362, -2044823070 - -(char) -4843, (int) seed);
        }
        String message = String.format(format, args);
        RuntimeException error;
        switch (code) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    public static void setFlags(String[] flags) {
        JbaAccountReader.flags = flags;
    }

    public static String[] getFlags() {
        return flags;
    }

    // Decrypts one entry of the string table and caches the result.
    private static String decodeString(int id, int key, int mask) {
        int slot = (id ^ mask ^ 0x5c42) & 0xffff;
        if (JbaAccountReader.decoded[slot] == null) {
            char[] chars = encrypted[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 205; break;
                case 1: shift = 47; break;
                case 2: shift = 70; break;
                case 3: shift = 152; break;
                case 4: shift = 35; break;
                case 5: shift = 3; break;
                case 6: shift = 207; break;
                case 7: shift = 242; break;
                case 8: shift = 150; break;
                case 9: shift = 9; break;
                case 10: shift = 30; break;
                case 11: shift = 244; break;
                case 12: shift = 214; break;
                case 13: shift = 79; break;
                case 14: shift = 17; break;
                case 15: shift = 6; break;
                case 16: shift = 201; break;
                case 17: shift = 69; break;
                case 18: shift = 87; break;
                case 19: shift = 131; break;
                case 20: shift = 217; break;
                case 21: shift = 121; break;
                case 22: shift = 170; break;
                case 23: shift = 38; break;
                case 24: shift = 210; break;
                case 25: shift = 1; break;
                case 26: shift = 162; break;
                case 27: shift = 188; break;
                case 28: shift = 115; break;
                case 29: shift = 127; break;
                case 30: shift = 34; break;
                case 31: shift = 216; break;
                case 32: shift = 181; break;
                case 33: shift = 76; break;
                case 34: shift = 18; break;
                case 35: shift = 98; break;
                case 36: shift = 62; break;
                case 37: shift = 142; break;
                case 38: shift = 151; break;
                case 39: shift = 215; break;
                case 40: shift = 36; break;
                case 41: shift = 92; break;
                case 42: shift = 89; break;
                case 43: shift = 245; break;
                case 44: shift = 165; break;
                case 45: shift = 49; break;
                case 46: shift = 197; break;
                case 47: shift = 116; break;
                case 48: shift = 43; break;
                case 49: shift = 175; break;
                case 50: shift = 254; break;
                case 51: shift = 177; break;
                case 52: shift = 82; break;
                case 53: shift = 171; break;
                case 54: shift = 232; break;
                case 55: shift = 85; break;
                case 56: shift = 246; break;
                case 57: shift = 108; break;
                case 58: shift = 119; break;
                case 59: shift = 250; break;
                case 60: shift = 99; break;
                case 61: shift = 41; break;
                case 62: shift = 157; break;
                case 63: shift = 60; break;
                case 64: shift = 237; break;
                case 65: shift = 222; break;
                case 66: shift = 100; break;
                case 67: shift = 243; break;
                case 68: shift = 153; break;
                case 69: shift = 224; break;
                case 70: shift = 178; break;
                case 71: shift = 190; break;
                case 72: shift = 42; break;
                case 73: shift = 109; break;
                case 74: shift = 238; break;
                case 75: shift = 191; break;
                case 76: shift = 14; break;
                case 77: shift = 134; break;
                case 78: shift = 78; break;
                case 79: shift = 21; break;
                case 80: shift = 203; break;
                case 81: shift = 105; break;
                case 82: shift = 104; break;
                case 83: shift = 4; break;
                case 84: shift = 73; break;
                case 85: shift = 249; break;
                case 86: shift = 185; break;
                case 87: shift = 213; break;
                case 88: shift = 48; break;
                case 89: shift = 58; break;
                case 90: shift = 227; break;
                case 91: shift = 20; break;
                case 92: shift = 136; break;
                case 93: shift = 44; break;
                case 94: shift = 66; break;
                case 95: shift = 102; break;
                case 96: shift = 253; break;
                case 97: shift = 199; break;
                case 98: shift = 86; break;
                case 99: shift = 117; break;
                case 100: shift = 67; break;
                case 101: shift = 27; break;
                case 102: shift = 187; break;
                case 103: shift = 228; break;
                case 104: shift = 186; break;
                case 105: shift = 139; break;
                case 106: shift = 25; break;
                case 107: shift = 19; break;
                case 108: shift = 0; break;
                case 109: shift = 53; break;
                case 110: shift = 97; break;
                case 111: shift = 144; break;
                case 112: shift = 194; break;
                case 113: shift = 211; break;
                case 114: shift = 209; break;
                case 115: shift = 234; break;
                case 116: shift = 2; break;
                case 117: shift = 202; break;
                case 118: shift = 158; break;
                case 119: shift = 65; break;
                case 120: shift = 80; break;
                case 121: shift = 159; break;
                case 122: shift = 24; break;
                case 123: shift = 45; break;
                case 124: shift = 59; break;
                case 125: shift = 123; break;
                case 126: shift = 77; break;
                case 127: shift = 212; break;
                case 128: shift = 56; break;
                case 129: shift = 57; break;
                case 130: shift = 235; break;
                case 131: shift = 141; break;
                case 132: shift = 74; break;
                case 133: shift = 130; break;
                case 134: shift = 220; break;
                case 135: shift = 63; break;
                case 136: shift = 111; break;
                case 137: shift = 126; break;
                case 138: shift = 93; break;
                case 139: shift = 129; break;
                case 140: shift = 163; break;
                case 141: shift = 33; break;
                case 142: shift = 22; break;
                case 143: shift = 164; break;
                case 144: shift = 240; break;
                case 145: shift = 173; break;
                case 146: shift = 192; break;
                case 147: shift = 28; break;
                case 148: shift = 140; break;
                case 149: shift = 125; break;
                case 150: shift = 106; break;
                case 151: shift = 81; break;
                case 152: shift = 128; break;
                case 153: shift = 219; break;
                case 154: shift = 16; break;
                case 155: shift = 180; break;
                case 156: shift = 31; break;
                case 157: shift = 71; break;
                case 158: shift = 167; break;
                case 159: shift = 23; break;
                case 160: shift = 61; break;
                case 161: shift = 236; break;
                case 162: shift = 95; break;
                case 163: shift = 189; break;
                case 164: shift = 13; break;
                case 165: shift = 145; break;
                case 166: shift = 39; break;
                case 167: shift = 10; break;
                case 168: shift = 184; break;
                case 169: shift = 147; break;
                case 170: shift = 204; break;
                case 171: shift = 135; break;
                case 172: shift = 182; break;
                case 173: shift = 96; break;
                case 174: shift = 29; break;
                case 175: shift = 75; break;
                case 176: shift = 15; break;
                case 177: shift = 138; break;
                case 178: shift = 230; break;
                case 179: shift = 221; break;
                case 180: shift = 52; break;
                case 181: shift = 179; break;
                case 182: shift = 55; break;
                case 183: shift = 32; break;
                case 184: shift = 120; break;
                case 185: shift = 156; break;
                case 186: shift = 91; break;
                case 187: shift = 225; break;
                case 188: shift = 193; break;
                case 189: shift = 160; break;
                case 190: shift = 252; break;
                case 191: shift = 247; break;
                case 192: shift = 200; break;
                case 193: shift = 94; break;
                case 194: shift = 112; break;
                case 195: shift = 83; break;
                case 196: shift = 84; break;
                case 197: shift = 255; break;
                case 198: shift = 110; break;
                case 199: shift = 146; break;
                case 200: shift = 137; break;
                case 201: shift = 148; break;
                case 202: shift = 218; break;
                case 203: shift = 64; break;
                case 204: shift = 198; break;
                case 205: shift = 88; break;
                case 206: shift = 51; break;
                case 207: shift = 233; break;
                case 208: shift = 54; break;
                case 209: shift = 241; break;
                case 210: shift = 239; break;
                case 211: shift = 133; break;
                case 212: shift = 26; break;
                case 213: shift = 155; break;
                case 214: shift = 40; break;
                case 215: shift = 196; break;
                case 216: shift = 37; break;
                case 217: shift = 172; break;
                case 218: shift = 11; break;
                case 219: shift = 161; break;
                case 220: shift = 50; break;
                case 221: shift = 206; break;
                case 222: shift = 46; break;
                case 223: shift = 143; break;
                case 224: shift = 231; break;
                case 225: shift = 132; break;
                case 226: shift = 149; break;
                case 227: shift = 223; break;
                case 228: shift = 176; break;
                case 229: shift = 114; break;
                case 230: shift = 72; break;
                case 231: shift = 124; break;
                case 232: shift = 5; break;
                case 233: shift = 90; break;
                case 234: shift = 7; break;
                case 235: shift = 208; break;
                case 236: shift = 113; break;
                case 237: shift = 103; break;
                case 238: shift = 118; break;
                case 239: shift = 166; break;
                case 240: shift = 101; break;
                case 241: shift = 183; break;
                case 242: shift = 68; break;
                case 243: shift = 174; break;
                case 244: shift = 195; break;
                case 245: shift = 251; break;
                case 246: shift = 154; break;
                case 247: shift = 248; break;
                case 248: shift = 168; break;
                case 249: shift = 229; break;
                case 250: shift = 12; break;
                case 251: shift = 8; break;
                case 252: shift = 169; break;
                case 253: shift = 226; break;
                case 254: shift = 122; break;
                default: shift = 107; break;
            }
            int mixed = key ^ mask;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            JbaAccountReader.decoded[slot] = new String(chars).intern();
        }
        return JbaAccountReader.decoded[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
