package com.intellij.ide.licensing;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.AssetLoadException;
import com.intellij.account.proxy.errors.ProxyException;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.license.store.ConsentStore;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

public final class AssetLoader implements AssetStore {
    private static final Logger logger;
    @NotNull
    private final AssetContext owner;
    private final Date creationDate;
    private final Date expiryDate;
    private final String label;
    private final String typeName;
    private final String signature;
    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    private static String decodeString(int offset, int len, int key) {
        int index = (offset ^ key ^ 0x348f) & 65535;
        if (decodedCache[index] == null) {
            char[] decoded = decodedStrings[index].toCharArray();
            int pass = decoded[0] & 255;
            switch (pass) {
                case 0:
                    pass = 148;
                    break;
                case 1:
                    pass = 145;
                    break;
                case 2:
                    pass = 216;
                    break;
                case 3:
                    pass = 31;
                    break;
                case 4:
                    pass = 136;
                    break;
                case 5:
                    pass = 217;
                    break;
                case 6:
                    pass = 87;
                    break;
                case 7:
                    pass = 129;
                    break;
                case 8:
                    pass = 29;
                    break;
                case 9:
                    pass = 122;
                    break;
                case 10:
                    pass = 246;
                    break;
                case 11:
                    pass = 211;
                    break;
                case 12:
                    pass = 71;
                    break;
                case 13:
                    pass = 143;
                    break;
                case 14:
                    pass = 13;
                    break;
                case 15:
                    pass = 62;
                    break;
                case 16:
                    pass = 84;
                    break;
                case 17:
                    pass = 229;
                    break;
                case 18:
                    pass = 132;
                    break;
                case 19:
                    pass = 45;
                    break;
                case 20:
                    pass = 253;
                    break;
                case 21:
                    pass = 12;
                    break;
                case 22:
                    pass = 86;
                    break;
                case 23:
                    pass = 107;
                    break;
                case 24:
                    pass = 134;
                    break;
                case 25:
                    pass = 247;
                    break;
                case 26:
                    pass = 220;
                    break;
                case 27:
                    pass = 142;
                    break;
                case 28:
                    pass = 146;
                    break;
                case 29:
                    pass = 34;
                    break;
                case 30:
                    pass = 64;
                    break;
                case 31:
                    pass = 155;
                    break;
                case 32:
                    pass = 125;
                    break;
                case 33:
                    pass = 197;
                    break;
                case 34:
                    pass = 89;
                    break;
                case 35:
                    pass = 140;
                    break;
                case 36:
                    pass = 113;
                    break;
                case 37:
                    pass = 16;
                    break;
                case 38:
                    pass = 214;
                    break;
                case 39:
                    pass = 81;
                    break;
                case 40:
                    pass = 175;
                    break;
                case 41:
                    pass = 177;
                    break;
                case 42:
                    pass = 99;
                    break;
                case 43:
                    pass = 182;
                    break;
                case 44:
                    pass = 82;
                    break;
                case 45:
                    pass = 120;
                    break;
                case 46:
                    pass = 199;
                    break;
                case 47:
                    pass = 58;
                    break;
                case 48:
                    pass = 74;
                    break;
                case 49:
                    pass = 77;
                    break;
                case 50:
                    pass = 174;
                    break;
                case 51:
                    pass = 232;
                    break;
                case 52:
                    pass = 205;
                    break;
                case 53:
                    pass = 124;
                    break;
                case 54:
                    pass = 154;
                    break;
                case 55:
                    pass = 195;
                    break;
                case 56:
                    pass = 48;
                    break;
                case 57:
                    pass = 109;
                    break;
                case 58:
                    pass = 5;
                    break;
                case 59:
                    pass = 1;
                    break;
                case 60:
                    pass = 141;
                    break;
                case 61:
                    pass = 127;
                    break;
                case 62:
                    pass = 169;
                    break;
                case 63:
                    pass = 117;
                    break;
                case 64:
                    pass = 85;
                    break;
                case 65:
                    pass = 130;
                    break;
                case 66:
                    pass = 15;
                    break;
                case 67:
                    pass = 52;
                    break;
                case 68:
                    pass = 172;
                    break;
                case 69:
                    pass = 238;
                    break;
                case 70:
                    pass = 24;
                    break;
                case 71:
                    pass = 3;
                    break;
                case 72:
                    pass = 41;
                    break;
                case 73:
                    pass = 147;
                    break;
                case 74:
                    pass = 144;
                    break;
                case 75:
                    pass = 187;
                    break;
                case 76:
                    pass = 0;
                    break;
                case 77:
                    pass = 93;
                    break;
                case 78:
                    pass = 43;
                    break;
                case 79:
                    pass = 32;
                    break;
                case 80:
                    pass = 11;
                    break;
                case 81:
                    pass = 67;
                    break;
                case 82:
                    pass = 54;
                    break;
                case 83:
                    pass = 111;
                    break;
                case 84:
                    pass = 204;
                    break;
                case 85:
                    pass = 17;
                    break;
                case 86:
                    pass = 190;
                    break;
                case 87:
                    pass = 192;
                    break;
                case 88:
                    pass = 207;
                    break;
                case 89:
                    pass = 26;
                    break;
                case 90:
                    pass = 241;
                    break;
                case 91:
                    pass = 180;
                    break;
                case 92:
                    pass = 137;
                    break;
                case 93:
                    pass = 135;
                    break;
                case 94:
                    pass = 173;
                    break;
                case 95:
                    pass = 63;
                    break;
                case 96:
                    pass = 230;
                    break;
                case 97:
                    pass = 69;
                    break;
                case 98:
                    pass = 152;
                    break;
                case 99:
                    pass = 80;
                    break;
                case 100:
                    pass = 191;
                    break;
                case 101:
                    pass = 159;
                    break;
                case 102:
                    pass = 252;
                    break;
                case 103:
                    pass = 83;
                    break;
                case 104:
                    pass = 202;
                    break;
                case 105:
                    pass = 161;
                    break;
                case 106:
                    pass = 106;
                    break;
                case 107:
                    pass = 200;
                    break;
                case 108:
                    pass = 97;
                    break;
                case 109:
                    pass = 250;
                    break;
                case 110:
                    pass = 10;
                    break;
                case 111:
                    pass = 171;
                    break;
                case 112:
                    pass = 203;
                    break;
                case 113:
                    pass = 167;
                    break;
                case 114:
                    pass = 194;
                    break;
                case 115:
                    pass = 6;
                    break;
                case 116:
                    pass = 123;
                    break;
                case 117:
                    pass = 150;
                    break;
                case 118:
                    pass = 243;
                    break;
                case 119:
                    pass = 47;
                    break;
                case 120:
                    pass = 4;
                    break;
                case 121:
                    pass = 91;
                    break;
                case 122:
                    pass = 224;
                    break;
                case 123:
                    pass = 112;
                    break;
                case 124:
                    pass = 40;
                    break;
                case 125:
                    pass = 102;
                    break;
                case 126:
                    pass = 59;
                    break;
                case 127:
                    pass = 114;
                    break;
                case 128:
                    pass = 196;
                    break;
                case 129:
                    pass = 245;
                    break;
                case 130:
                    pass = 20;
                    break;
                case 131:
                    pass = 213;
                    break;
                case 132:
                    pass = 198;
                    break;
                case 133:
                    pass = 219;
                    break;
                case 134:
                    pass = 75;
                    break;
                case 135:
                    pass = 166;
                    break;
                case 136:
                    pass = 226;
                    break;
                case 137:
                    pass = 153;
                    break;
                case 138:
                    pass = 57;
                    break;
                case 139:
                    pass = 139;
                    break;
                case 140:
                    pass = 116;
                    break;
                case 141:
                    pass = 165;
                    break;
                case 142:
                    pass = 227;
                    break;
                case 143:
                    pass = 208;
                    break;
                case 144:
                    pass = 8;
                    break;
                case 145:
                    pass = 92;
                    break;
                case 146:
                    pass = 157;
                    break;
                case 147:
                    pass = 68;
                    break;
                case 148:
                    pass = 179;
                    break;
                case 149:
                    pass = 235;
                    break;
                case 150:
                    pass = 25;
                    break;
                case 151:
                    pass = 118;
                    break;
                case 152:
                    pass = 133;
                    break;
                case 153:
                    pass = 9;
                    break;
                case 154:
                    pass = 7;
                    break;
                case 155:
                    pass = 44;
                    break;
                case 156:
                    pass = 237;
                    break;
                case 157:
                    pass = 105;
                    break;
                case 158:
                    pass = 168;
                    break;
                case 159:
                    pass = 240;
                    break;
                case 160:
                    pass = 73;
                    break;
                case 161:
                    pass = 206;
                    break;
                case 162:
                    pass = 60;
                    break;
                case 163:
                    pass = 96;
                    break;
                case 164:
                    pass = 201;
                    break;
                case 165:
                    pass = 42;
                    break;
                case 166:
                    pass = 251;
                    break;
                case 167:
                    pass = 239;
                    break;
                case 168:
                    pass = 183;
                    break;
                case 169:
                    pass = 119;
                    break;
                case 170:
                    pass = 228;
                    break;
                case 171:
                    pass = 78;
                    break;
                case 172:
                    pass = 36;
                    break;
                case 173:
                    pass = 37;
                    break;
                case 174:
                    pass = 121;
                    break;
                case 175:
                    pass = 149;
                    break;
                case 176:
                    pass = 223;
                    break;
                case 177:
                    pass = 163;
                    break;
                case 178:
                    pass = 215;
                    break;
                case 179:
                    pass = 234;
                    break;
                case 180:
                    pass = 242;
                    break;
                case 181:
                    pass = 218;
                    break;
                case 182:
                    pass = 66;
                    break;
                case 183:
                    pass = 39;
                    break;
                case 184:
                    pass = 185;
                    break;
                case 185:
                    pass = 178;
                    break;
                case 186:
                    pass = 233;
                    break;
                case 187:
                    pass = 158;
                    break;
                case 188:
                    pass = 210;
                    break;
                case 189:
                    pass = 95;
                    break;
                case 190:
                    pass = 2;
                    break;
                case 191:
                    pass = 70;
                    break;
                case 192:
                    pass = 236;
                    break;
                case 193:
                    pass = 94;
                    break;
                case 194:
                    pass = 249;
                    break;
                case 195:
                    pass = 126;
                    break;
                case 196:
                    pass = 23;
                    break;
                case 197:
                    pass = 212;
                    break;
                case 198:
                    pass = 151;
                    break;
                case 199:
                    pass = 108;
                    break;
                case 200:
                    pass = 55;
                    break;
                case 201:
                    pass = 14;
                    break;
                case 202:
                    pass = 27;
                    break;
                case 203:
                    pass = 46;
                    break;
                case 204:
                    pass = 254;
                    break;
                case 205:
                    pass = 186;
                    break;
                case 206:
                    pass = 131;
                    break;
                case 207:
                    pass = 209;
                    break;
                case 208:
                    pass = 162;
                    break;
                case 209:
                    pass = 181;
                    break;
                case 210:
                    pass = 50;
                    break;
                case 211:
                    pass = 104;
                    break;
                case 212:
                    pass = 128;
                    break;
                case 213:
                    pass = 98;
                    break;
                case 214:
                    pass = 30;
                    break;
                case 215:
                    pass = 110;
                    break;
                case 216:
                    pass = 65;
                    break;
                case 217:
                    pass = 90;
                    break;
                case 218:
                    pass = 61;
                    break;
                case 219:
                    pass = 231;
                    break;
                case 220:
                    pass = 28;
                    break;
                case 221:
                    pass = 170;
                    break;
                case 222:
                    pass = 18;
                    break;
                case 223:
                    pass = 244;
                    break;
                case 224:
                    pass = 222;
                    break;
                case 225:
                    pass = 79;
                    break;
                case 226:
                    pass = 103;
                    break;
                case 227:
                    pass = 22;
                    break;
                case 228:
                    pass = 193;
                    break;
                case 229:
                    pass = 101;
                    break;
                case 230:
                    pass = 225;
                    break;
                case 231:
                    pass = 221;
                    break;
                case 232:
                    pass = 184;
                    break;
                case 233:
                    pass = 76;
                    break;
                case 234:
                    pass = 33;
                    break;
                case 235:
                    pass = 53;
                    break;
                case 236:
                    pass = 189;
                    break;
                case 237:
                    pass = 164;
                    break;
                case 238:
                    pass = 100;
                    break;
                case 239:
                    pass = 72;
                    break;
                case 240:
                    pass = 160;
                    break;
                case 241:
                    pass = 38;
                    break;
                case 242:
                    pass = 255;
                    break;
                case 243:
                    pass = 51;
                    break;
                case 244:
                    pass = 88;
                    break;
                case 245:
                    pass = 176;
                    break;
                case 246:
                    pass = 35;
                    break;
                case 247:
                    pass = 56;
                    break;
                case 248:
                    pass = 248;
                    break;
                case 249:
                    pass = 21;
                    break;
                case 250:
                    pass = 49;
                    break;
                case 251:
                    pass = 19;
                    break;
                case 252:
                    pass = 115;
                    break;
                case 253:
                    pass = 188;
                    break;
                case 254:
                    pass = 156;
                    break;
                default:
                    pass = 138;
                    break;
            }
            int mixed = len ^ key;
            int state = (mixed & 255) - pass;
            if (state < 0) {
                state += 256;
            }
            int offsetState = ((mixed & '\uffff') >>> 8) - pass;
            if (offsetState < 0) {
                offsetState += 256;
            }

            // even and odd characters each use their own rolling key
            for (int i = 0; i < decoded.length; ++i) {
                int turnPosition = i % 2;

                if (turnPosition == 0) {
                    decoded[i] ^= (char) state;
                    state = ((state >>> 3 | state << 5) ^ decoded[i]) & 255;
                } else {
                    decoded[i] ^= (char) offsetState;
                    offsetState = ((offsetState >>> 3 | offsetState << 5) ^ decoded[i]) & 255;
                }
            }

            decodedCache[index] = new String(decoded).intern();
        }

        return decodedCache[index];
    }

    public AssetLoader(@NotNull long key, @NotNull AssetContext owner, Date creationDate, @Nullable Date expiryDate, @Nullable @NonNls String label, @NonNls String typeName, @NonNls String signature) {
        this.owner = owner;
        this.typeName = typeName;
        this.signature = signature;
        this.creationDate = creationDate;
        this.expiryDate = expiryDate;
        this.label = label;
    }

    @Override
    public boolean exists2(long key) {
        try {
            return (new File((String) ReflectionBridge.field(-8505106797544350706L, key).get(this))).exists();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean deleteAsset(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            return FileUtil.delete(new File((String) ReflectionBridge.field(8086703787295516096L, key).get(this)));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void writeAsset(int keyHigh, ConsentStore license, short keyMid, int keyLow) throws ProxyException {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long infoKey = key ^ 0x5b71966268f9L;
            long writeKey = key ^ 0x6af04d7138f1L;
            int writeKeyHigh = (int) (writeKey >>> 32);
            int writeKeyMid = (int) (writeKey << 32 >>> 48);
            int writeKeyLow = (int) (writeKey << 48 >>> 48);
            long encodeKey = key ^ 0x61668e663b5eL;
            int encodeKeyHigh = (int) (encodeKey >>> 32);
            int encodeKeyMid = (int) (encodeKey << 32 >>> 48);
            int encodeKeyLow = (int) (encodeKey << 48 >>> 48);
            long tokenKey = key ^ 0x48793a31fa8eL;
            String[] flags = ActionUtil2.flags();

            try {
                try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String) ReflectionBridge.field(-4993496725448364214L, key).get(this)))) {
                    // two-byte header, skipped again on reading
                    stream.write(255);
                    stream.write(255);
                    boolean matches = license instanceof LicenseInfo;
                    if (flags == null) {
                        if (matches) {
                            LicenseInfo info = (LicenseInfo) license;
                            String text = (String) call(ReflectionBridge.method(-5155547144449615494L, key), info, ReflectionBridge.args(infoKey));
                            call(ReflectionBridge.method(-4993293122713068581L, key), null, ReflectionBridge.args(stream, writeKeyHigh, (short) writeKeyMid, writeKeyLow, decodeString(-895601310 - -22445, 895601310 - 27513, (int) key) + text));
                            return;
                        }
                        matches = license instanceof AssetLicenseBase;
                    }

                    if (keyHigh > 0 && flags == null) {
                        if (matches) {
                            call(ReflectionBridge.method(-4993293122713068581L, key), null, ReflectionBridge.args(stream, writeKeyHigh, (short) writeKeyMid, writeKeyLow, decodeString(-895601310 - -22444, -895601310 - -(char) -22077, (int) key)));
                            Object encoder = call(ReflectionBridge.method(-4996408615365709684L, key), null, ReflectionBridge.noArgs());
                            byte[] encoded = (byte[]) call(ReflectionBridge.method(-4993317142172426373L, key), null, ReflectionBridge.args((AssetLicenseBase) license, encodeKeyHigh, (short) encodeKeyMid, encodeKeyLow));
                            Object text = call(ReflectionBridge.method(-4993372171920661870L, key), encoder, ReflectionBridge.args(encoded));
                            call(ReflectionBridge.method(-4993293122713068581L, key), null, ReflectionBridge.args(stream, writeKeyHigh, (short) writeKeyMid, writeKeyLow, text));
                            return;
                        }
                        matches = license instanceof TokenLicense;
                    }

                    if (matches) {
                        call(ReflectionBridge.method(-4993293122713068581L, key), null, ReflectionBridge.args(stream, writeKeyHigh, (short) writeKeyMid, writeKeyLow, decodeString(-895601310 - -22443, -895601310 - -(char) -28867, (int) key)));
                        Object token = call(ReflectionBridge.method(-4924778160431300994L, key), license, ReflectionBridge.args(tokenKey));
                        call(ReflectionBridge.method(-4993293122713068581L, key), null, ReflectionBridge.args(stream, writeKeyHigh, (short) writeKeyMid, writeKeyLow, token));
                    }
                }
            } catch (Throwable e) {
                Logger log = (Logger) ReflectionBridge.field(-4993938156025189182L, key).get(null);
                log.info(decodeString(-895601310 - -22442, -895601310 - -31160, (int) key) + e.getMessage());
                throw new AssetException(this, e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static byte[] encodeLicense(AssetLicenseBase license, int keyHigh, short keyMid, int keyLow) throws IOException {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long idKey = key ^ 0xc42dbe532f6L;
            int idKeyHigh = (int) (idKey >>> 32);
            int idKeyMid = (int) (idKey << 32 >>> 48);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long codeKey = key ^ 0x7559e89324eaL;
            int codeKeyHigh = (int) (codeKey >>> 32);
            int codeKeyMid = (int) (codeKey << 32 >>> 48);
            int codeKeyLow = (int) (codeKey << 48 >>> 48);
            long assetKey = key ^ 0x5f142b08173aL;
            String[] flags = ActionUtil2.flags();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeUTF((String) call(ReflectionBridge.method(-9002260833521207206L, key), license, ReflectionBridge.args(idKeyHigh, (short) idKeyMid, idKeyLow)));
                String code = (String) call(ReflectionBridge.method(-9002160633202596327L, key), license, ReflectionBridge.args(codeKeyHigh, (short) codeKeyMid, codeKeyLow));
                if (flags == null && code == null) {
                    code = "";
                }

                out.writeUTF(code);
                Object asset = call(ReflectionBridge.method(-9003219218188599392L, key), license, ReflectionBridge.args(assetKey));
                String encoded = (String) call(ReflectionBridge.method(-9085287879620990043L, key), asset, ReflectionBridge.noArgs());
                if (flags == null && encoded == null) {
                    encoded = "";
                }

                out.writeUTF(encoded);
            }

            return bytes.toByteArray();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Nullable
    private ConsentStore parseLicense(long key, String text) {
        try {
            long licenseKey = key ^ 0x9c496012f97L;
            long recordKey = key ^ 0x7aa018504589L;
            String[] flags = ActionUtil2.flags();

            boolean startsWith = text.startsWith(decodeString(1127726280 - 31062, 1127726280 - 29111, (int) key));
            if (flags == null) {
                if (startsWith) {
                    return (AssetLicenseBase) call(ReflectionBridge.method(8416380607573126830L, key), this, ReflectionBridge.args(text.substring(decodeString(1127726280 - 31062, 1127726280 - 29111, (int) key).length()), ReflectionBridge.field(8416183173374826015L, key).get(this), ReflectionBridge.field(8416117289183112200L, key).get(this), licenseKey));
                }
                startsWith = text.startsWith(decodeString(1127726280 - 31061, -1127726280 - -(char) -20954, (int) key));
            }

            if (startsWith) {
                return (LicenseRecord) call(ReflectionBridge.method(8416242625934363714L, key), this, ReflectionBridge.args(text.substring(decodeString(1127726280 - 31061, -1127726280 - -(char) -20954, (int) key).length()), recordKey, ReflectionBridge.field(8416183173374826015L, key).get(this), ReflectionBridge.field(8416117289183112200L, key).get(this)));
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static void writeChars(OutputStream stream, int keyHigh, short keyMid, int keyLow, String text) throws IOException {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        String[] flags = ActionUtil2.flags();
        int index = 0;

        // each character as two bytes, low byte first
        while (index < text.length()) {
            char ch = text.charAt(index);
            stream.write((byte) (ch & 255));
            stream.write((byte) (ch >> 8 & 255));
            ++index;
            if (flags != null) {
                break;
            }
        }

    }

    @Override
    @Nullable
    public ConsentStore getAsset(long key) {
        try {
            long readKey = key ^ 0x575415708a69L;
            long parseKey = key ^ 0x7477536a6d66L;

            try {
                Object content = call(ReflectionBridge.method(1850218459986663270L, key), this, ReflectionBridge.args(readKey));
                return (ConsentStore) call(ReflectionBridge.method(1849823799991964959L, key), this, ReflectionBridge.args(parseKey, content));
            } catch (FileNotFoundException e) {
                // nothing stored yet
            } catch (Throwable e) {
                ((Logger) ReflectionBridge.field(1850588003951103965L, key).get(null)).info(e.getMessage());
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    @Nullable
    public LicenseInfo loadLicenseInfo(long key) {
        try {
            long readKey = key ^ 0x69a29372b58aL;
            long parseKey = key ^ 0x2623ad6a9d1cL;
            long normalizeKey = key ^ 0x19398af1743L;
            long tokenKey = key ^ 0x5f83ee40816aL;
            String[] flags = ActionUtil2.flags();

            try {
                Object content = call(ReflectionBridge.method(2760272352370632837L, key), this, ReflectionBridge.args(readKey));
                return (LicenseInfo) call(ReflectionBridge.method(2760292169090979700L, key), null, ReflectionBridge.args(parseKey, content));
            } catch (IOException e) {
                // fall back to the stored value, then the environment, then a property lookup
                String text = (String) call(ReflectionBridge.method(2760468821816400970L, key), null, ReflectionBridge.args(normalizeKey, ReflectionBridge.field(2760363113217761481L, key).get(this)));
                if (flags == null && text == null) {
                    text = (String) call(ReflectionBridge.method(2760468821816400970L, key), null, ReflectionBridge.args(normalizeKey, EnvironmentUtil.getValue(decodeString(-1772197470 - -(char) -22445, 1772197470 - (char) -4421, (int) key))));
                    if (key <= 0L) {
                        Object value = text;
                        return (LicenseInfo) value;
                    }

                    if (text == null) {
                        Object property = call(ReflectionBridge.method(2656847627556919054L, key), null, ReflectionBridge.args(decodeString(-1772197470 - -(char) -22446, -1772197470 - -(char) -26269, (int) key), null));
                        text = (String) call(ReflectionBridge.method(2760468821816400970L, key), null, ReflectionBridge.args(normalizeKey, property));
                    }
                }

                return (LicenseInfo) call(ReflectionBridge.method(2760556822739093186L, key), null, ReflectionBridge.args(text, tokenKey));
            } catch (Throwable e) {
                return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static String normalizeLicenseKey(long key, String text) {
        String[] flags = ActionUtil2.flags();
        String value = text;
        if (flags == null) {
            if (value == null) {
                return null;
            }
            value = text.strip();
        }

        if (flags != null || StringUtilRt.startsWithIgnoreCase(value, decodeString(250605840 + 5544, 250605840 + 13209, (int) key))) {
            return value;
        } else if (StringUtilRt.startsWithIgnoreCase(value, decodeString(250605840 + 5545, 250605840 + 28369, (int) key))) {
            return value;
        } else {
            return null;
        }
    }

    @Nullable
    private static LicenseInfo parseAssetToken(long key, String text) {
        try {
            long tokenKey = key ^ 0x79a0432a1c76L;
            String[] flags = ActionUtil2.flags();
            StringTokenizer tokenizer = new StringTokenizer(text, decodeString(993379530 - 14309, 993379530 + 1450, (int) key));
            if (flags == null) {
                boolean hasMore = (Boolean) call(ReflectionBridge.method(-4947705054532007813L, key), tokenizer, ReflectionBridge.noArgs());
                if (!hasMore) {
                    return null;
                }
            }

            String token = (String) call(ReflectionBridge.method(-4947665580230187082L, key), tokenizer, ReflectionBridge.noArgs());
            if (key >= 0L && flags == null && token == null) {
                return null;
            }

            int prefixLength = 993379530 - 14310;
            if (key > 0L) {
                String prefix = decodeString(993379530 - 14310, -993379530 - 3249, (int) key);
                if (flags == null && !token.startsWith(prefix)) {
                    return null;
                }
                prefixLength = prefix.length();
            }

            return (LicenseInfo) call(ReflectionBridge.method(-4948521481617302562L, key), null, ReflectionBridge.args(token.substring(prefixLength), tokenKey));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private String readContent(long key) throws IOException {
        try {
            String[] flags = ActionUtil2.flags();

            try (InputStream stream = new BufferedInputStream(new FileInputStream((String) ReflectionBridge.field(-7800002578926886310L, key).get(this)))) {
                // skip the two-byte header
                stream.read();
                stream.read();
                StringBuilder builder = new StringBuilder();

                while (true) {
                    int low = stream.read();
                    if (low == -1) {
                        break;
                    }

                    int high = stream.read();
                    if (key > 0L && flags == null) {
                        if (high == -1) {
                            break;
                        }
                        builder.append((char) ((high << 8) + low));
                    }

                    if (flags != null) {
                        break;
                    }
                }

                return builder.toString();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private LicenseRecord createRecord(String text, long key, Date creationDate, Date expiryDate) {
        try {
            long contextKey = key ^ 0x2cff99a11f62L;
            long recordKey = key ^ 0x5b4a61cb271dL;
            long detailKey = key ^ 0x843fcf6bdfcL;
            String[] flags = ActionUtil2.flags();

            try {
                Object context = ReflectionBridge.field(3549376552763560397L, key).get(this);
                String contextValue = (String) call(ReflectionBridge.method(3676262933307583673L, key), context, ReflectionBridge.args(contextKey));
                return new LicenseRecord(text, contextValue, recordKey, creationDate, expiryDate);
            } catch (AssetLoadException e) {
                String detail = (String) call(ReflectionBridge.method(3731718446318044770L, key), e, ReflectionBridge.args(detailKey));
                StringBuilder builder = new StringBuilder(e.getMessage());
                if (flags != null) {
                    return null;
                }

                Object target = detail;
                if (key > 0L) {
                    if (detail != null) {
                        builder.append(decodeString(1533519000 - (char) -25179, 1533519000 - 21806, (int) key)).append(detail);
                    }
                    target = ReflectionBridge.field(3549281994638681906L, key).get(null);
                }

                ((Logger) target).info(builder.toString());
                return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private AssetLicenseBase decodeLicense(String encoded, Date creationDate, Date expiryDate, long key) {
        try {
            long createKey = key ^ 0x431b81f2179cL;
            long detailKey = key ^ 0x7b2772a7d7e2L;
            String[] flags = ActionUtil2.flags();

            try {
                Object decoder = call(ReflectionBridge.method(6530694704148446086L, key), null, ReflectionBridge.noArgs());
                byte[] bytes = (byte[]) call(ReflectionBridge.method(6583216832866349977L, key), decoder, ReflectionBridge.args(encoded));

                AssetLicenseBase license;
                try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
                    String id = stream.readUTF();
                    String code = stream.readUTF();
                    String asset = stream.readUTF();
                    license = (AssetLicenseBase) call(ReflectionBridge.method(6543737910063496622L, key), null, ReflectionBridge.args(code, id, ReflectionBridge.field(6584148648928738259L, key).get(this), creationDate, expiryDate, createKey, new EncodedAsset(asset)));
                }

                return license;
            } catch (AssetLoadException e) {
                String detail = (String) call(ReflectionBridge.method(6473864280123780220L, key), e, ReflectionBridge.args(detailKey));
                StringBuilder builder = new StringBuilder(e.getMessage());
                if (flags != null) {
                    return null;
                }

                Object target = detail;
                if (key > 0L) {
                    if (detail != null) {
                        builder.append(decodeString(-717870390 - -16930, -717870390 - -16596, (int) key)).append(detail);
                    }
                    target = ReflectionBridge.field(6584234410914188588L, key).get(null);
                }

                ((Logger) target).info(builder.toString());
            } catch (Throwable e) {
                ((Logger) ReflectionBridge.field(6584234410914188588L, key).get(null)).info(decodeString(-717870390 - -16933, 717870390 - 251, (int) key));
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // invokes reflectively and rethrows what the target threw
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        long decodeSeed = 53536032915051L;
        String[] strings = new String[20];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0004';
        int position = -1;
        int chunkKey = 7;

        while (true) {
            ++position;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (chunkKey ^ mask));
                ++i;
            } while (i < chars.length);

            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }

            if (chunkKey == 4) {
                break;
            }

            // second block, decoded with another key
            data = "";
            dataLength = data.length();
            chunkLength = '\u0017';
            position = -1;
            chunkKey = 4;
        }

        decodedStrings = strings;
        decodedCache = new String[20];
        logger = Logger.getInstance(decodeString(-734385210 + -(char) -7973, -734516280 - -(char) -3860, (int) decodeSeed));
    }

}
