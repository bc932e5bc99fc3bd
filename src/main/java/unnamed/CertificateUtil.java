/*
 * Creates X.509 certificates with Bouncy Castle: a self-signed CA certificate, and end-entity
 * certificates signed with that CA's private key. It also checks whether a certificate is inside
 * its validity window. Both creators start from createCertBuilder, which sets validity from now
 * and names issuer and subject by common name only. They then add extensions and sign with a
 * JcaContentSignerBuilder for the given algorithm name, such as "SHA256withRSA". createSigned
 * reads the issuer name from the CA certificate, so that certificate's subject must begin with
 * CN=.
 */
package unnamed;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class CertificateUtil {
    /**
     * Validity runs from now to now plus expDays, so expDays 365 ends one year after creation; the
     * serial number is a random long from SecureRandom.
     */
    private static X509v3CertificateBuilder createCertBuilder(String issuerCn, int expDays, String subjectCn, PublicKey pk){
        Instant start = Instant.now();
        Date nbf = Date.from(start);
        Date exp = Date.from(start.plus(Duration.ofDays(expDays)));
        X500Name issName = new X500Name("CN=" + issuerCn);
        X500Name subjName = new X500Name("CN=" + subjectCn);
        return new JcaX509v3CertificateBuilder(issName,
                BigInteger.valueOf(new SecureRandom().nextLong()),
                nbf, exp, subjName, pk);
    }

    public static X509Certificate createSelfSigned(String cn, KeyPair keyPair,
                                                   String algorithm, int expDays)
            throws OperatorCreationException, NoSuchAlgorithmException, CertIOException, CertificateException {
        // Create a content signer using this keyPair
        ContentSigner signer = new JcaContentSignerBuilder(algorithm)
                .build(keyPair.getPrivate());
        X509v3CertificateBuilder certBuilder = createCertBuilder(cn, expDays,
                cn, keyPair.getPublic());
        JcaX509ExtensionUtils extUtils = new JcaX509ExtensionUtils();
        // A critical basic-constraints extension with the CA flag lets this certificate sign
        // others. The subject key identifier is computed from the same public key that
        // createSigned uses for its authority key identifier.
        certBuilder.addExtension(Extension.basicConstraints, true,
                new BasicConstraints(true));
        certBuilder.addExtension(Extension.subjectKeyIdentifier, false,
                extUtils.createSubjectKeyIdentifier(keyPair.getPublic()));
        return new JcaX509CertificateConverter()
                .setProvider(new BouncyCastleProvider())
                .getCertificate(certBuilder.build(signer));
    }
    public static X509Certificate createSigned(X509Certificate signerCert,
                              PrivateKey caKey, KeyPair clientKeyPair, String algorithm,
                              CertSubject subject, int expDays)
            throws OperatorCreationException, NoSuchAlgorithmException, CertIOException, CertificateException {
        // Create a request for the new certificate based on the subject info and the client key pair
        X500Principal subjPrincipal = new X500Principal(subject.toSubjectString());
        // The PKCS#10 request is signed with the CA key and is used only to supply the subject
        // public key info for the subject key identifier. The certificate's subject holds only
        // CN=commonName, so the other CertSubject fields appear only in the request.
        ContentSigner signer = new JcaContentSignerBuilder(algorithm).build(caKey);
        PKCS10CertificationRequest reqInfo = new JcaPKCS10CertificationRequestBuilder(subjPrincipal
                , clientKeyPair.getPublic())
                .build(signer);

        // substring(3) drops the leading "CN=" of the RFC1779 name, so "CN=Root CA" becomes "Root
        // CA", which createCertBuilder prefixes with CN= again.
        ErrorLogger.log(java.util.logging.Level.FINE, "CA name: " + signerCert.getSubjectX500Principal().getName("RFC1779").substring(3));
        X509v3CertificateBuilder certBuilder = createCertBuilder(
                signerCert.getSubjectX500Principal().getName("RFC1779").substring(3),
                expDays, subject.commonName,
                clientKeyPair.getPublic());

        JcaX509ExtensionUtils extUtils = new JcaX509ExtensionUtils();
        // The CA flag is false, which marks the result as an end-entity certificate that cannot
        // sign others.
        certBuilder.addExtension(Extension.basicConstraints, true,
                new BasicConstraints(false));
        certBuilder.addExtension(Extension.authorityKeyIdentifier, false,
                extUtils.createAuthorityKeyIdentifier(signerCert.getPublicKey()));
        certBuilder.addExtension(Extension.subjectKeyIdentifier, false,
                extUtils.createSubjectKeyIdentifier(reqInfo.getSubjectPublicKeyInfo()));
        // Add SubAltName
        ASN1Encodable[] subjectAltNames = {new GeneralName(GeneralName.dNSName, "localhost"),
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                new GeneralName(GeneralName.dNSName, subject.subjectAltName)};
        certBuilder.addExtension(Extension.subjectAlternativeName, false,
                new DERSequence(subjectAltNames));

        return new JcaX509CertificateConverter()
                .setProvider(new BouncyCastleProvider())
                .getCertificate(certBuilder.build(signer));
    }
    public static boolean isValid(X509Certificate cert){
        boolean rc = false;
        Instant now = Instant.now();
        // Date.before and Date.after are strict, so a certificate still counts as valid at exactly
        // its notBefore or notAfter instant.
        if (Date.from(now).before(cert.getNotBefore()) ||
                Date.from(now).after(cert.getNotAfter())) {
            rc = false;
        } else {
            rc = true;
        }
        return rc;
    }
}
