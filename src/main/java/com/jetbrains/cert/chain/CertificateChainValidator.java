/*
 * Parses a certificate and any extra certificates with java.security, builds and validates a PKIX
 * path to an anchor certificate, re-checks each signature along that path, and then scans
 * revocation lists before it returns a ValidationResult or throws. Nearly every library call goes
 * through ReflectionBridge: a method or field is found from a numeric key plus a seed and invoked
 * with a prepared argument array, and any InvocationTargetException is unwrapped to its cause.
 * validateChain packs three arguments into one 64-bit seed and derives its other constants from it
 * by XOR. The static tag, null after class initialization, steers branches throughout, and decode
 * lazily fills a per-slot string cache that the static initializer prepares.
 */
package com.jetbrains.cert.chain;

import com.intellij.ide.license.Option;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.bean.props.ValidationResult;
import com.jetbrains.bean.props.CertificateSource;
import com.jetbrains.cert.props.crypto.rsa.key.spec.SignatureParameters;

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
 * Only source is per instance. The tag and both string tables are static, so a value stored in tag
 * by one validateChain call changes the branches taken by later calls on every instance.
 */
public class CertificateChainValidator {
  private final CertificateSource source;

  public CertificateChainValidator(CertificateSource source) {this.source = source;}

  // All calls go through keyed reflective lookups; the keys depend on the passed seed.
  @NotNull
  protected Object generateCertificate(long seed) throws Exception {
    // Produces a Certificate from bytes reached through this instance. A static call on decoded
    // arguments yields a factory, a field read on this yields an intermediate object, and a field
    // read on that object yields a byte array. That array is wrapped in a stream and handed to a
    // method invoked on the factory.
    try {
      // Only the low 32 bits of seed reach decode as its key, and they are XORed into the slot
      // index, so two seeds that differ only in their high bits pick the same table slot.
      Object[] factoryArgs = ReflectionBridge.args(decode(-369093120 - -1975, 369093120 - 14656, (int) seed));
      Method factoryMethod = ReflectionBridge.method(-3637220836026193170L, seed);
      Object factory;
      try {
        // Invoking with a null receiver works only if the looked-up method is static; otherwise
        // invoke throws NullPointerException, and the outer catch passes it on unchanged through
        // sneakyThrow.
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception means callers see what the invoked method itself threw,
        // not the reflective wrapper; every reflective call in this class unwraps the same way.
        throw e.getTargetException();
      }
      Object certSource = ReflectionBridge.field(-3638606628502452373L, seed).get(this);
      // The value read from the intermediate object is cast to byte[], so that field must hold
      // bytes; a null array makes the ByteArrayInputStream constructor throw NullPointerException.
      Object[] certArgs = ReflectionBridge.args(
        new ByteArrayInputStream((byte[]) ReflectionBridge.field(-3488927165227105110L, seed).get(certSource)));
      Method generateMethod = ReflectionBridge.method(-3637656062333684332L, seed);
      try {
        // The declared return type is Object, but the cast to Certificate makes a mismatched
        // factory result fail here with ClassCastException instead of later at the caller.
        return (Certificate) generateMethod.invoke(factory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // sneakyThrow's type parameter is inferred as RuntimeException here, so checked exceptions
      // escape without a throws clause or a wrapper; the throw keyword only satisfies flow
      // analysis, because sneakyThrow never returns normally.
      throw sneakyThrow(undeclared);
    }
  }


  /**
   * Parses c and each byte array in ext, builds and validates a PKIX path, walks the built path
   * checking signatures, and then iterates revocation lists. The only normal return is inside the
   * revocation loop, which runs only when key is non-negative and validation succeeded; every
   * other outcome ends in ChainValidationException or another exception. key, certs and revoked
   * both pick branches and form the lookup seed.
   */
  @NotNull
  public final Object validateChain(byte[] c, int key, Collection ext, short certs, int revoked, boolean crl) throws Exception {
    try {
      // Packs the seed: key fills bits 32 to 63, the low 16 bits of certs fill bits 16 to 31, and
      // the low 16 bits of revoked fill bits 0 to 15. For example, key 1, certs 2 and revoked 3
      // give 0x0000000100020003. Only the low 16 bits of revoked enter the seed, even though the
      // full int is compared later.
      long pub = (long) key << 32 | (long) certs << 48 >>> 32 | (long) revoked << 48 >>> 48;
      // Each derived value is pub XORed with a fixed constant of at most 48 bits, so the top 16
      // bits of key pass through unchanged, and every derived value depends only on the three
      // packed arguments.
      long salt = pub ^ 0x58524b2bad7fL;
      long dh1 = pub ^ 0x4f8905c099b2L;
      long dh2 = pub ^ 0x73f9adaedc1dL;
      long signature = pub ^ 0x27a9496f0345L;
      // The signature value is split into three parts: its high 32 bits, bits 16 to 31 as a signed
      // short, and bits 0 to 15 as an unsigned int. For example, 0x00000001ABCD1234 yields 1,
      // -21555 and 4660.
      int sigTypeHigh = (int) (signature >>> 32);
      short sigTypeLow = (short) ((int) (signature << 32 >>> 48));
      int sigDataPrime = (int) (signature << 48 >>> 48);
      // Same three-way split as for the signature value; the three parts are passed only to the
      // final result lookup once the revocation lists are exhausted.
      long trustedAnchor = pub ^ 0x507a0fcb6d4aL;
      int anchorHigh = (int) (trustedAnchor >>> 32);
      short anchorLow = (short) ((int) (trustedAnchor << 32 >>> 48));
      int anchorOid = (int) (trustedAnchor << 48 >>> 48);

      // Same slot selection as in generateCertificate, here keyed by the low 32 bits of pub; the
      // result of the static call is cast to CertificateFactory and reused for every later parse.
      Object[] factoryArgs = ReflectionBridge.args(decode(-1590927660 + -(char) -20981, 1590927660 + 27027, (int) pub));
      Method factoryMethod = ReflectionBridge.method(6988081089212958609L, pub);
      CertificateFactory cf;
      try {
        cf = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This collection is read from the source's bytes before any path work. Its elements are
      // cast to CRL in the revocation loop. Because this step lies outside the inner try, a
      // failure here propagates directly instead of setting errorFlag.
      Object crlSource = ReflectionBridge.field(6989105992920295956L, pub).get(this);
      Object[] crlArgs = ReflectionBridge.args(
        new ByteArrayInputStream((byte[]) ReflectionBridge.field(7127262894411536862L, pub).get(crlSource)));
      Method crlMethod = ReflectionBridge.method(6988265428532304696L, pub);
      Collection parentKeyCertSt;
      try {
        parentKeyCertSt = (Collection) crlMethod.invoke(cf, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Parsing c also lies outside the inner try, so malformed certificate bytes surface as the
      // parser's own exception, not as ChainValidationException.
      Object[] srcArgs = ReflectionBridge.args(new ByteArrayInputStream(c));
      Method srcMethod = ReflectionBridge.method(6988226834339354859L, pub);
      X509Certificate x509certSrc;
      try {
        x509certSrc = (X509Certificate) srcMethod.invoke(cf, srcArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The set starts with the parsed c and gains each ext certificate. Because it is a HashSet,
      // an ext entry equal to c or to an earlier entry is kept only once.
      Set<Certificate> certChain = new HashSet<>();
      certChain.add(x509certSrc);

      // tag is read once into this local. A setTag call made later in this same invocation does
      // not change the branches already chosen here.
      String tag = getTag();
      boolean result = false;
      // 0 means no recorded error, 1 means the key check on an RSA link rejected the key, and 2
      // means an Exception escaped the path-building block. Only a nonzero value adds a suffix to
      // the final message.
      int errorFlag = 0;
      // Any Exception thrown in this block, including reflective and cast failures, is caught
      // below and turns into errorFlag 2 with result false. Errors and other throwables that are
      // not Exceptions still propagate.
      try {
        // The anchor comes from an instance method on this, called with salt. If it yields null,
        // the TrustAnchor constructor below throws, which lands in errorFlag 2.
        Object[] anchorArgs = ReflectionBridge.args(salt);
        Method anchorMethod = ReflectionBridge.method(6989086197888174854L, pub);
        X509Certificate trustedAnchorCertificate;
        try {
          trustedAnchorCertificate = (X509Certificate) anchorMethod.invoke(this, anchorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The selector is configured by a keyed method that receives the parsed c, so the builder
        // is given this certificate as the target the path must reach.
        X509CertSelector certSelector = new X509CertSelector();
        Object[] selectorArgs = ReflectionBridge.args(x509certSrc);
        Method selectorMethod = ReflectionBridge.method(6988443297023185918L, pub);
        try {
          selectorMethod.invoke(certSelector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A single trust anchor is used, with null name constraints. PKIXBuilderParameters extends
        // PKIXParameters, which lets the same object later serve as validator input.
        PKIXBuilderParameters pkixBuilderParameters = new PKIXBuilderParameters(
          Collections.singleton(new TrustAnchor(trustedAnchorCertificate, null)),
          certSelector
        );

        // Four cases. If revoked is 0 or less, tag itself (usually null) is applied. If revoked is
        // positive, tag is null and crl is true, the false-argument call is made and nothing is
        // applied. If revoked is positive, tag is null and crl is false, both calls are made and a
        // value read from c is applied. If revoked is positive and tag is set, the false-argument
        // call is skipped and a value read from c is applied.
        Object revocationValue = tag;
        boolean applyValue = true;
        if (revoked > 0) {
          if (revocationValue == null) {
            Object[] disableArgs = ReflectionBridge.args(false);
            Method disableMethod = ReflectionBridge.method(6988351224601657367L, pub);
            try {
              disableMethod.invoke(pkixBuilderParameters, disableArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Clearing applyValue here skips both the read from c and the apply step below, so crl
            // decides whether anything is applied after the false-argument call.
            applyValue = !crl;
          }
          if (applyValue) {
            Object[] valueArgs = ReflectionBridge.noArgs();
            Method valueMethod = ReflectionBridge.method(6987446960656768676L, pub);
            try {
              revocationValue = valueMethod.invoke(x509certSrc, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (applyValue) {
          Object[] applyArgs = ReflectionBridge.args(revocationValue);
          Method applyMethod = ReflectionBridge.method(6987357864262246937L, pub);
          try {
            applyMethod.invoke(pkixBuilderParameters, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object pathBuilder;
        build:
        {
          addStore:
          {
            // With tag null and key non-negative, every ext entry is parsed before the store is
            // built. With key negative, the loop stops after the first entry and skips both the
            // store and builder creation. With tag set, it stops after the first entry and skips
            // only the store. If ext is empty, the loop body never runs and both the store and the
            // builder are created.
            for (Iterator extIterator = ext.iterator(); extIterator.hasNext(); ) {
              // Each ext element must be a byte array, or this cast throws ClassCastException and
              // lands in errorFlag 2.
              byte[] addtlCert = (byte[]) extIterator.next();
              Object[] extArgs = ReflectionBridge.args(new ByteArrayInputStream(addtlCert));
              // Same key as the parse of c, so extra certificates go through the same parsing
              // method on cf.
              Method extMethod = ReflectionBridge.method(6988226834339354859L, pub);
              Certificate extCert;
              try {
                extCert = (Certificate) extMethod.invoke(cf, extArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              certChain.add(extCert);
              // The builder slot is pre-filled with tag. If the loop exits through the outer
              // label, this value becomes the receiver of the build call, which works only for a
              // static method when tag is null.
              pathBuilder = tag;
              if (key < 0) break build;
              if (pathBuilder != null) break addStore;
            }
            // The store wraps the whole certChain set built so far, so it holds c plus every ext
            // certificate parsed before this point.
            Object[] storeArgs = ReflectionBridge.args(
              decode(-1590927660 + -(char) -20982, 1590927660 + (char) -22487, (int) pub),
              new CollectionCertStoreParameters(certChain)
            );
            Method storeMethod = ReflectionBridge.method(6989235137786810692L, pub);
            Object certStore;
            try {
              certStore = storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addStoreArgs = ReflectionBridge.args(certStore);
            Method addStoreMethod = ReflectionBridge.method(6987589232818536683L, pub);
            try {
              addStoreMethod.invoke(pkixBuilderParameters, addStoreArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The builder is obtained from a static call on a decoded name. This step runs on every
          // path except the early exit taken when key is negative.
          Object[] builderArgs = ReflectionBridge.args(
            decode(-1590927660 + -(char) -20983, 1590927660 + (char) -13494, (int) pub));
          Method builderMethod = ReflectionBridge.method(6989181761278202000L, pub);
          try {
            pathBuilder = builderMethod.invoke(null, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // The builder runs with the parameters configured above; the CertPath is then taken from
        // its result through a no-argument call.
        Object[] buildArgs = ReflectionBridge.args(pkixBuilderParameters);
        Method buildMethod = ReflectionBridge.method(6987512045635060425L, pub);
        Object builderResult;
        try {
          builderResult = buildMethod.invoke(pathBuilder, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pathArgs = ReflectionBridge.noArgs();
        Method pathMethod = ReflectionBridge.method(6987740350794917132L, pub);
        CertPath buildPath;
        try {
          buildPath = (CertPath) pathMethod.invoke(builderResult, pathArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        checkChain:
        {
          // When key is negative, the built path itself is the receiver of the validate call;
          // otherwise a validator is obtained from a static call on a decoded name. A null path
          // with a non-negative key skips validation and the signature walk, leaving result false.
          Object certPathValidator = buildPath;
          if (key >= 0) {
            if (certPathValidator == null) break checkChain;
            Object[] validatorArgs = ReflectionBridge.args(
              decode(-1590927660 + -(char) -20984, 1590927660 + (char) -30330, (int) pub));
            Method validatorMethod = ReflectionBridge.method(6989433324069231104L, pub);
            try {
              certPathValidator = validatorMethod.invoke(null, validatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The same parameters object drives both building and validation, so the anchor and the
          // revocation settings match across the two steps.
          Object[] validateArgs = ReflectionBridge.args(buildPath, pkixBuilderParameters);
          Method validateMethod = ReflectionBridge.method(6987635102205962866L, pub);
          CertPathValidatorResult validatorResult;
          try {
            validatorResult = (CertPathValidatorResult) validateMethod.invoke(certPathValidator, validateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // result becomes true only when a non-null validator result comes back; a validator that
          // throws sends control to errorFlag 2.
          result = validatorResult != null;
          Object[] certsArgs = ReflectionBridge.noArgs();
          Method certsMethod = ReflectionBridge.method(6987880322914001767L, pub);
          List certChainBuilt;
          try {
            certChainBuilt = (List) certsMethod.invoke(buildPath, certsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // A null certificate list ends the block only when tag is null; with tag set, isEmpty on
          // null throws and sets errorFlag 2. An empty list skips the walk and keeps the
          // validator's result.
          if (tag == null && certChainBuilt == null) break checkChain;
          if (!certChainBuilt.isEmpty()) {
            // The copy gains the anchor at the end, so the last certificate in the path is checked
            // against the anchor's key. The built list itself is left untouched.
            List listCerts = new ArrayList<>(certChainBuilt);
            listCerts.add(trustedAnchorCertificate);
            // Holds the certificate checked in the current step, one position behind the iterator,
            // while each newly read item provides the key.
            X509Certificate x509certDst = null;

            // Each certificate is checked against the key of the next one in the chain.
            Iterator iterator = listCerts.iterator();
            while (iterator.hasNext()) {
              X509Certificate x509itemDst = (X509Certificate) X509Certificate.class.cast(iterator.next());
              // With key negative or tag set, the walk ends at once, so result keeps the value
              // from path validation and no signature is checked here.
              if (key < 0 || tag != null) break;
              Object keySource;
              // The first item only seeds x509certDst. Each later item provides a public key
              // through a no-argument call, and that key verifies the previous certificate. For a
              // two-certificate path [leaf, issuer] plus the anchor, this makes two checks: the
              // leaf with the issuer's key, then the issuer with the anchor's key.
              if (certs > 0) {
                if (x509certDst == null) {
                  x509certDst = x509itemDst;
                  continue;
                }
                Object[] keyArgs = ReflectionBridge.noArgs();
                Method keyMethod = ReflectionBridge.method(6954041095295882748L, pub);
                try {
                  keySource = keyMethod.invoke(x509itemDst, keyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                keySource = x509certDst;
              }
              PublicKey pk = (PublicKey) keySource;

              Object[] algArgs = ReflectionBridge.noArgs();
              Method algMethod = ReflectionBridge.method(6989319286073280596L, pub);
              String signAlgOID;
              try {
                // The algorithm string comes from the certificate being checked, not from the key
                // holder, so each signature is verified with its own declared algorithm.
                signAlgOID = (String) algMethod.invoke(x509certDst, algArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The static call receives dh1 and the algorithm string and returns a
              // CertificateSource, which decides whether the custom RSA route can be taken for
              // this link.
              Object[] sourceArgs = ReflectionBridge.args(dh1, signAlgOID);
              Method sourceMethod = ReflectionBridge.method(6974965993022277856L, pub);
              CertificateSource signatureSource;
              try {
                signatureSource = (CertificateSource) sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              verify:
              {
                Object verifier = signatureSource;
                // With tag null and an RSA key, a non-null source makes the keyed static method
                // decide result from the modulus, dh2, the exponent, the signed bytes and the
                // signature, and the block ends without standard verification. A null source or a
                // key that is not RSA falls through to the Signature route.
                if (revoked >= 0) {
                  if (verifier != null) {
                    boolean rsa = pk instanceof RSAPublicKey;
                    if (tag != null || rsa) {
                      if (tag == null) {
                        RSAPublicKey publicKey = (RSAPublicKey) RSAPublicKey.class.cast(pk);
                        Object[] modulusArgs = ReflectionBridge.noArgs();
                        Method modulusMethod = ReflectionBridge.method(6975111647496375993L, pub);
                        BigInteger modulus;
                        try {
                          modulus = (BigInteger) modulusMethod.invoke(publicKey, modulusArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] exponentArgs = ReflectionBridge.noArgs();
                        Method exponentMethod = ReflectionBridge.method(6975313114279581499L, pub);
                        BigInteger exponent;
                        try {
                          exponent = (BigInteger) exponentMethod.invoke(publicKey, exponentArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // Packs the key's modulus and exponent, together with dh2 and a false
                        // flag, into the parameter object passed to the custom check along with
                        // the three parts split from the signature value.
                        SignatureParameters sp = new SignatureParameters(false, modulus, dh2, exponent);
                        Object[] tbsArgs = ReflectionBridge.noArgs();
                        Method tbsMethod = ReflectionBridge.method(6989549003889396313L, pub);
                        byte[] tbs;
                        try {
                          tbs = (byte[]) tbsMethod.invoke(x509certDst, tbsArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] signatureArgs = ReflectionBridge.noArgs();
                        Method signatureMethod = ReflectionBridge.method(6989511271253623079L, pub);
                        byte[] signatureBytes;
                        try {
                          signatureBytes = (byte[]) signatureMethod.invoke(x509certDst, signatureArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] rsaArgs = ReflectionBridge.args(
                          signatureSource, sigTypeHigh, sigTypeLow, sp, sigDataPrime, tbs, signatureBytes);
                        Method rsaMethod = ReflectionBridge.method(6975259632898724109L, pub);
                        try {
                          rsa = (Boolean) rsaMethod.invoke(null, rsaArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      result = rsa;
                      // Leaving here skips standard verification. When revoked is positive and tag
                      // is set, control continues to the standard Signature route as well, which
                      // then overwrites result.
                      if (revoked <= 0 || tag == null) break verify;
                    }
                  }
                  // The Signature instance comes from a static call on the certificate's algorithm
                  // string. It is then initialized with the issuer key, fed the signed bytes, and
                  // asked to verify the stored signature; that answer replaces result.
                  Object[] instanceArgs = ReflectionBridge.args(signAlgOID);
                  Method instanceMethod = ReflectionBridge.method(7010531187374296428L, pub);
                  try {
                    verifier = instanceMethod.invoke(null, instanceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Signature sig = (Signature) verifier;
                Object[] initArgs = ReflectionBridge.args(pk);
                Method initMethod = ReflectionBridge.method(6988594171513552644L, pub);
                try {
                  initMethod.invoke(sig, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] tbsArgs = ReflectionBridge.noArgs();
                Method tbsMethod = ReflectionBridge.method(6989549003889396313L, pub);
                byte[] tbs;
                try {
                  tbs = (byte[]) tbsMethod.invoke(x509certDst, tbsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionBridge.args(tbs);
                Method updateMethod = ReflectionBridge.method(7010971545060377140L, pub);
                try {
                  updateMethod.invoke(sig, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureArgs = ReflectionBridge.noArgs();
                Method signatureMethod = ReflectionBridge.method(6989511271253623079L, pub);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) signatureMethod.invoke(x509certDst, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionBridge.args(signatureBytes);
                Method verifyMethod = ReflectionBridge.method(7010883991898070058L, pub);
                try {
                  result = (Boolean) verifyMethod.invoke(sig, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              // After a successful check on an RSA key, and only when tag is null, a supplier
              // built from the exponent and the modulus must also report true. Otherwise result
              // turns false and errorFlag becomes 1, even though the signature itself verified.
              boolean keep = result;
              if (tag == null) {
                if (keep && pk instanceof RSAPublicKey) {
                  RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class.cast(pk);
                  Object[] exponentArgs = ReflectionBridge.noArgs();
                  Method exponentMethod = ReflectionBridge.method(6975313114279581499L, pub);
                  Object exponent;
                  try {
                    exponent = exponentMethod.invoke(rsaKey, exponentArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] modulusArgs = ReflectionBridge.noArgs();
                  Method modulusMethod = ReflectionBridge.method(6975111647496375993L, pub);
                  Object modulus;
                  try {
                    modulus = modulusMethod.invoke(rsaKey, modulusArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The arguments go in the order exponent then modulus; the keyed static method
                  // returns the Supplier that performs the extra key test.
                  Object[] supplierArgs = ReflectionBridge.args(exponent, modulus);
                  Method supplierMethod = ReflectionBridge.method(6988481590136100319L, pub);
                  Supplier supplier;
                  try {
                    supplier = (Supplier) supplierMethod.invoke(null, supplierArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  boolean keyAccepted = (Boolean) supplier.get();
                  if (!keyAccepted) {
                    result = false;
                    errorFlag = 1;
                  }
                }
                keep = result;
              }
              // The walk stops at the first link that fails, so result reflects the failing link
              // and later certificates are not examined.
              if (!keep) break;
              // Advancing here makes the certificate whose key was just used the next one to be
              // checked.
              x509certDst = x509itemDst;
            }
          }
        }
      } catch (Exception e) {
        // Any Exception from anchor lookup through the signature walk ends here, so errorFlag 2
        // overrides an errorFlag of 1 set before the failure.
        errorFlag = 2;
        result = false;
      }

      // Revocation is checked only after a successful validation with a non-negative key.
      // Otherwise control drops to the final throw, so a failed check never returns normally.
      if (key >= 0 && result) {
        // The outer loop takes one CRL at a time; the inner loops test every certificate in
        // certChain against it, which means c and the ext certificates rather than the built path.
        Iterator crlIterator = parentKeyCertSt.iterator();
        nextCrl:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          fetchCrl:
          while (true) {
            Object crlItem = null;
            int crlsDone;
            // crlsDone marks an exhausted CRL iterator. That state leads to the final result
            // lookup instead of another revocation test.
            if (hasNext) {
              crlItem = crlIterator.next();
              crlsDone = 0;
            } else {
              crlsDone = 1;
            }
            checkCrl:
            while (true) {
              if (crlsDone != 0) {
                // Once every CRL has been scanned, the three anchor parts and c go to a static
                // call whose result is the method's return value.
                Object[] resultArgs = ReflectionBridge.args(anchorHigh, anchorLow, x509certSrc, anchorOid);
                Method resultMethod = ReflectionBridge.method(7034342701474052717L, pub);
                try {
                  crlItem = (ValidationResult) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With certs non-negative, the result is returned. When Option.getCurrent() is
                // non-null, the static tag is set to the empty string first, which changes the
                // branches taken by every later call in this class that reads tag.
                if (certs >= 0) {
                  if (Option.getCurrent() != null) {
                    setTag("");
                  }
                  return crlItem;
                }
                crlsDone = 0;
                continue;
              }
              // The element is cast to CRL here, so the collection read from the source must hold
              // only CRL objects, or the cast throws outside the catch.
              CRL crlCast = (CRL) crlItem;
              Iterator certIterator = certChain.iterator();
              nextCert:
              while (true) {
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
                    // When the certificates run out and key is positive, the next CRL is taken if
                    // tag is null; with tag set, control goes straight to the result lookup.
                    if (certsDone != 0) {
                      certEntry = tag;
                      if (key > 0) {
                        if (certEntry != null) {
                          crlsDone = 1;
                          continue checkCrl;
                        }
                        continue nextCrl;
                      }
                      certsDone = 0;
                      continue;
                    }
                    // The keyed method on the CRL receives one certificate, and its Boolean answer
                    // is stored in hasNext, which is reused as the revocation flag.
                    Object[] revokedArgs = ReflectionBridge.args((Certificate) certEntry);
                    Method revokedMethod = ReflectionBridge.method(6987774774130007373L, pub);
                    try {
                      hasNext = (Boolean) revokedMethod.invoke(crlCast, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // With tag set, the answer is not inspected, and control goes back to reading
                    // the next CRL.
                    if (tag != null) {
                      continue fetchCrl;
                    }
                    if (certs < 0) {
                      break;
                    }
                    // With tag null and certs non-negative, a true answer for any certificate
                    // against any CRL throws RevokedCertificateException with a decoded message.
                    // This happens outside the catch, so it reaches the caller unchanged.
                    if (hasNext) {
                      throw new RevokedCertificateException(this,
                                                            decode(-1590927660 + -(char) -20987, -1590927660 + -(char) -28194, (int) pub));
                    }
                    // A false answer with tag null moves on to the next certificate of the same
                    // CRL.
                    if (tag == null) {
                      continue nextCert;
                    }
                    certsDone = 1;
                  }
                }
              }
            }
          }
        }
      }

      // The suffix is empty when errorFlag is 0; otherwise a decoded prefix is followed by the
      // flag digit, so errorFlag 2 yields the prefix followed by 2.
      String suffix = errorFlag > 0 ? decode(-1590927660 + -(char) -20985, 1590927660 + (char) -21300, (int) pub) + errorFlag + "" : "";
      // This is reached only when key is negative or result is false, because the revocation loop
      // leaves only by returning or throwing.
      throw new ChainValidationException(this, decode(-1590927660 + -(char) -20986, -1590927660 + -(char) -17463, (int) pub) + suffix);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns a lazy test: nothing is computed until get() is called, and tag is read at that
   * moment, not when the supplier is created. The lookup seed dh is a fixed constant here, unlike
   * validateChain, where it comes from the arguments.
   */
  private static Supplier<Boolean> probablePrimeSupplier(BigInteger x, BigInteger alterX) {
    return () -> {
      try {
        long dh = 7462235396429L;
        // keyF is derived from the fixed seed by XOR and is passed only to the static call that
        // computes the expected value.
        long keyF = dh ^ 0x3b3453ed9ad4L;
        String tag = getTag();
        Object[] bitLengthArgs = ReflectionBridge.noArgs();
        Method bitLengthMethod = ReflectionBridge.method(-2727612438273881271L, dh);
        int bitLength;
        try {
          // The bit length of alterX sets the size of the random value drawn below.
          bitLength = (Integer) bitLengthMethod.invoke(alterX, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The random value is uniform over non-negative integers below 2 to the power max(half the
        // bit length of alterX, 128). A 2048-bit alterX gives a 1024-bit draw, and a 200-bit
        // alterX gives a 128-bit draw, because 100 is below the floor. A fresh Random is created
        // on every get() call.
        BigInteger range = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        boolean matches;
        decided:
        {
          rejected:
          {
            checked:
            {
              // The random value goes through two keyed calls involving alterX, and the result is
              // compared back to the value itself. Only an equal round trip allows the second
              // comparison.
              Object[] combineArgs = ReflectionBridge.args(range);
              Method combineMethod = ReflectionBridge.method(-2727509428445520017L, dh);
              Object combined;
              try {
                combined = combineMethod.invoke(alterX, combineArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reduceArgs = ReflectionBridge.args(alterX);
              Method reduceMethod = ReflectionBridge.method(-2726226037135056683L, dh);
              Object reduced;
              try {
                reduced = reduceMethod.invoke(combined, reduceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] equalsArgs = ReflectionBridge.args(reduced);
              Method equalsMethod = ReflectionBridge.method(-2725863945676665948L, dh);
              try {
                matches = (Boolean) equalsMethod.invoke(range, equalsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With tag set, the first comparison alone decides the answer and the power step is
              // skipped.
              if (tag != null) break checked;
              if (!matches) break rejected;
              // A keyed method on the random value takes x and alterX, a static method computes
              // the expected value from the same inputs plus keyF, and get() returns true only if
              // the two are equal.
              Object[] powerArgs = ReflectionBridge.args(x, alterX);
              Method powerMethod = ReflectionBridge.method(-2728050655088622953L, dh);
              Object powered;
              try {
                powered = powerMethod.invoke(range, powerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expectedArgs = ReflectionBridge.args(range, keyF, x, alterX);
              Method expectedMethod = ReflectionBridge.method(-2727969188310104767L, dh);
              Object expected;
              try {
                expected = expectedMethod.invoke(null, expectedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] compareArgs = ReflectionBridge.args(expected);
              Method compareMethod = ReflectionBridge.method(-2725863945676665948L, dh);
              try {
                matches = (Boolean) compareMethod.invoke(powered, compareArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (tag != null) break decided;
            if (matches) break decided;
          }
          // Reached when either comparison fails with tag null, so the supplier reports false.
          matches = false;
        }
        return matches;
      } catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    };
  }

  // Square-and-multiply exponentiation done through the reflective lookups.
  private static Object modPow(BigInteger base, long result, BigInteger p, BigInteger mod) {
    // The parameter result is the lookup seed for every keyed call and also a branch input. A
    // non-negative value enables the early test against mod, and a positive value makes the method
    // return as soon as the remaining exponent stops comparing greater. p is reassigned as
    // exponent bits are consumed, and b holds the running square.
    try {
      String tag = getTag();
      Object start;
      init:
      {
        special:
        {
          // Both the starting value and the trivial-case return value come from static fields
          // found by key. With tag set, the test against mod is skipped and the field value is
          // kept as the start.
          start = (BigInteger) ReflectionBridge.field(4683622461248550561L, result).get(null);
          if (result >= 0L) {
            if (tag != null) break init;
            Object[] checkArgs = ReflectionBridge.args(mod);
            Method checkMethod = ReflectionBridge.method(4683728336609366384L, result);
            try {
              start = checkMethod.invoke(start, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // When the keyed test on mod returns true, the method returns a second static field at
          // once, without touching base or p.
          boolean trivial = (Boolean) start;
          if (!trivial) break special;
          return (BigInteger) ReflectionBridge.field(4683203488639652445L, result).get(null);
        }
        // Re-reads the first field, so the result accumulator starts from the same value whether
        // or not the trivial test ran.
        start = (BigInteger) ReflectionBridge.field(4683622461248550561L, result).get(null);
      }
      Object res = start;
      Object[] reduceArgs = ReflectionBridge.args(mod);
      Method reduceMethod = ReflectionBridge.method(4683256431452453377L, result);
      BigInteger b;
      try {
        // Reducing base by mod before the loop keeps every product below mod from the first
        // multiplication on.
        b = (BigInteger) reduceMethod.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger exponent = p;
        // Each outer pass compares the remaining exponent with the second static field. A greater
        // exponent selects one multiply-and-square step; otherwise the method returns res when
        // result is positive.
        Object[] compareArgs = ReflectionBridge.args(ReflectionBridge.field(4683203488639652445L, result).get(null));
        Method compareMethod = ReflectionBridge.method(4683359425386041066L, result);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(exponent, compareArgs);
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
          Object current;
          if (state == 0) {
            int shift;
            step:
            {
              current = p;
              // With tag set, the method returns the current exponent itself instead of the
              // accumulated value.
              if (tag != null) {
                return current;
              }
              shift = 0;
              if (tag != null) break step;
              multiply:
              {
                // Bit 0 of the exponent decides whether res is multiplied by b this step; the
                // multiplication and the reduction by mod go through the same keyed methods used
                // for squaring.
                Object[] bitArgs = ReflectionBridge.args(shift);
                Method bitMethod = ReflectionBridge.method(4683418279973326366L, result);
                boolean bitSet;
                try {
                  bitSet = (Boolean) bitMethod.invoke(current, bitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!bitSet) break multiply;
                Object[] productArgs = ReflectionBridge.args(b);
                Method productMethod = ReflectionBridge.method(4679583100904774326L, result);
                Object product;
                try {
                  product = productMethod.invoke(res, productArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] productModArgs = ReflectionBridge.args(mod);
                Method productModMethod = ReflectionBridge.method(4683256431452453377L, result);
                try {
                  res = (BigInteger) productModMethod.invoke(product, productModArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = p;
              shift = 1;
            }
            // The exponent is replaced by the shift result with amount 1, and b is squared and
            // reduced, so the next pass works on the next bit with the next power of b.
            Object[] shiftArgs = ReflectionBridge.args(shift);
            Method shiftMethod = ReflectionBridge.method(4679626330425212313L, result);
            try {
              p = (BigInteger) shiftMethod.invoke(current, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareArgs = ReflectionBridge.args(b);
            Method squareMethod = ReflectionBridge.method(4679583100904774326L, result);
            Object square;
            try {
              square = squareMethod.invoke(b, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionBridge.args(mod);
            Method squareModMethod = ReflectionBridge.method(4683256431452453377L, result);
            try {
              b = (BigInteger) squareModMethod.invoke(square, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (tag != null) {
              state = 1;
              continue;
            }
            // Leaving the inner loop returns to the outer comparison, so the exponent is
            // re-examined after each step.
            break;
          }
          if (result > 0L) {
            return res;
          }
          // With result zero or negative, the exit is not taken, and another step runs even though
          // the comparison did not select one.
          state = 0;
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Set to null by the static initializer and to the empty string after a successful validation
   * when Option.getCurrent() is non-null; every method here that reads it chooses different
   * branches once it is set.
   */
  private static String tag;
  /**
   * One encoded string per slot, filled once by the static initializer.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded strings with the same length as encodedStrings. A slot is filled on first use
   * and then returned as is.
   */
  private static final String[] decodedStrings;

  public static void setTag(String tg) {
    tag = tg;
  }

  public static String getTag() {
    return tag;
  }

  /**
   * Maps the caller's constants to a slot and decodes that slot once. The key scrambles both the
   * slot choice and the decoding, so the caller's seed must match the constants for the intended
   * entry.
   */
  private static String decode(int index, int mix, int key) {
    // The XOR result is masked to 16 bits, but both tables hold 8 entries, so any slot of 8 or
    // more throws ArrayIndexOutOfBoundsException; the callers' constants must select slots 0 to 7.
    int slot = (index ^ key ^ 0xffffd352) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] charArray = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character picks a per-string offset from this fixed
      // 256-way table, and the default branch covers 255.
      switch (charArray[0] & 255) {
        case 0:
          offset = 180;
          break;
        case 1:
          offset = 102;
          break;
        case 2:
          offset = 64;
          break;
        case 3:
          offset = 128;
          break;
        case 4:
          offset = 86;
          break;
        case 5:
          offset = 179;
          break;
        case 6:
          offset = 156;
          break;
        case 7:
          offset = 247;
          break;
        case 8:
          offset = 185;
          break;
        case 9:
          offset = 167;
          break;
        case 10:
          offset = 28;
          break;
        case 11:
          offset = 155;
          break;
        case 12:
          offset = 248;
          break;
        case 13:
          offset = 67;
          break;
        case 14:
          offset = 118;
          break;
        case 15:
          offset = 41;
          break;
        case 16:
          offset = 104;
          break;
        case 17:
          offset = 230;
          break;
        case 18:
          offset = 171;
          break;
        case 19:
          offset = 233;
          break;
        case 20:
          offset = 58;
          break;
        case 21:
          offset = 96;
          break;
        case 22:
          offset = 202;
          break;
        case 23:
          offset = 221;
          break;
        case 24:
          offset = 5;
          break;
        case 25:
          offset = 139;
          break;
        case 26:
          offset = 218;
          break;
        case 27:
          offset = 168;
          break;
        case 28:
          offset = 59;
          break;
        case 29:
          offset = 130;
          break;
        case 30:
          offset = 252;
          break;
        case 31:
          offset = 166;
          break;
        case 32:
          offset = 23;
          break;
        case 33:
          offset = 84;
          break;
        case 34:
          offset = 255;
          break;
        case 35:
          offset = 223;
          break;
        case 36:
          offset = 129;
          break;
        case 37:
          offset = 243;
          break;
        case 38:
          offset = 165;
          break;
        case 39:
          offset = 2;
          break;
        case 40:
          offset = 132;
          break;
        case 41:
          offset = 15;
          break;
        case 42:
          offset = 152;
          break;
        case 43:
          offset = 253;
          break;
        case 44:
          offset = 149;
          break;
        case 45:
          offset = 93;
          break;
        case 46:
          offset = 173;
          break;
        case 47:
          offset = 206;
          break;
        case 48:
          offset = 46;
          break;
        case 49:
          offset = 35;
          break;
        case 50:
          offset = 117;
          break;
        case 51:
          offset = 229;
          break;
        case 52:
          offset = 245;
          break;
        case 53:
          offset = 3;
          break;
        case 54:
          offset = 188;
          break;
        case 55:
          offset = 137;
          break;
        case 56:
          offset = 186;
          break;
        case 57:
          offset = 199;
          break;
        case 58:
          offset = 65;
          break;
        case 59:
          offset = 74;
          break;
        case 60:
          offset = 89;
          break;
        case 61:
          offset = 114;
          break;
        case 62:
          offset = 191;
          break;
        case 63:
          offset = 133;
          break;
        case 64:
          offset = 220;
          break;
        case 65:
          offset = 92;
          break;
        case 66:
          offset = 154;
          break;
        case 67:
          offset = 29;
          break;
        case 68:
          offset = 178;
          break;
        case 69:
          offset = 51;
          break;
        case 70:
          offset = 177;
          break;
        case 71:
          offset = 215;
          break;
        case 72:
          offset = 77;
          break;
        case 73:
          offset = 110;
          break;
        case 74:
          offset = 203;
          break;
        case 75:
          offset = 174;
          break;
        case 76:
          offset = 127;
          break;
        case 77:
          offset = 158;
          break;
        case 78:
          offset = 227;
          break;
        case 79:
          offset = 140;
          break;
        case 80:
          offset = 157;
          break;
        case 81:
          offset = 231;
          break;
        case 82:
          offset = 226;
          break;
        case 83:
          offset = 40;
          break;
        case 84:
          offset = 237;
          break;
        case 85:
          offset = 119;
          break;
        case 86:
          offset = 107;
          break;
        case 87:
          offset = 121;
          break;
        case 88:
          offset = 153;
          break;
        case 89:
          offset = 57;
          break;
        case 90:
          offset = 72;
          break;
        case 91:
          offset = 82;
          break;
        case 92:
          offset = 52;
          break;
        case 93:
          offset = 192;
          break;
        case 94:
          offset = 44;
          break;
        case 95:
          offset = 239;
          break;
        case 96:
          offset = 115;
          break;
        case 97:
          offset = 83;
          break;
        case 98:
          offset = 70;
          break;
        case 99:
          offset = 43;
          break;
        case 100:
          offset = 90;
          break;
        case 101:
          offset = 112;
          break;
        case 102:
          offset = 71;
          break;
        case 103:
          offset = 240;
          break;
        case 104:
          offset = 105;
          break;
        case 105:
          offset = 164;
          break;
        case 106:
          offset = 95;
          break;
        case 107:
          offset = 42;
          break;
        case 108:
          offset = 195;
          break;
        case 109:
          offset = 98;
          break;
        case 110:
          offset = 126;
          break;
        case 111:
          offset = 234;
          break;
        case 112:
          offset = 50;
          break;
        case 113:
          offset = 61;
          break;
        case 114:
          offset = 14;
          break;
        case 115:
          offset = 232;
          break;
        case 116:
          offset = 79;
          break;
        case 117:
          offset = 97;
          break;
        case 118:
          offset = 9;
          break;
        case 119:
          offset = 39;
          break;
        case 120:
          offset = 19;
          break;
        case 121:
          offset = 38;
          break;
        case 122:
          offset = 4;
          break;
        case 123:
          offset = 251;
          break;
        case 124:
          offset = 213;
          break;
        case 125:
          offset = 189;
          break;
        case 126:
          offset = 148;
          break;
        case 127:
          offset = 55;
          break;
        case 128:
          offset = 103;
          break;
        case 129:
          offset = 143;
          break;
        case 130:
          offset = 75;
          break;
        case 131:
          offset = 216;
          break;
        case 132:
          offset = 193;
          break;
        case 133:
          offset = 120;
          break;
        case 134:
          offset = 125;
          break;
        case 135:
          offset = 36;
          break;
        case 136:
          offset = 225;
          break;
        case 137:
          offset = 78;
          break;
        case 138:
          offset = 47;
          break;
        case 139:
          offset = 10;
          break;
        case 140:
          offset = 205;
          break;
        case 141:
          offset = 145;
          break;
        case 142:
          offset = 219;
          break;
        case 143:
          offset = 136;
          break;
        case 144:
          offset = 201;
          break;
        case 145:
          offset = 196;
          break;
        case 146:
          offset = 33;
          break;
        case 147:
          offset = 32;
          break;
        case 148:
          offset = 197;
          break;
        case 149:
          offset = 53;
          break;
        case 150:
          offset = 100;
          break;
        case 151:
          offset = 99;
          break;
        case 152:
          offset = 0;
          break;
        case 153:
          offset = 209;
          break;
        case 154:
          offset = 224;
          break;
        case 155:
          offset = 222;
          break;
        case 156:
          offset = 169;
          break;
        case 157:
          offset = 181;
          break;
        case 158:
          offset = 85;
          break;
        case 159:
          offset = 66;
          break;
        case 160:
          offset = 204;
          break;
        case 161:
          offset = 108;
          break;
        case 162:
          offset = 17;
          break;
        case 163:
          offset = 87;
          break;
        case 164:
          offset = 190;
          break;
        case 165:
          offset = 250;
          break;
        case 166:
          offset = 123;
          break;
        case 167:
          offset = 109;
          break;
        case 168:
          offset = 182;
          break;
        case 169:
          offset = 151;
          break;
        case 170:
          offset = 228;
          break;
        case 171:
          offset = 116;
          break;
        case 172:
          offset = 244;
          break;
        case 173:
          offset = 161;
          break;
        case 174:
          offset = 91;
          break;
        case 175:
          offset = 135;
          break;
        case 176:
          offset = 138;
          break;
        case 177:
          offset = 11;
          break;
        case 178:
          offset = 54;
          break;
        case 179:
          offset = 217;
          break;
        case 180:
          offset = 56;
          break;
        case 181:
          offset = 12;
          break;
        case 182:
          offset = 183;
          break;
        case 183:
          offset = 68;
          break;
        case 184:
          offset = 113;
          break;
        case 185:
          offset = 101;
          break;
        case 186:
          offset = 134;
          break;
        case 187:
          offset = 27;
          break;
        case 188:
          offset = 172;
          break;
        case 189:
          offset = 62;
          break;
        case 190:
          offset = 124;
          break;
        case 191:
          offset = 211;
          break;
        case 192:
          offset = 241;
          break;
        case 193:
          offset = 159;
          break;
        case 194:
          offset = 13;
          break;
        case 195:
          offset = 81;
          break;
        case 196:
          offset = 34;
          break;
        case 197:
          offset = 207;
          break;
        case 198:
          offset = 212;
          break;
        case 199:
          offset = 214;
          break;
        case 200:
          offset = 147;
          break;
        case 201:
          offset = 160;
          break;
        case 202:
          offset = 31;
          break;
        case 203:
          offset = 200;
          break;
        case 204:
          offset = 208;
          break;
        case 205:
          offset = 144;
          break;
        case 206:
          offset = 30;
          break;
        case 207:
          offset = 141;
          break;
        case 208:
          offset = 16;
          break;
        case 209:
          offset = 22;
          break;
        case 210:
          offset = 6;
          break;
        case 211:
          offset = 163;
          break;
        case 212:
          offset = 187;
          break;
        case 213:
          offset = 246;
          break;
        case 214:
          offset = 162;
          break;
        case 215:
          offset = 88;
          break;
        case 216:
          offset = 111;
          break;
        case 217:
          offset = 249;
          break;
        case 218:
          offset = 37;
          break;
        case 219:
          offset = 24;
          break;
        case 220:
          offset = 122;
          break;
        case 221:
          offset = 18;
          break;
        case 222:
          offset = 106;
          break;
        case 223:
          offset = 1;
          break;
        case 224:
          offset = 150;
          break;
        case 225:
          offset = 48;
          break;
        case 226:
          offset = 94;
          break;
        case 227:
          offset = 69;
          break;
        case 228:
          offset = 184;
          break;
        case 229:
          offset = 8;
          break;
        case 230:
          offset = 21;
          break;
        case 231:
          offset = 176;
          break;
        case 232:
          offset = 20;
          break;
        case 233:
          offset = 170;
          break;
        case 234:
          offset = 254;
          break;
        case 235:
          offset = 25;
          break;
        case 236:
          offset = 235;
          break;
        case 237:
          offset = 242;
          break;
        case 238:
          offset = 238;
          break;
        case 239:
          offset = 7;
          break;
        case 240:
          offset = 198;
          break;
        case 241:
          offset = 80;
          break;
        case 242:
          offset = 60;
          break;
        case 243:
          offset = 142;
          break;
        case 244:
          offset = 236;
          break;
        case 245:
          offset = 131;
          break;
        case 246:
          offset = 73;
          break;
        case 247:
          offset = 26;
          break;
        case 248:
          offset = 45;
          break;
        case 249:
          offset = 49;
          break;
        case 250:
          offset = 210;
          break;
        case 251:
          offset = 76;
          break;
        case 252:
          offset = 146;
          break;
        case 253:
          offset = 63;
          break;
        case 254:
          offset = 175;
          break;
        default:
          offset = 194;
          break;
      }
      // Each running key byte is derived from mix XOR key minus the offset, wrapping modulo 256. A
      // low byte of 10 with offset 180 gives 10 minus 180, which is -170, wrapped to 86.
      int mixed = mix ^ key;
      int low = (mixed & 255) - offset;
      if (low < 0) {
        low += 256;
      }
      // The second byte of the mixed value, taken the same way, seeds the key for odd positions,
      // so even and odd characters use independent running keys.
      int high = ((mixed & 65535) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      // After each character is XORed, its key byte is rotated right by 3 within 8 bits and XORed
      // with the decoded character. A key of 1 rotates to 32. Each key byte therefore depends on
      // every earlier decoded character of the same parity, and the first character is decoded too
      // after it has chosen the offset.
      for (int pos = 0; pos < charArray.length; pos++) {
        if (pos % 2 == 0) {
          charArray[pos] = (char) (charArray[pos] ^ low);
          low = ((low >>> 3 | low << 5) ^ charArray[pos]) & 255;
        } else {
          charArray[pos] = (char) (charArray[pos] ^ high);
          high = ((high >>> 3 | high << 5) ^ charArray[pos]) & 255;
        }
      }
      // The decoded string is interned and cached, so later calls for this slot skip decoding and
      // return the same instance.
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }

  // Unpacks the encrypted string table: two data blocks, each split into length-prefixed chunks.
  static {
    // The array holds 8 entries, so the two blocks together must yield at most 8 chunks, or the
    // store below throws during class initialization.
    String[] strings = new String[8];
    int count = 0;
    // tag is cleared before any other static use, so every branch that reads tag starts in its
    // null state.
    setTag(null);
    String data = "";
    int length = "".length();
    // The first chunk length is given up front. Each later chunk's length is the character that
    // follows the previous chunk, and the pos increment at the top of the loop skips that length
    // character.
    char chunk = 5;
    int pos = -1;
    int seed = 28;
    boolean secondBlock = false;
    while (true) {
      pos++;
      // A zero-length chunk would make the do-while below index an empty array and fail class
      // initialization, so every length character must be at least 1.
      char[] charArray = data.substring(pos, pos + chunk).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk's positions and is XORed with the block
        // seed. With seed 28, position 0 uses 28 XOR 53, which is 41, and position 1 uses 28 XOR
        // 110, which is 114.
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 126;
            break;
          default:
            mask = 75;
            break;
        }
        charArray[index] = (char) (charArray[index] ^ (seed ^ mask));
        index++;
      } while (index < charArray.length);
      strings[count++] = new String(charArray).intern();
      // The next length is read only while data remains; when the block is used up, the second
      // block starts once and the loop ends after it.
      if ((pos += chunk) < length) {
        chunk = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      length = "".length();
      // The second block restarts at position 0 with its own first chunk length and seed 82, so
      // its position 0 mask is 82 XOR 53, which is 103.
      chunk = 'P';
      pos = -1;
      seed = 82;
    }
    // The chunk array becomes the encoded table; decoding happens only on demand in decode.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * The unchecked cast to T erases to Throwable, so any throwable is rethrown as is while the
   * compiler treats it as unchecked. The RuntimeException return type lets callers write throw
   * before the call, and a null argument ends in NullPointerException from the throw statement.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
