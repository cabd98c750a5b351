package com.intellij.ide.licensing;

import com.intellij.licensing.details.LicenseDetails;
import com.jetbrains.codeWithMe.model.MemberTable;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through MemberTable lookups keyed by the method's long key.
public abstract class AssetLicenseBase extends LicenseDetails {
    protected final String assetName;
    protected final String assetPath;
    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Splits the packed data into length-prefixed parts and removes the first layer of masking.
    static {
        String[] parts = new String[12];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '>';
        int partKey = 38;
        boolean secondPass = false;
        int offset = 0;
        while (true) {
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (partKey ^ mask));
                position++;
            } while (position < chars.length);
            parts[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                offset++;
                continue;
            }
            if (secondPass) {
                break;
            }
            secondPass = true;
            data = "";
            dataLength = data.length();
            partLength = '\t';
            partKey = 124;
            offset = 0;
        }
        encodedStrings = parts;
        decodedStrings = new String[12];
    }

    public AssetLicenseBase(@NotNull long key, @NotNull String assetName, @NotNull String assetPath,
                            @NotNull EncodedAsset asset, @NotNull License license) {
        super();
        if (assetName == null) {
            reportNull(0);
        }

        if (asset == null) {
            reportNull(1);
        }

        if (license == null) {
            reportNull(2);
        }

        this.asset = asset;
        this.license = license;
        this.assetName = assetName;
        this.assetPath = assetPath;
    }

    @NotNull
    public EncodedAsset getAsset(long key) {
        try {
            EncodedAsset result = (EncodedAsset) MemberTable.field(-7988200852259152394L, key).get(this);
            if (key >= 0L && result == null) {
                Object[] reportArguments = MemberTable.indexArguments(4);
                Method report = MemberTable.method(-7988134272389116250L, key);
                try {
                    report.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    protected License getLicense(long key) {
        try {
            License result = (License) MemberTable.field(-3553386984786324335L, key).get(this);
            if (key > 0L && result == null) {
                Object[] reportArguments = MemberTable.indexArguments(5);
                Method report = MemberTable.method(-3553482209539469011L, key);
                try {
                    report.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public char getText(long key) {
        return '\0';
    }

    public char getSymbol(long key) {
        return '\0';
    }

    public boolean isDirty(long key) {
        try {
            long argumentKey = key ^ 0xcc758f55255L;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(-6747591554022643298L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'D' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isPinned(long key) {
        try {
            long argumentKey = key ^ 0x4bbf62e384ecL;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(5082985461200108684L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'P' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isExpired(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long argumentKey = key ^ 0x2b085f0324d0L;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(-1822263571985326928L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'E' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isHidden(long key) {
        try {
            long argumentKey = key ^ 0x6350a9cd7ee1L;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(-4861832922411284863L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'O' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isLocked(long key) {
        try {
            long argumentKey = key ^ 0x648c7d268598L;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(5187666745901170168L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'L' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isFrozen(long key) {
        try {
            long argumentKey = key ^ 0x1d842d1c886cL;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(5335132112891785228L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'F' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isActive(long key) {
        try {
            long argumentKey = key ^ 0x8ce2328b40fL;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(4900401494606483396L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'A' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isCached(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long argumentKey = key ^ 0x4de4b7dbf6b0L;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(3807338301228502736L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'C' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isSealed(long key) {
        try {
            long argumentKey = key ^ 0x757b6c70e3e3L;
            String[] flags = FlowFlags.get();
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(1436019942071228456L, key);
            char code;
            try {
                code = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                code = code == 'S' ? '\u0001' : '\0';
            }
            return (code & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Date getDate(int keyHigh, short keyMiddle, int keyLow) {
        return new Date();
    }

    @Override
    public final String getDescription(long key) {
        return "";
    }

    @NotNull
    public String loadString(long key) {
        try {
            long argumentKey = key ^ 0x1bce55315776L;
            Object[] arguments = MemberTable.arguments(argumentKey);
            Method method = MemberTable.method(-7145393057903549190L, key);
            Object target;
            try {
                target = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] noArguments = MemberTable.noArguments();
            Method getter = MemberTable.method(-6928135499524621780L, key);
            String resultString;
            try {
                resultString = (String) getter.invoke(target, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && resultString == null) {
                Object[] reportArguments = MemberTable.indexArguments(3);
                Method report = MemberTable.method(-7360740998084065701L, key);
                try {
                    report.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return resultString;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public String getAssetPath(int keyHigh, short keyMiddle, int keyLow) {
        try {
            return (String) MemberTable.field(-6704374555987448484L,
                    (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getAssetName(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String result = (String) MemberTable.field(-5410847046150777278L, key).get(this);
            if (result == null) {
                Object[] reportArguments = MemberTable.indexArguments(6);
                Method report = MemberTable.method(-5411038233721918614L, key);
                try {
                    report.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws for a null parameter (0-2) or a null result (3-6).
    private static void reportNull(int index) {
        long key = 15333048132708L;
        String[] flags = FlowFlags.get();
        String format;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
                format = decodeString(14941980 - (char) -7300, -14941980 - -(char) -31358, (int) key);
                break;
            default:
                format = decodeString(14941980 - (char) -7301, -14941980 - -(char) -18851, (int) key);
                break;
        }

        int size;
        if (flags != null) {
            size = index;
        } else {
            switch (index) {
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

        Object[] args = new Object[size];
        if (flags == null) {
            switch (index) {
                case 1:
                    args[0] = decodeString(14941980 - (char) -7302, -14941980 - -(char) -1926, (int) key);
                    break;
                case 2:
                    args[0] = decodeString(14941980 - (char) -7305, 14941980 - (char) -23888, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    args[0] = decodeString(14941980 - (char) -7304, -14941980 - -(char) -18554, (int) key);
                    break;
                default:
                    args[0] = decodeString(14941980 - (char) -7303, 14941980 - (char) -31444, (int) key);
                    break;
            }
        }

        switch (index) {
            default:
                args[1] = decodeString(14941980 - (char) -7307, -14941980 - -(char) -27128, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(14941980 - (char) -7306, 14941980 - (char) -13704, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                args[1] = decodeString(14941980 - (char) -7309, 14941980 - (char) -23162, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                args[1] = decodeString(14941980 - (char) -7308, -14941980 - -(char) -18354, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
                args[1] = decodeString(14941980 - (char) -7311, -14941980 - -(char) -22920, (int) key);
                break;
        }

        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                args[2] = decodeString(14941980 - (char) -7310, 14941980 - (char) -30203, (int) key);
                break;
        }

        String message = String.format(format, args);
        RuntimeException exception;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes and caches one of the prepared strings; the first char selects the base offset.
    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x3fc5) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 48;
                    break;
                case 1:
                    shift = 88;
                    break;
                case 2:
                    shift = 62;
                    break;
                case 3:
                    shift = 217;
                    break;
                case 4:
                    shift = 118;
                    break;
                case 5:
                    shift = 232;
                    break;
                case 6:
                    shift = 106;
                    break;
                case 7:
                    shift = 206;
                    break;
                case 8:
                    shift = 0;
                    break;
                case 9:
                    shift = 150;
                    break;
                case 10:
                    shift = 192;
                    break;
                case 11:
                    shift = 246;
                    break;
                case 12:
                    shift = 177;
                    break;
                case 13:
                    shift = 212;
                    break;
                case 14:
                    shift = 149;
                    break;
                case 15:
                    shift = 216;
                    break;
                case 16:
                    shift = 238;
                    break;
                case 17:
                    shift = 81;
                    break;
                case 18:
                    shift = 253;
                    break;
                case 19:
                    shift = 112;
                    break;
                case 20:
                    shift = 24;
                    break;
                case 21:
                    shift = 167;
                    break;
                case 22:
                    shift = 242;
                    break;
                case 23:
                    shift = 208;
                    break;
                case 24:
                    shift = 235;
                    break;
                case 25:
                    shift = 159;
                    break;
                case 26:
                    shift = 35;
                    break;
                case 27:
                    shift = 90;
                    break;
                case 28:
                    shift = 52;
                    break;
                case 29:
                    shift = 96;
                    break;
                case 30:
                    shift = 225;
                    break;
                case 31:
                    shift = 9;
                    break;
                case 32:
                    shift = 18;
                    break;
                case 33:
                    shift = 186;
                    break;
                case 34:
                    shift = 194;
                    break;
                case 35:
                    shift = 142;
                    break;
                case 36:
                    shift = 154;
                    break;
                case 37:
                    shift = 69;
                    break;
                case 38:
                    shift = 55;
                    break;
                case 39:
                    shift = 135;
                    break;
                case 40:
                    shift = 164;
                    break;
                case 41:
                    shift = 97;
                    break;
                case 42:
                    shift = 180;
                    break;
                case 43:
                    shift = 227;
                    break;
                case 44:
                    shift = 144;
                    break;
                case 45:
                    shift = 5;
                    break;
                case 46:
                    shift = 84;
                    break;
                case 47:
                    shift = 17;
                    break;
                case 48:
                    shift = 101;
                    break;
                case 49:
                    shift = 198;
                    break;
                case 50:
                    shift = 245;
                    break;
                case 51:
                    shift = 191;
                    break;
                case 52:
                    shift = 219;
                    break;
                case 53:
                    shift = 184;
                    break;
                case 54:
                    shift = 41;
                    break;
                case 55:
                    shift = 170;
                    break;
                case 56:
                    shift = 87;
                    break;
                case 57:
                    shift = 176;
                    break;
                case 58:
                    shift = 223;
                    break;
                case 59:
                    shift = 61;
                    break;
                case 60:
                    shift = 134;
                    break;
                case 61:
                    shift = 40;
                    break;
                case 62:
                    shift = 230;
                    break;
                case 63:
                    shift = 224;
                    break;
                case 64:
                    shift = 127;
                    break;
                case 65:
                    shift = 205;
                    break;
                case 66:
                    shift = 199;
                    break;
                case 67:
                    shift = 147;
                    break;
                case 68:
                    shift = 51;
                    break;
                case 69:
                    shift = 1;
                    break;
                case 70:
                    shift = 183;
                    break;
                case 71:
                    shift = 12;
                    break;
                case 72:
                    shift = 38;
                    break;
                case 73:
                    shift = 131;
                    break;
                case 74:
                    shift = 175;
                    break;
                case 75:
                    shift = 99;
                    break;
                case 76:
                    shift = 140;
                    break;
                case 77:
                    shift = 169;
                    break;
                case 78:
                    shift = 201;
                    break;
                case 79:
                    shift = 179;
                    break;
                case 80:
                    shift = 20;
                    break;
                case 81:
                    shift = 94;
                    break;
                case 82:
                    shift = 86;
                    break;
                case 83:
                    shift = 173;
                    break;
                case 84:
                    shift = 218;
                    break;
                case 85:
                    shift = 95;
                    break;
                case 86:
                    shift = 111;
                    break;
                case 87:
                    shift = 187;
                    break;
                case 88:
                    shift = 102;
                    break;
                case 89:
                    shift = 247;
                    break;
                case 90:
                    shift = 79;
                    break;
                case 91:
                    shift = 19;
                    break;
                case 92:
                    shift = 30;
                    break;
                case 93:
                    shift = 98;
                    break;
                case 94:
                    shift = 74;
                    break;
                case 95:
                    shift = 36;
                    break;
                case 96:
                    shift = 65;
                    break;
                case 97:
                    shift = 193;
                    break;
                case 98:
                    shift = 121;
                    break;
                case 99:
                    shift = 221;
                    break;
                case 100:
                    shift = 44;
                    break;
                case 101:
                    shift = 172;
                    break;
                case 102:
                    shift = 21;
                    break;
                case 103:
                    shift = 59;
                    break;
                case 104:
                    shift = 49;
                    break;
                case 105:
                    shift = 23;
                    break;
                case 106:
                    shift = 240;
                    break;
                case 107:
                    shift = 171;
                    break;
                case 108:
                    shift = 209;
                    break;
                case 109:
                    shift = 202;
                    break;
                case 110:
                    shift = 114;
                    break;
                case 111:
                    shift = 26;
                    break;
                case 112:
                    shift = 89;
                    break;
                case 113:
                    shift = 60;
                    break;
                case 114:
                    shift = 189;
                    break;
                case 115:
                    shift = 243;
                    break;
                case 116:
                    shift = 45;
                    break;
                case 117:
                    shift = 228;
                    break;
                case 118:
                    shift = 11;
                    break;
                case 119:
                    shift = 155;
                    break;
                case 120:
                    shift = 211;
                    break;
                case 121:
                    shift = 130;
                    break;
                case 122:
                    shift = 215;
                    break;
                case 123:
                    shift = 2;
                    break;
                case 124:
                    shift = 174;
                    break;
                case 125:
                    shift = 120;
                    break;
                case 126:
                    shift = 236;
                    break;
                case 127:
                    shift = 92;
                    break;
                case 128:
                    shift = 27;
                    break;
                case 129:
                    shift = 138;
                    break;
                case 130:
                    shift = 203;
                    break;
                case 131:
                    shift = 83;
                    break;
                case 132:
                    shift = 8;
                    break;
                case 133:
                    shift = 233;
                    break;
                case 134:
                    shift = 122;
                    break;
                case 135:
                    shift = 37;
                    break;
                case 136:
                    shift = 124;
                    break;
                case 137:
                    shift = 58;
                    break;
                case 138:
                    shift = 4;
                    break;
                case 139:
                    shift = 115;
                    break;
                case 140:
                    shift = 103;
                    break;
                case 141:
                    shift = 162;
                    break;
                case 142:
                    shift = 190;
                    break;
                case 143:
                    shift = 54;
                    break;
                case 144:
                    shift = 213;
                    break;
                case 145:
                    shift = 10;
                    break;
                case 146:
                    shift = 100;
                    break;
                case 147:
                    shift = 75;
                    break;
                case 148:
                    shift = 107;
                    break;
                case 149:
                    shift = 156;
                    break;
                case 150:
                    shift = 182;
                    break;
                case 151:
                    shift = 178;
                    break;
                case 152:
                    shift = 71;
                    break;
                case 153:
                    shift = 204;
                    break;
                case 154:
                    shift = 3;
                    break;
                case 155:
                    shift = 57;
                    break;
                case 156:
                    shift = 126;
                    break;
                case 157:
                    shift = 15;
                    break;
                case 158:
                    shift = 63;
                    break;
                case 159:
                    shift = 250;
                    break;
                case 160:
                    shift = 168;
                    break;
                case 161:
                    shift = 141;
                    break;
                case 162:
                    shift = 64;
                    break;
                case 163:
                    shift = 234;
                    break;
                case 164:
                    shift = 255;
                    break;
                case 165:
                    shift = 129;
                    break;
                case 166:
                    shift = 104;
                    break;
                case 167:
                    shift = 229;
                    break;
                case 168:
                    shift = 32;
                    break;
                case 169:
                    shift = 196;
                    break;
                case 170:
                    shift = 153;
                    break;
                case 171:
                    shift = 244;
                    break;
                case 172:
                    shift = 143;
                    break;
                case 173:
                    shift = 13;
                    break;
                case 174:
                    shift = 113;
                    break;
                case 175:
                    shift = 157;
                    break;
                case 176:
                    shift = 70;
                    break;
                case 177:
                    shift = 254;
                    break;
                case 178:
                    shift = 110;
                    break;
                case 179:
                    shift = 151;
                    break;
                case 180:
                    shift = 241;
                    break;
                case 181:
                    shift = 105;
                    break;
                case 182:
                    shift = 67;
                    break;
                case 183:
                    shift = 161;
                    break;
                case 184:
                    shift = 56;
                    break;
                case 185:
                    shift = 231;
                    break;
                case 186:
                    shift = 50;
                    break;
                case 187:
                    shift = 22;
                    break;
                case 188:
                    shift = 251;
                    break;
                case 189:
                    shift = 136;
                    break;
                case 190:
                    shift = 33;
                    break;
                case 191:
                    shift = 53;
                    break;
                case 192:
                    shift = 146;
                    break;
                case 193:
                    shift = 132;
                    break;
                case 194:
                    shift = 210;
                    break;
                case 195:
                    shift = 85;
                    break;
                case 196:
                    shift = 46;
                    break;
                case 197:
                    shift = 166;
                    break;
                case 198:
                    shift = 31;
                    break;
                case 199:
                    shift = 78;
                    break;
                case 200:
                    shift = 28;
                    break;
                case 201:
                    shift = 145;
                    break;
                case 202:
                    shift = 47;
                    break;
                case 203:
                    shift = 34;
                    break;
                case 204:
                    shift = 148;
                    break;
                case 205:
                    shift = 195;
                    break;
                case 206:
                    shift = 123;
                    break;
                case 207:
                    shift = 222;
                    break;
                case 208:
                    shift = 93;
                    break;
                case 209:
                    shift = 80;
                    break;
                case 210:
                    shift = 133;
                    break;
                case 211:
                    shift = 163;
                    break;
                case 212:
                    shift = 39;
                    break;
                case 213:
                    shift = 108;
                    break;
                case 214:
                    shift = 214;
                    break;
                case 215:
                    shift = 158;
                    break;
                case 216:
                    shift = 91;
                    break;
                case 217:
                    shift = 226;
                    break;
                case 218:
                    shift = 82;
                    break;
                case 219:
                    shift = 237;
                    break;
                case 220:
                    shift = 152;
                    break;
                case 221:
                    shift = 77;
                    break;
                case 222:
                    shift = 76;
                    break;
                case 223:
                    shift = 207;
                    break;
                case 224:
                    shift = 137;
                    break;
                case 225:
                    shift = 73;
                    break;
                case 226:
                    shift = 181;
                    break;
                case 227:
                    shift = 42;
                    break;
                case 228:
                    shift = 128;
                    break;
                case 229:
                    shift = 160;
                    break;
                case 230:
                    shift = 197;
                    break;
                case 231:
                    shift = 109;
                    break;
                case 232:
                    shift = 43;
                    break;
                case 233:
                    shift = 200;
                    break;
                case 234:
                    shift = 139;
                    break;
                case 235:
                    shift = 117;
                    break;
                case 236:
                    shift = 165;
                    break;
                case 237:
                    shift = 188;
                    break;
                case 238:
                    shift = 7;
                    break;
                case 239:
                    shift = 125;
                    break;
                case 240:
                    shift = 239;
                    break;
                case 241:
                    shift = 66;
                    break;
                case 242:
                    shift = 249;
                    break;
                case 243:
                    shift = 68;
                    break;
                case 244:
                    shift = 16;
                    break;
                case 245:
                    shift = 119;
                    break;
                case 246:
                    shift = 29;
                    break;
                case 247:
                    shift = 248;
                    break;
                case 248:
                    shift = 25;
                    break;
                case 249:
                    shift = 14;
                    break;
                case 250:
                    shift = 220;
                    break;
                case 251:
                    shift = 116;
                    break;
                case 252:
                    shift = 6;
                    break;
                case 253:
                    shift = 185;
                    break;
                case 254:
                    shift = 252;
                    break;
                default:
                    shift = 72;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
