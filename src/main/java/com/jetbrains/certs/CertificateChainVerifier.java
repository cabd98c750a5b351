package com.jetbrains.certs;

import com.intellij.account.proxy.errors.ProxyException;
import com.jetbrains.config.xml.CertificateInfo;
import com.jetbrains.config.xml.TrustConfig;
import com.jetbrains.config.xml.crypto.rsa.verify.params.RsaVerificationParams;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Performs validation of certificates and its trust chain.
 */
public class CertificateChainVerifier {
    private static int noError;
    private static int signatureError;
    private static int chainError;
    private final TrustConfig config;
    private static String marker;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long decodeKey = 88778336779622L;
            String[] decoded = new String[8];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            char chunkLength = '\u0005';
            setMarker("");
            int position = -1;
            decode: while (true) {
                int xorKey = 101;
                position++;
                String chunk = data.substring(position, position + chunkLength);
                int mode = -1;
                while (true) {
                    int currentMode = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int step = xorKey;
                    boolean checkDone = charCount > 1;
                    while (true) {
                        if (checkDone) {
                            if (charCount <= index) {
                                String value = new String(chars).intern();
                                switch (currentMode) {
                                    case 0:
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(position);
                                            break;
                                        }
                                        break decode;
                                    default:
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(position);
                                            continue decode;
                                        }
                                        data = "";
                                        dataLength = ""
                                                .length();
                                        chunkLength = 'P';
                                        position = -1;
                                        break;
                                }
                                xorKey = 124;
                                position++;
                                chunk = data.substring(position, position + chunkLength);
                                mode = 0;
                                break;
                            }
                            checkDone = false;
                            continue;
                        }
                        int target = index;
                        int targetKey = step;
                        while (true) {
                            int mask;
                            switch (index % 7) {
                                case 0:
                                    mask = 31;
                                    break;
                                case 1:
                                    mask = 107;
                                    break;
                                case 2:
                                    mask = 108;
                                    break;
                                case 3:
                                    mask = 76;
                                    break;
                                case 4:
                                    mask = 118;
                                    break;
                                case 5:
                                    mask = 49;
                                    break;
                                default:
                                    mask = 81;
                                    break;
                            }
                            chars[target] = (char) (chars[target] ^ (targetKey ^ mask));
                            index++;
                            if (step != 0) {
                                checkDone = true;
                                break;
                            }
                            targetKey = step;
                            target = step;
                        }
                    }
                }
            }
            encodedStrings = decoded;
            decodedStrings = new String[8];
            ReflectionBridge.field(4609598436338103383L, decodeKey).setInt(null, 0);
            ReflectionBridge.field(4595649059772788983L, decodeKey).setInt(null, 1);
            ReflectionBridge.field(4595916527632356709L, decodeKey).setInt(null, 2);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public CertificateChainVerifier(@NotNull TrustConfig config) {
        this.config = config;
    }

    @NotNull
    protected Object loadCertificate(long decodeKey) throws Exception {
        try {
            Object[] factoryArgs = ReflectionBridge.args(decodeString(-1393405170 + -(char) -28776, 1393405170 + 25522, (int) decodeKey));
            Method getFactory = ReflectionBridge.method(-2030070000841576264L, decodeKey);
            Object factory;
            try {
                factory = getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object trustConfig = ReflectionBridge.field(-2029156459169120672L, decodeKey).get(this);
            Object[] certArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.field(-2305683918399660729L, decodeKey).get(trustConfig)));
            Method generateCertificate = ReflectionBridge.method(-2029992161625229026L, decodeKey);
            try {
                return (Certificate) generateCertificate.invoke(factory, certArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public final Object validateChain(byte[] certChain, Collection intermediateCerts, long decodeKey, boolean strict) throws Exception {
        try {
            long caKey = decodeKey ^ 0x22649ebccd03L;
            long algorithmKey = decodeKey ^ 0x67e4d106fbd1L;
            int algorithmKeyHigh = (int) (algorithmKey >>> 32);
            int algorithmKeyMiddle = (int) (algorithmKey << 32 >>> 48);
            int algorithmKeyLow = (int) (algorithmKey << 48 >>> 48);
            long rsaParamsKey = decodeKey ^ 0x57d46199d08L;
            long rsaCheckKey = decodeKey ^ 0x676848fa0776L;
            long resultKey = decodeKey ^ 0x4e9ccb28fd44L;
            Object[] factoryArgs = ReflectionBridge.args(decodeString(843959730 - (char) -16578, -843959730 - -(char) -17827, (int) decodeKey));
            Method getFactory = ReflectionBridge.method(3373368141120142779L, decodeKey);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object trustConfig = ReflectionBridge.field(3374848236294779747L, decodeKey).get(this);
            Object[] listArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.field(3243283850400576757L, decodeKey).get(trustConfig)));
            Method generateLists = ReflectionBridge.method(3375247205867525524L, decodeKey);
            Collection revocationLists;
            try {
                revocationLists = (Collection) generateLists.invoke(factory, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] userArgs = ReflectionBridge.args(new ByteArrayInputStream(certChain));
            Method generateCertificate = ReflectionBridge.method(3375208806920025117L, decodeKey);
            Object decodedUserCert;
            try {
                decodedUserCert = generateCertificate.invoke(factory, userArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate userCert = (X509Certificate) decodedUserCert;
            Set<Certificate> userChainCerts = new HashSet<>();
            userChainCerts.add(userCert);
            String marker = getMarker();
            boolean validationStatus = false;
            int errorCode = ReflectionBridge.field(3374812723108373882L, decodeKey).getInt(null);
            try {
                Object[] caArgs = ReflectionBridge.args(caKey);
                Method loadCa = ReflectionBridge.method(3374416884349102668L, decodeKey);
                Object loadedCa;
                try {
                    loadedCa = loadCa.invoke(this, caArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate customCA = (X509Certificate) loadedCa;
                X509CertSelector certSelector = new X509CertSelector();
                Object[] selectorArgs = ReflectionBridge.args(userCert);
                Method selectCertificate = ReflectionBridge.method(3375404468252473042L, decodeKey);
                try {
                    selectCertificate.invoke(certSelector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(customCA,
                        null)), certSelector);
                configured: {
                    PKIXBuilderParameters target;
                    Object parameterValue;
                    applyValue: {
                        readValue: {
                            Exception error;
                            try {
                                target = pkixParams;
                                parameterValue = marker;
                                if (decodeKey <= 0L) {
                                    break applyValue;
                                }
                                if (parameterValue == null) {
                                    break readValue;
                                }
                                try {
                                    Object[] revocationArgs = ReflectionBridge.args(false);
                                    Method setRevocation = ReflectionBridge.method(3375313879389951939L, decodeKey);
                                    try {
                                        setRevocation.invoke(target, revocationArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    if (!strict) {
                                        target = pkixParams;
                                        break readValue;
                                    }
                                    break configured;
                                } catch (Exception e1) {
                                    error = e1;
                                }
                            } catch (Exception e1) {
                                try {
                                    throw passThrough(e1);
                                } catch (Exception e2) {
                                    error = e2;
                                }
                            }
                            throw passThrough(error);
                        }
                        // without strict checking the value is taken from the user certificate
                        Object[] readArgs = ReflectionBridge.noArgs();
                        Method readCertificateValue = ReflectionBridge.method(3326118642029785236L, decodeKey);
                        try {
                            parameterValue = readCertificateValue.invoke(userCert, readArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] applyArgs = ReflectionBridge.args(parameterValue);
                    Method applyParameter = ReflectionBridge.method(3374962648930867801L, decodeKey);
                    try {
                        applyParameter.invoke(target, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator iterator = intermediateCerts.iterator();
                buildLoop: while (true) {
                    Object builder;
                    buildPath: {
                        addStores: {
                            if (iterator.hasNext()) {
                                byte[] intermediateData = (byte[]) iterator.next();
                                do {
                                    try {
                                        Object[] certArgs = ReflectionBridge.args(new ByteArrayInputStream(intermediateData));
                                        Method generateIntermediate = ReflectionBridge.method(3375208806920025117L, decodeKey);
                                        Certificate decoded;
                                        try {
                                            decoded = (Certificate) generateIntermediate.invoke(factory, certArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        userChainCerts.add(decoded);
                                        builder = marker;
                                        if (decodeKey < 0L) {
                                            break buildPath;
                                        }
                                        if (builder == null) {
                                            break addStores;
                                        }
                                        if (marker != null) {
                                            continue buildLoop;
                                        }
                                    } catch (Exception e) {
                                        throw passThrough(e);
                                    }
                                } while (decodeKey < 0L);
                            }
                            Object[] storeArgs = ReflectionBridge.args(decodeString(843959730 - (char) -16581, 843959730 - (char) -27210, (int) decodeKey),
                                    new CollectionCertStoreParameters(userChainCerts));
                            Method getStore = ReflectionBridge.method(3374333164170396011L, decodeKey);
                            Object certStore;
                            try {
                                certStore = getStore.invoke(null, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addStoreArgs = ReflectionBridge.args(certStore);
                            Method addCertStore = ReflectionBridge.method(3374944959998545943L, decodeKey);
                            try {
                                addCertStore.invoke(pkixParams, addStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] builderArgs = ReflectionBridge.args(decodeString(843959730 - (char) -16580, 843959730 - (char) -19441, (int) decodeKey));
                        Method getBuilder = ReflectionBridge.method(3374564457039322891L, decodeKey);
                        try {
                            builder = getBuilder.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] buildArgs = ReflectionBridge.args(pkixParams);
                    Method build = ReflectionBridge.method(3375139249132069869L, decodeKey);
                    Object result;
                    try {
                        result = build.invoke(builder, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = ReflectionBridge.noArgs();
                    Method getCertPath = ReflectionBridge.method(3375074741295219624L, decodeKey);
                    CertPath path;
                    try {
                        path = (CertPath) getCertPath.invoke(result, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Exception failure;
                    validate: {
                        boolean pathValid;
                        try {
                            Object validator = path;
                            if (decodeKey > 0L) {
                                if (validator == null) {
                                    break buildLoop;
                                }
                                try {
                                    Object[] validatorArgs = ReflectionBridge.args(decodeString(843959730 - (char) -16575, -843959730 - -(char) -26277,
                                            (int) decodeKey));
                                    Method getValidator = ReflectionBridge.method(3374530680996121750L, decodeKey);
                                    try {
                                        validator = getValidator.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                } catch (Exception e1) {
                                    failure = e1;
                                    break validate;
                                }
                            }
                            try {
                                Object[] validateArgs = ReflectionBridge.args(path, pkixParams);
                                Method validatePath = ReflectionBridge.method(3374695195311028803L, decodeKey);
                                try {
                                    pathValid = (CertPathValidatorResult) validatePath.invoke(validator, validateArgs) != null;
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            } catch (Exception e1) {
                                failure = e1;
                                break validate;
                            }
                        } catch (Exception e1) {
                            try {
                                throw passThrough(e1);
                            } catch (Exception e2) {
                                failure = e2;
                                break validate;
                            }
                        }
                        validationStatus = pathValid;
                        Object[] certificatesArgs = ReflectionBridge.noArgs();
                        Method getCertificates = ReflectionBridge.method(3328106254397846903L, decodeKey);
                        List certificates;
                        try {
                            certificates = (List) getCertificates.invoke(path, certificatesArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        List fullChain;
                        try {
                            fullChain = certificates;
                            if (marker != null) {
                                if (fullChain == null) {
                                    break buildLoop;
                                }
                                fullChain = certificates;
                            }
                        } catch (Exception e1) {
                            throw passThrough(e1);
                        }
                        if (!fullChain.isEmpty()) {
                            // build full chain including trust anchor to validate signature
                            List<Certificate> signingChain = new ArrayList<>(certificates);
                            signingChain.add(customCA);
                            X509Certificate prevCert = null;
                            Iterator chainIterator = signingChain.iterator();
                            String loopMarker;
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                Certificate cert = (Certificate) chainIterator.next();
                                X509Certificate current = (X509Certificate) X509Certificate.class
                                        .cast(cert);
                                checked: {
                                    Object keySource;
                                    castKey: {
                                        readKey: {
                                            Exception stepError;
                                            useCurrent: {
                                                firstCertificate: {
                                                    Exception error;
                                                    try {
                                                        if (decodeKey < 0L || marker == null) {
                                                            break;
                                                        }
                                                        try {
                                                            keySource = prevCert;
                                                            if (decodeKey > 0L) {
                                                                if (marker != null) {
                                                                    if (keySource == null) {
                                                                        break firstCertificate;
                                                                    }
                                                                    break useCurrent;
                                                                }
                                                                break readKey;
                                                            }
                                                            break castKey;
                                                        } catch (Exception e4) {
                                                            error = e4;
                                                        }
                                                    } catch (Exception e4) {
                                                        try {
                                                            throw passThrough(e4);
                                                        } catch (Exception e5) {
                                                            error = e5;
                                                        }
                                                    }
                                                    throw passThrough(error);
                                                }
                                                // the first certificate has nothing to check against yet
                                                prevCert = current;
                                                try {
                                                    loopMarker = marker;
                                                    if (decodeKey <= 0L) {
                                                        continue;
                                                    }
                                                    if (loopMarker != null) {
                                                        break checked;
                                                    }
                                                } catch (Exception e3) {
                                                    stepError = e3;
                                                    throw passThrough(stepError);
                                                }
                                            }
                                            // the next certificate in the chain holds the issuer's key
                                            try {
                                                keySource = current;
                                                break readKey;
                                            } catch (Exception e3) {
                                                stepError = e3;
                                            }
                                            throw passThrough(stepError);
                                        }
                                        Object[] keyArgs = ReflectionBridge.noArgs();
                                        Method getPublicKey = ReflectionBridge.method(3328417550829958103L, decodeKey);
                                        Object keyOwner = keySource;
                                        try {
                                            keySource = getPublicKey.invoke(keyOwner, keyArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                    }
                                    PublicKey pubKey = (PublicKey) keySource;
                                    Object[] algorithmNameArgs = ReflectionBridge.noArgs();
                                    Method getAlgorithmName = ReflectionBridge.method(3380924587646003959L, decodeKey);
                                    String algorithm;
                                    try {
                                        algorithm = (String) getAlgorithmName.invoke(prevCert, algorithmNameArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] algorithmArgs = ReflectionBridge.args(algorithmKeyHigh, algorithmKeyMiddle, algorithm, (char) algorithmKeyLow);
                                    Method findAlgorithm = ReflectionBridge.method(3376253640605187479L, decodeKey);
                                    TrustConfig algorithmConfig;
                                    try {
                                        algorithmConfig = (TrustConfig) findAlgorithm.invoke(null, algorithmArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    verified: {
                                        Object signatureSource;
                                        castSignature: {
                                            standardSignature: {
                                                boolean rsaResult;
                                                rsaDone: {
                                                    Exception rsaError;
                                                    rsaFailed: {
                                                        Exception checkError;
                                                        try {
                                                            signatureSource = algorithmConfig;
                                                            if (decodeKey <= 0L) {
                                                                break castSignature;
                                                            }
                                                            if (signatureSource == null) {
                                                                break standardSignature;
                                                            }
                                                            try {
                                                                rsaResult = pubKey instanceof RSAPublicKey;
                                                                if (marker != null) {
                                                                    try {
                                                                        if (rsaResult) {
                                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(pubKey);
                                                                            Object[] modulusArgs = ReflectionBridge.noArgs();
                                                                            Method getModulus = ReflectionBridge.method(3375828684631617162L, decodeKey);
                                                                            BigInteger modulus;
                                                                            try {
                                                                                modulus = (BigInteger) getModulus.invoke(modulusKey,
                                                                                        modulusArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(pubKey);
                                                                            Object[] exponentArgs = ReflectionBridge.noArgs();
                                                                            Method getExponent = ReflectionBridge.method(3375793231833644098L, decodeKey);
                                                                            BigInteger exponent;
                                                                            try {
                                                                                exponent = (BigInteger) getExponent.invoke(exponentKey,
                                                                                        exponentArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            RsaVerificationParams rsaParams = new RsaVerificationParams(false,
                                                                                    rsaParamsKey, modulus, exponent);
                                                                            Object[] tbsArgs = ReflectionBridge.noArgs();
                                                                            Method getSignedData = ReflectionBridge.method(3380811069013534528L, decodeKey);
                                                                            byte[] signedData;
                                                                            try {
                                                                                signedData = (byte[]) getSignedData.invoke(prevCert,
                                                                                        tbsArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            Object[] signatureArgs = ReflectionBridge.noArgs();
                                                                            Method getSignatureData = ReflectionBridge.method(3381040094617379426L, decodeKey);
                                                                            byte[] signatureData;
                                                                            try {
                                                                                signatureData = (byte[]) getSignatureData.invoke(prevCert,
                                                                                        signatureArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            Object[] verifyArgs = ReflectionBridge.args(rsaCheckKey, algorithmConfig, rsaParams, signedData, signatureData);
                                                                            Method verifyRsa = ReflectionBridge.method(3375979723225771926L, decodeKey);
                                                                            try {
                                                                                rsaResult = (Boolean) verifyRsa.invoke(null, verifyArgs);
                                                                                break rsaDone;
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                        }
                                                                        break standardSignature;
                                                                    } catch (Exception e5) {
                                                                        rsaError = e5;
                                                                        break rsaFailed;
                                                                    }
                                                                }
                                                                break rsaDone;
                                                            } catch (Exception e5) {
                                                                checkError = e5;
                                                            }
                                                        } catch (Exception e5) {
                                                            try {
                                                                throw passThrough(e5);
                                                            } catch (Exception e6) {
                                                                checkError = e6;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(checkError);
                                                        } catch (Exception e5) {
                                                            rsaError = e5;
                                                        }
                                                    }
                                                    throw passThrough(rsaError);
                                                }
                                                validationStatus = rsaResult;
                                                if (decodeKey < 0L || marker != null) {
                                                    break verified;
                                                }
                                            }
                                            Object[] signatureNameArgs = ReflectionBridge.args(algorithm);
                                            Method getSignature = ReflectionBridge.method(3310884754049935166L, decodeKey);
                                            try {
                                                signatureSource = getSignature.invoke(null, signatureNameArgs);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                        }
                                        Signature signature = (Signature) signatureSource;
                                        // public key of the issuer allows to check the signature
                                        Object[] initArgs = ReflectionBridge.args(pubKey);
                                        Method initVerify = ReflectionBridge.method(3380966449922674326L, decodeKey);
                                        try {
                                            initVerify.invoke(signature, initArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] tbsArgs = ReflectionBridge.noArgs();
                                        Method getSignedData = ReflectionBridge.method(3380811069013534528L, decodeKey);
                                        byte[] signedData;
                                        try {
                                            signedData = (byte[]) getSignedData.invoke(prevCert, tbsArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] updateArgs = ReflectionBridge.args(signedData);
                                        Method update = ReflectionBridge.method(3310568523791203037L, decodeKey);
                                        try {
                                            update.invoke(signature, updateArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] signatureArgs = ReflectionBridge.noArgs();
                                        Method getSignatureData = ReflectionBridge.method(3381040094617379426L, decodeKey);
                                        byte[] signatureData;
                                        try {
                                            signatureData = (byte[]) getSignatureData.invoke(prevCert, signatureArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] verifyArgs = ReflectionBridge.args(signatureData);
                                        Method verify = ReflectionBridge.method(3310276775333612111L, decodeKey);
                                        try {
                                            validationStatus = (Boolean) verify.invoke(signature, verifyArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    }
                                    // RSA keys additionally get a self-test of the modular exponentiation
                                    boolean passed;
                                    selfTestDone: {
                                        selfTestPassed: {
                                            selfTestFailed: {
                                                Exception innerError;
                                                innerFailed: {
                                                    Exception rsaError;
                                                    rsaFailed: {
                                                        Exception keyError;
                                                        keyFailed: {
                                                            Exception flagError;
                                                            try {
                                                                passed = validationStatus;
                                                                if (marker == null) {
                                                                    break selfTestDone;
                                                                }
                                                                try {
                                                                    if (passed) {
                                                                        try {
                                                                            passed = pubKey instanceof RSAPublicKey;
                                                                            if (marker != null) {
                                                                                try {
                                                                                    if (passed) {
                                                                                        try {
                                                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(pubKey);
                                                                                            Object[] exponentArgs = ReflectionBridge.noArgs();
                                                                                            Method getExponent = ReflectionBridge.method(3375793231833644098L, decodeKey);
                                                                                            Object exponent;
                                                                                            try {
                                                                                                exponent = getExponent.invoke(exponentKey, exponentArgs);
                                                                                            } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(pubKey);
                                                                                            Object[] modulusArgs = ReflectionBridge.noArgs();
                                                                                            Method getModulus = ReflectionBridge.method(3375828684631617162L, decodeKey);
                                                                                            Object modulus;
                                                                                            try {
                                                                                                modulus = getModulus.invoke(modulusKey, modulusArgs);
                                                                                            } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                            }
                                                                                            Object[] selfTestArgs = ReflectionBridge.args(exponent, modulus);
                                                                                            Method createSelfTest = ReflectionBridge.method(3380608090641649801L, decodeKey);
                                                                                            Supplier supplier;
                                                                                            try {
                                                                                                supplier = (Supplier) createSelfTest.invoke(null,
                                                                                                        selfTestArgs);
                                                                                            } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                            }
                                                                                            passed = (Boolean) supplier.get();
                                                                                            if (marker == null) {
                                                                                                break selfTestDone;
                                                                                            }
                                                                                            if (!passed) {
                                                                                                break selfTestFailed;
                                                                                            }
                                                                                        } catch (Exception e6) {
                                                                                            innerError = e6;
                                                                                            break innerFailed;
                                                                                        }
                                                                                    }
                                                                                    break selfTestPassed;
                                                                                } catch (Exception e6) {
                                                                                    rsaError = e6;
                                                                                    break rsaFailed;
                                                                                }
                                                                            }
                                                                            break selfTestDone;
                                                                        } catch (Exception e6) {
                                                                            keyError = e6;
                                                                            break keyFailed;
                                                                        }
                                                                    }
                                                                    break selfTestPassed;
                                                                } catch (Exception e6) {
                                                                    flagError = e6;
                                                                }
                                                            } catch (Exception e6) {
                                                                try {
                                                                    throw passThrough(e6);
                                                                } catch (Exception e7) {
                                                                    flagError = e7;
                                                                }
                                                            }
                                                            try {
                                                                throw passThrough(flagError);
                                                            } catch (Exception e6) {
                                                                keyError = e6;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(keyError);
                                                        } catch (Exception e5) {
                                                            rsaError = e5;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(rsaError);
                                                    } catch (Exception e4) {
                                                        innerError = e4;
                                                    }
                                                }
                                                throw passThrough(innerError);
                                            }
                                            validationStatus = false;
                                            errorCode = ReflectionBridge.field(3380564399212880346L, decodeKey).getInt(null);
                                        }
                                        passed = validationStatus;
                                    }
                                    if (!passed) {
                                        break;
                                    }
                                    prevCert = current;
                                }
                                loopMarker = marker;
                            } while (loopMarker != null);
                        }
                        break buildLoop;
                    }
                    throw passThrough(failure);
                }
            } catch (Exception e) {
                validationStatus = false;
                errorCode = ReflectionBridge.field(3380746102942237768L, decodeKey).getInt(null);
            }
            Exception error;
            revocationChecked: {
                try {
                    if (decodeKey < 0L || !validationStatus) {
                        break revocationChecked;
                    }
                } catch (Exception e1) {
                    try {
                        throw passThrough(e1);
                    } catch (Exception e2) {
                        error = e2;
                        throw passThrough(error);
                    }
                }
                // every certificate of the chain is checked against every revocation list
                Iterator crlIterator = revocationLists.iterator();
                nextList: while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    readList: while (true) {
                        Object entry = null;
                        int listsDone;
                        if (hasNext) {
                            entry = crlIterator.next();
                            listsDone = 0;
                        } else {
                            listsDone = 1;
                        }
                        checkList: while (true) {
                            if (listsDone != 0) {
                                try {
                                    Object[] resultArgs = ReflectionBridge.args(userCert, resultKey);
                                    Method createResult = ReflectionBridge.method(3380670718900378605L, decodeKey);
                                    try {
                                        entry = (CertificateInfo) createResult.invoke(null, resultArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    if (decodeKey >= 0L) {
                                        if (CodeWithMeGuestBundle.getMarker() == null) {
                                            setMarker("");
                                        }
                                        return entry;
                                    }
                                } catch (Exception e1) {
                                    throw passThrough(e1);
                                }
                                listsDone = 0;
                                continue;
                            }
                            CRL crl = (CRL) entry;
                            Iterator certIterator = userChainCerts.iterator();
                            nextCertificate: while (true) {
                                hasNext = certIterator.hasNext();
                                while (true) {
                                    Object certEntry = null;
                                    int certsDone;
                                    if (hasNext) {
                                        certEntry = certIterator.next();
                                        certsDone = 0;
                                    } else {
                                        certsDone = 1;
                                    }
                                    while (true) {
                                        if (certsDone != 0) {
                                            certEntry = marker;
                                            if (decodeKey > 0L) {
                                                if (certEntry == null) {
                                                    listsDone = 1;
                                                    continue checkList;
                                                }
                                                continue nextList;
                                            }
                                            certsDone = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = ReflectionBridge.args((Certificate) certEntry);
                                        Method isRevoked = ReflectionBridge.method(3374672957119027104L, decodeKey);
                                        try {
                                            hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        if (marker == null) {
                                            continue readList;
                                        }
                                        try {
                                            if (decodeKey < 0L) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new RevocationException(this,
                                                        decodeString(843959730 - (char) -16576, -843959730 - -(char) -24887,
                                                        (int) decodeKey));
                                            }
                                        } catch (Exception e1) {
                                            throw passThrough(e1);
                                        }
                                        if (marker != null) {
                                            continue nextCertificate;
                                        }
                                        certsDone = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String message;
            try {
                message = errorCode > 0 ? decodeString(843959730 - (char) -16574, 843959730 - 24098, (int) decodeKey) + errorCode + "" : "";
            } catch (Exception e1) {
                error = e1;
                throw passThrough(error);
            }
            throw new ValidationException(this, decodeString(843959730 - (char) -16577, -843959730 - -26233, (int) decodeKey) + message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Compares BigInteger's modular exponentiation with a square-and-multiply computation on a random base.
     */
    private static Supplier<Boolean> checkRsaSignature(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long decodeKey = 113774167268219L;
                long powerKey = decodeKey ^ 0x72c6e64c73aeL;
                int powerKeyHigh = (int) (powerKey >>> 32);
                int powerKeyMiddle = (int) (powerKey << 32 >>> 48);
                int powerKeyLow = (int) (powerKey << 48 >>> 48);
                String marker = getMarker();
                Object[] lengthArgs = ReflectionBridge.noArgs();
                Method bitLength = ReflectionBridge.method(1864290496058866049L, decodeKey);
                int modulusBits;
                try {
                    modulusBits = (Integer) bitLength.invoke(modulus, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger randomBase = new BigInteger(Math.max(modulusBits >> 1, 128), new Random());
                boolean matches;
                done: {
                    failed: {
                        compared: {
                            ProxyException error;
                            try {
                                Object[] baseArgs = ReflectionBridge.args(randomBase);
                                Method firstStep = ReflectionBridge.method(1864254457036684309L, decodeKey);
                                Object first;
                                try {
                                    first = firstStep.invoke(modulus, baseArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] modulusArgs = ReflectionBridge.args(modulus);
                                Method secondStep = ReflectionBridge.method(1862692248643973867L, decodeKey);
                                Object second;
                                try {
                                    second = secondStep.invoke(first, modulusArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = ReflectionBridge.args(second);
                                Method equalsMethod = ReflectionBridge.method(1862589805253862160L, decodeKey);
                                try {
                                    matches = (Boolean) equalsMethod.invoke(randomBase, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (marker == null) {
                                    break compared;
                                }
                                if (!matches) {
                                    break failed;
                                }
                            } catch (ProxyException thrown) {
                                try {
                                    throw passThrough(thrown);
                                } catch (ProxyException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                Object[] powArgs = ReflectionBridge.args(exponent, modulus);
                                Method modPow = ReflectionBridge.method(1864447404520477339L, decodeKey);
                                Object expected;
                                try {
                                    expected = modPow.invoke(randomBase, powArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] manualArgs = ReflectionBridge.args(randomBase, powerKeyHigh, powerKeyMiddle, exponent, (char) powerKeyLow, modulus);
                                Method manualPower = ReflectionBridge.method(1864397221087402617L, decodeKey);
                                Object actual;
                                try {
                                    actual = manualPower.invoke(null, manualArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = ReflectionBridge.args(actual);
                                Method equalsMethod = ReflectionBridge.method(1862589805253862160L, decodeKey);
                                try {
                                    matches = (Boolean) equalsMethod.invoke(expected, compareArgs);
                                    break compared;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (ProxyException thrown) {
                                error = thrown;
                            }
                            throw passThrough(error);
                        }
                        try {
                            if (marker == null) {
                                break done;
                            }
                            if (matches) {
                                matches = true;
                                break done;
                            }
                        } catch (ProxyException error) {
                            throw passThrough(error);
                        }
                    }
                    matches = false;
                }
                return matches;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        };
    }

    /**
     * Square-and-multiply modular exponentiation.
     */
    private static Object modularPower(BigInteger base, int keyHigh, int keyMiddle, BigInteger exponent, char keyLow, BigInteger modulus) {
        try {
            long decodeKey = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String marker = getMarker();
            BigInteger result;
            ready: {
                nonTrivial: {
                    ProxyException error;
                    try {
                        result = (BigInteger) ReflectionBridge.field(7671606803223000089L, decodeKey).get(null);
                        if (marker == null) {
                            break ready;
                        }
                        Object[] modulusArgs = ReflectionBridge.args(modulus);
                        Method equalsMethod = ReflectionBridge.method(7671685469904031934L, decodeKey);
                        boolean trivial;
                        try {
                            trivial = (Boolean) equalsMethod.invoke(result, modulusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!trivial) {
                            break nonTrivial;
                        }
                    } catch (ProxyException thrown) {
                        try {
                            throw passThrough(thrown);
                        } catch (ProxyException rethrown) {
                            error = rethrown;
                            throw passThrough(error);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionBridge.field(7671752534684473125L, decodeKey).get(null);
                    } catch (ProxyException thrown) {
                        error = thrown;
                    }
                    throw passThrough(error);
                }
                result = (BigInteger) ReflectionBridge.field(7671606803223000089L, decodeKey).get(null);
            }
            Object[] reduceArgs = ReflectionBridge.args(modulus);
            Method reduce = ReflectionBridge.method(7671862714242711877L, decodeKey);
            BigInteger power;
            try {
                power = (BigInteger) reduce.invoke(base, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] compareArgs = ReflectionBridge.args(ReflectionBridge.field(7671752534684473125L, decodeKey).get(null));
                Method compare = ReflectionBridge.method(7671341864077904558L, decodeKey);
                int comparison;
                try {
                    comparison = (Integer) compare.invoke(exponent, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int state;
                if (comparison > 0) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    BigInteger remaining;
                    if (state == 0) {
                        int bits;
                        shifted: {
                            ProxyException error;
                            try {
                                remaining = exponent;
                                if (marker == null) {
                                    return remaining;
                                }
                                bits = 0;
                                if (marker == null) {
                                    break shifted;
                                }
                            } catch (ProxyException thrown) {
                                try {
                                    throw passThrough(thrown);
                                } catch (ProxyException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            skipMultiply: {
                                try {
                                    Object[] bitArgs = ReflectionBridge.args(bits);
                                    Method testBit = ReflectionBridge.method(7671432010992503842L, decodeKey);
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) testBit.invoke(remaining, bitArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break skipMultiply;
                                    }
                                } catch (ProxyException thrown) {
                                    error = thrown;
                                    throw passThrough(error);
                                }
                                Object[] powerArgs = ReflectionBridge.args(power);
                                Method multiply = ReflectionBridge.method(7671484637173302331L, decodeKey);
                                Object product;
                                try {
                                    product = multiply.invoke(result, powerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] modulusArgs = ReflectionBridge.args(modulus);
                                Method reduceProduct = ReflectionBridge.method(7671862714242711877L, decodeKey);
                                try {
                                    result = (BigInteger) reduceProduct.invoke(product, modulusArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            remaining = exponent;
                            bits = 1;
                        }
                        Object[] shiftArgs = ReflectionBridge.args(bits);
                        Method shiftRight = ReflectionBridge.method(7671587059422760814L, decodeKey);
                        BigInteger shiftedExponent;
                        try {
                            shiftedExponent = (BigInteger) shiftRight.invoke(remaining, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exponent = shiftedExponent;
                        Object[] squareArgs = ReflectionBridge.args(power);
                        Method square = ReflectionBridge.method(7671484637173302331L, decodeKey);
                        Object squared;
                        try {
                            squared = square.invoke(power, squareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] modulusArgs = ReflectionBridge.args(modulus);
                        Method reduceSquare = ReflectionBridge.method(7671862714242711877L, decodeKey);
                        BigInteger reducedPower;
                        try {
                            reducedPower = (BigInteger) reduceSquare.invoke(squared, modulusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        power = reducedPower;
                        if (marker == null) {
                            state = 1;
                            continue;
                        }
                        break;
                    }
                    if (keyHigh > 0) {
                        remaining = result;
                        return remaining;
                    }
                    state = 0;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void setMarker(String value) {
        marker = value;
    }

    public static String getMarker() {
        return marker;
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decodeString(int first, int second, int key) {
        int index = (first ^ key ^ 0x223e) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 44; break;
                case 1: shift = 250; break;
                case 2: shift = 36; break;
                case 3: shift = 3; break;
                case 4: shift = 190; break;
                case 5: shift = 49; break;
                case 6: shift = 71; break;
                case 7: shift = 107; break;
                case 8: shift = 101; break;
                case 9: shift = 188; break;
                case 10: shift = 30; break;
                case 11: shift = 11; break;
                case 12: shift = 5; break;
                case 13: shift = 122; break;
                case 14: shift = 89; break;
                case 15: shift = 200; break;
                case 16: shift = 141; break;
                case 17: shift = 119; break;
                case 18: shift = 73; break;
                case 19: shift = 47; break;
                case 20: shift = 108; break;
                case 21: shift = 63; break;
                case 22: shift = 98; break;
                case 23: shift = 22; break;
                case 24: shift = 12; break;
                case 25: shift = 7; break;
                case 26: shift = 83; break;
                case 27: shift = 129; break;
                case 28: shift = 4; break;
                case 29: shift = 10; break;
                case 30: shift = 157; break;
                case 31: shift = 100; break;
                case 32: shift = 153; break;
                case 33: shift = 82; break;
                case 34: shift = 2; break;
                case 35: shift = 132; break;
                case 36: shift = 178; break;
                case 37: shift = 117; break;
                case 38: shift = 8; break;
                case 39: shift = 26; break;
                case 40: shift = 215; break;
                case 41: shift = 80; break;
                case 42: shift = 62; break;
                case 43: shift = 211; break;
                case 44: shift = 21; break;
                case 45: shift = 45; break;
                case 46: shift = 214; break;
                case 47: shift = 234; break;
                case 48: shift = 224; break;
                case 49: shift = 247; break;
                case 50: shift = 39; break;
                case 51: shift = 152; break;
                case 52: shift = 154; break;
                case 53: shift = 40; break;
                case 54: shift = 110; break;
                case 55: shift = 196; break;
                case 56: shift = 235; break;
                case 57: shift = 180; break;
                case 58: shift = 81; break;
                case 59: shift = 149; break;
                case 60: shift = 79; break;
                case 61: shift = 232; break;
                case 62: shift = 233; break;
                case 63: shift = 197; break;
                case 64: shift = 186; break;
                case 65: shift = 113; break;
                case 66: shift = 68; break;
                case 67: shift = 42; break;
                case 68: shift = 17; break;
                case 69: shift = 67; break;
                case 70: shift = 139; break;
                case 71: shift = 150; break;
                case 72: shift = 37; break;
                case 73: shift = 127; break;
                case 74: shift = 191; break;
                case 75: shift = 20; break;
                case 76: shift = 106; break;
                case 77: shift = 230; break;
                case 78: shift = 239; break;
                case 79: shift = 137; break;
                case 80: shift = 221; break;
                case 81: shift = 156; break;
                case 82: shift = 185; break;
                case 83: shift = 172; break;
                case 84: shift = 27; break;
                case 85: shift = 55; break;
                case 86: shift = 76; break;
                case 87: shift = 32; break;
                case 88: shift = 48; break;
                case 89: shift = 120; break;
                case 90: shift = 94; break;
                case 91: shift = 242; break;
                case 92: shift = 126; break;
                case 93: shift = 192; break;
                case 94: shift = 146; break;
                case 95: shift = 103; break;
                case 96: shift = 222; break;
                case 97: shift = 121; break;
                case 98: shift = 25; break;
                case 99: shift = 175; break;
                case 100: shift = 70; break;
                case 101: shift = 168; break;
                case 102: shift = 57; break;
                case 103: shift = 246; break;
                case 104: shift = 50; break;
                case 105: shift = 65; break;
                case 106: shift = 244; break;
                case 107: shift = 87; break;
                case 108: shift = 218; break;
                case 109: shift = 183; break;
                case 110: shift = 52; break;
                case 111: shift = 226; break;
                case 112: shift = 105; break;
                case 113: shift = 142; break;
                case 114: shift = 6; break;
                case 115: shift = 229; break;
                case 116: shift = 64; break;
                case 117: shift = 194; break;
                case 118: shift = 24; break;
                case 119: shift = 237; break;
                case 120: shift = 223; break;
                case 121: shift = 205; break;
                case 122: shift = 102; break;
                case 123: shift = 187; break;
                case 124: shift = 18; break;
                case 125: shift = 109; break;
                case 126: shift = 23; break;
                case 127: shift = 123; break;
                case 128: shift = 228; break;
                case 129: shift = 253; break;
                case 130: shift = 254; break;
                case 131: shift = 181; break;
                case 132: shift = 169; break;
                case 133: shift = 90; break;
                case 134: shift = 33; break;
                case 135: shift = 201; break;
                case 136: shift = 251; break;
                case 137: shift = 85; break;
                case 138: shift = 173; break;
                case 139: shift = 160; break;
                case 140: shift = 74; break;
                case 141: shift = 195; break;
                case 142: shift = 240; break;
                case 143: shift = 238; break;
                case 144: shift = 171; break;
                case 145: shift = 167; break;
                case 146: shift = 177; break;
                case 147: shift = 124; break;
                case 148: shift = 182; break;
                case 149: shift = 184; break;
                case 150: shift = 56; break;
                case 151: shift = 148; break;
                case 152: shift = 46; break;
                case 153: shift = 38; break;
                case 154: shift = 210; break;
                case 155: shift = 54; break;
                case 156: shift = 28; break;
                case 157: shift = 59; break;
                case 158: shift = 115; break;
                case 159: shift = 140; break;
                case 160: shift = 227; break;
                case 161: shift = 116; break;
                case 162: shift = 16; break;
                case 163: shift = 66; break;
                case 164: shift = 243; break;
                case 165: shift = 225; break;
                case 166: shift = 60; break;
                case 167: shift = 35; break;
                case 168: shift = 19; break;
                case 169: shift = 133; break;
                case 170: shift = 84; break;
                case 171: shift = 104; break;
                case 172: shift = 248; break;
                case 173: shift = 134; break;
                case 174: shift = 130; break;
                case 175: shift = 111; break;
                case 176: shift = 1; break;
                case 177: shift = 158; break;
                case 178: shift = 255; break;
                case 179: shift = 245; break;
                case 180: shift = 166; break;
                case 181: shift = 213; break;
                case 182: shift = 125; break;
                case 183: shift = 97; break;
                case 184: shift = 43; break;
                case 185: shift = 231; break;
                case 186: shift = 9; break;
                case 187: shift = 179; break;
                case 188: shift = 61; break;
                case 189: shift = 128; break;
                case 190: shift = 164; break;
                case 191: shift = 207; break;
                case 192: shift = 155; break;
                case 193: shift = 53; break;
                case 194: shift = 193; break;
                case 195: shift = 151; break;
                case 196: shift = 138; break;
                case 197: shift = 252; break;
                case 198: shift = 112; break;
                case 199: shift = 209; break;
                case 200: shift = 135; break;
                case 201: shift = 204; break;
                case 202: shift = 34; break;
                case 203: shift = 241; break;
                case 204: shift = 96; break;
                case 205: shift = 72; break;
                case 206: shift = 217; break;
                case 207: shift = 174; break;
                case 208: shift = 136; break;
                case 209: shift = 147; break;
                case 210: shift = 220; break;
                case 211: shift = 77; break;
                case 212: shift = 131; break;
                case 213: shift = 163; break;
                case 214: shift = 208; break;
                case 215: shift = 162; break;
                case 216: shift = 165; break;
                case 217: shift = 75; break;
                case 218: shift = 41; break;
                case 219: shift = 170; break;
                case 220: shift = 78; break;
                case 221: shift = 58; break;
                case 222: shift = 236; break;
                case 223: shift = 114; break;
                case 224: shift = 143; break;
                case 225: shift = 14; break;
                case 226: shift = 15; break;
                case 227: shift = 13; break;
                case 228: shift = 203; break;
                case 229: shift = 69; break;
                case 230: shift = 199; break;
                case 231: shift = 91; break;
                case 232: shift = 206; break;
                case 233: shift = 29; break;
                case 234: shift = 189; break;
                case 235: shift = 161; break;
                case 236: shift = 198; break;
                case 237: shift = 219; break;
                case 238: shift = 212; break;
                case 239: shift = 92; break;
                case 240: shift = 0; break;
                case 241: shift = 51; break;
                case 242: shift = 202; break;
                case 243: shift = 86; break;
                case 244: shift = 144; break;
                case 245: shift = 249; break;
                case 246: shift = 93; break;
                case 247: shift = 145; break;
                case 248: shift = 88; break;
                case 249: shift = 99; break;
                case 250: shift = 118; break;
                case 251: shift = 95; break;
                case 252: shift = 31; break;
                case 253: shift = 216; break;
                case 254: shift = 159; break;
                default: shift = 176; break;
            }
            int seed;
            int evenKey = ((seed = second ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
