/*
 * Builds TLS signing credentials from PEM files on the classpath for Bouncy Castle. A signer is
 * made by choosing a signature algorithm, loading the certificate chain in the shape the
 * negotiated protocol version needs, and loading the private key through either the lightweight BC
 * crypto or the JCA-based crypto, matching the TlsCrypto in use. Every file is read through
 * readPemObject, and each loader checks the PEM type label before decoding. Two embedded
 * certificates and a SHA-256 fingerprint helper sit beside these.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Vector;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.edec.EdECObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.tls.CertificateEntry;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.SignatureAndHashAlgorithm;
import org.bouncycastle.tls.TlsContext;
import org.bouncycastle.tls.TlsCredentialedSigner;
import org.bouncycastle.tls.TlsUtils;
import org.bouncycastle.tls.crypto.TlsCertificate;
import org.bouncycastle.tls.crypto.TlsCrypto;
import org.bouncycastle.tls.crypto.TlsCryptoParameters;
import org.bouncycastle.tls.crypto.impl.bc.BcDefaultTlsCredentialedSigner;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;
import org.bouncycastle.tls.crypto.impl.jcajce.JcaDefaultTlsCredentialedSigner;
import org.bouncycastle.tls.crypto.impl.jcajce.JcaTlsCrypto;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

public class TlsCredentials2 {

	/**
	 * DER certificate bytes decoded from Base64 once, when the class loads.
	 */
	static final byte[] testCertificate1 = Base64
			.decode("MIICUzCCAf2gAwIBAgIBATANBgkqhkiG9w0BAQQFADCBjzELMAkGA1UEBhMCQVUxKDAmBgNVBAoMH1RoZSBMZWdpb24gb2YgdGhlIEJvdW5jeSBDYXN0bGUxEjAQBgNVBAcMCU1lbGJvdXJuZTERMA8GA1UECAwIVmljdG9yaWExLzAtBgkqhkiG9w0BCQEWIGZlZWRiYWNrLWNyeXB0b0Bib3VuY3ljYXN0bGUub3JnMB4XDTEzMDIyNTA2MDIwNVoXDTEzMDIyNTA2MDM0NVowgY8xCzAJBgNVBAYTAkFVMSgwJgYDVQQKDB9UaGUgTGVnaW9uIG9mIHRoZSBCb3VuY3kgQ2FzdGxlMRIwEAYDVQQHDAlNZWxib3VybmUxETAPBgNVBAgMCFZpY3RvcmlhMS8wLQYJKoZIhvcNAQkBFiBmZWVkYmFjay1jcnlwdG9AYm91bmN5Y2FzdGxlLm9yZzBaMA0GCSqGSIb3DQEBAQUAA0kAMEYCQQC0p+RhcFdPFqlwgrIr5YtqKmKXmEGb4ShypL26Ymz66ZAPdqv7EhOdzl3lZWT6srZUMWWgQMYGiHQg4z2R7X7XAgERo0QwQjAOBgNVHQ8BAf8EBAMCBSAwEgYDVR0lAQH/BAgwBgYEVR0lADAcBgNVHREBAf8EEjAQgQ50ZXN0QHRlc3QudGVzdDANBgkqhkiG9w0BAQQFAANBAHU55NczeglREcTg54YLUlGWu2WOYWhit/iM1eeq8Kivro7q98eW52jTuMI3CI5ulqd0hYzshQKQaZ5GDzErMyM=");

	static final byte[] testCertificate2 = Base64
			.decode("MIICUzCCAf2gAwIBAgIBATANBgkqhkiG9w0BAQQFADCBjzELMAkGA1UEBhMCQVUxKDAmBgNVBAoMH1RoZSBMZWdpb24gb2YgdGhlIEJvdW5jeSBDYXN0bGUxEjAQBgNVBAcMCU1lbGJvdXJuZTERMA8GA1UECAwIVmljdG9yaWExLzAtBgkqhkiG9w0BCQEWIGZlZWRiYWNrLWNyeXB0b0Bib3VuY3ljYXN0bGUub3JnMB4XDTEzMDIyNTA1NDcyOFoXDTEzMDIyNTA1NDkwOFowgY8xCzAJBgNVBAYTAkFVMSgwJgYDVQQKDB9UaGUgTGVnaW9uIG9mIHRoZSBCb3VuY3kgQ2FzdGxlMRIwEAYDVQQHDAlNZWxib3VybmUxETAPBgNVBAgMCFZpY3RvcmlhMS8wLQYJKoZIhvcNAQkBFiBmZWVkYmFjay1jcnlwdG9AYm91bmN5Y2FzdGxlLm9yZzBaMA0GCSqGSIb3DQEBAQUAA0kAMEYCQQC0p+RhcFdPFqlwgrIr5YtqKmKXmEGb4ShypL26Ymz66ZAPdqv7EhOdzl3lZWT6srZUMWWgQMYGiHQg4z2R7X7XAgERo0QwQjAOBgNVHQ8BAf8EBAMCAAEwEgYDVR0lAQH/BAgwBgYEVR0lADAcBgNVHREBAf8EEjAQgQ50ZXN0QHRlc3QudGVzdDANBgkqhkiG9w0BAQQFAANBAJg55PBSweg6obRUKF4FF6fCrWFi6oCYSQ99LWcAeupc5BofW5MstFMhCOaEucuGVqunwT5G7/DweazzCIrSzB0=");

	/**
	 * Hashes the DER encoding with SHA-256 and prints it as uppercase hex pairs joined by colons,
	 * e.g. bytes 0xAB 0x01 would give "AB:01"; a full digest gives 32 pairs and 31 colons.
	 */
	@SneakyThrows
	static String fingerprint(org.bouncycastle.asn1.x509.Certificate c) {
		byte[] der = c.getEncoded();
        byte[] hexBytes = Hex.encode(sha256(der));
        String hex = new String(hexBytes, "ASCII").toUpperCase();

        StringBuffer fp = new StringBuffer();
        int i = 0;
        // The first pair goes in before the loop, so each later pair gets exactly one colon before
        // it and none trails.
        fp.append(hex.substring(i, i + 2));
        while ((i += 2) < hex.length()) {
           fp.append(':');
           fp.append(hex.substring(i, i + 2));
        }
        return fp.toString();
     }	
	
	/**
	 * One-shot SHA-256 over the whole array, giving a 32-byte digest; a null array throws
	 * NullPointerException.
	 */
	static byte[] sha256(byte[] tobeHashed) {
        SHA256Digest d = new SHA256Digest();
        d.update(tobeHashed, 0, tobeHashed.length);
        byte[] hashValue = new byte[d.getDigestSize()];
        d.doFinal(hashValue, 0);
        return hashValue;
     }
	
	/**
	 * Loads the chain from resources and the key from resource, then picks the signer class by
	 * crypto type: BcTlsCrypto gets a lightweight key parameter, and any other crypto is cast to
	 * JcaTlsCrypto, so a crypto of neither kind throws ClassCastException.
	 */
	public static TlsCredentialedSigner createSigner(TlsCryptoParameters cryptoParams, final TlsCrypto crypto, final String[] resources, final String resource,
			SignatureAndHashAlgorithm signatureAlgorithm) {
		org.bouncycastle.tls.Certificate certificateChain = buildCertificateChain(cryptoParams.getServerVersion(), crypto, resources);

		if (crypto instanceof BcTlsCrypto) {
			AsymmetricKeyParameter privateKey = loadPrivateKey(resource);
			return new BcDefaultTlsCredentialedSigner(cryptoParams,
					(BcTlsCrypto) crypto, privateKey, certificateChain,
					signatureAlgorithm);
		}

		JcaTlsCrypto jcaCrypto = (JcaTlsCrypto) crypto;
		PrivateKey privateKey = loadJcaPrivateKey(jcaCrypto, resource);
		return new JcaDefaultTlsCredentialedSigner(cryptoParams, jcaCrypto,
				privateKey, certificateChain, signatureAlgorithm);
	}

	/**
	 * Takes the crypto from the context and wraps the context in TlsCryptoParameters, whose server
	 * version then decides the chain's shape.
	 */
	static TlsCredentialedSigner createSignerFromContext(
			TlsContext context, final String[] resources, final String resource,
			SignatureAndHashAlgorithm signatureAlgorithm) {
		TlsCrypto crypto = context.getCrypto();
		TlsCryptoParameters cryptoParams = new TlsCryptoParameters(context);
		return createSigner(cryptoParams, crypto, resources, resource,
				signatureAlgorithm);
	}

	static TlsCredentialedSigner createSignerForAlgorithm(TlsContext context,
			Vector supportedSignatureAlgorithms, short algorithm,
			final String resourceServerCertificate,
			final String resourceServerKey) {
		SignatureAndHashAlgorithm signatureAlgorithm = null;

		// A null list falls back to the default algorithms for this signature type.
		if (supportedSignatureAlgorithms == null) {
			supportedSignatureAlgorithms = TlsUtils
					.getDefaultSignatureAlgorithms(algorithm);
		}

		for (int i = 0; i < supportedSignatureAlgorithms.size(); ++i) {
			SignatureAndHashAlgorithm alg = (SignatureAndHashAlgorithm) supportedSignatureAlgorithms
					.elementAt(i);

			// The first entry whose signature matches wins, whatever its hash.
			if (alg.getSignature() == algorithm) {
				signatureAlgorithm = alg;
				break;
			}
		}

		// No match gives null rather than an exception, so callers must check it.
		if (signatureAlgorithm == null) {
			return null;
		}

		// The chain holds just the one certificate resource.
		return createSignerFromContext(context, new String[] {
				resourceServerCertificate }, resourceServerKey,
				signatureAlgorithm);
	}

	static org.bouncycastle.tls.Certificate buildCertificateChain(ProtocolVersion version,
			TlsCrypto crypto, final String[] resources) {
		
		// TLS 1.3 needs each certificate wrapped in an entry without extensions and an empty
		// request context; earlier versions take a plain array. Resource order is kept as chain
		// order.
		if (TlsUtils.isTLSv13(version)) {
			CertificateEntry[] chain = new CertificateEntry[resources.length];
			for (int i = 0; i < resources.length; ++i) {
				chain[i] = new CertificateEntry(loadCertificate(crypto, resources[i]), null);
			}
			byte[] certificate_request_context = TlsUtils.EMPTY_BYTES;
			return new org.bouncycastle.tls.Certificate(certificate_request_context, chain);
		}
		
		TlsCertificate[] chain = new TlsCertificate[resources.length];
		for (int i = 0; i < resources.length; ++i) {
			chain[i] = loadCertificate(crypto, resources[i]);
		}
		return new org.bouncycastle.tls.Certificate(chain);
	}

	@SneakyThrows
	static TlsCertificate loadCertificate(TlsCrypto crypto, final String resource) {

		PemObject pem = readPemObject(resource);
		
		// Any type label ending in CERTIFICATE is accepted; anything else throws
		// IllegalArgumentException.
		if (pem.getType().endsWith("CERTIFICATE")) {
			return crypto.createCertificate(pem.getContent());
		} else {
			throw new IllegalArgumentException("'resource' doesn't specify a valid certificate");
		}
		
	}

	/**
	 * Accepts unencrypted PKCS#8, PKCS#1 RSA and SEC1 EC keys by PEM label; encrypted PKCS#8
	 * throws UnsupportedOperationException and any other label IllegalArgumentException.
	 */
	@SneakyThrows
	static AsymmetricKeyParameter loadPrivateKey(final String resource) {

		PemObject pem = readPemObject(resource);
		if (pem.getType().equals("PRIVATE KEY")) {
			return PrivateKeyFactory.createKey(pem.getContent());
		}
		if (pem.getType().equals("ENCRYPTED PRIVATE KEY")) {
			throw new UnsupportedOperationException(
					"Encrypted PKCS#8 keys not supported");
		}
		if (pem.getType().equals("RSA PRIVATE KEY")) {
			// The RSA key's CRT parts are copied field by field into the lightweight key type.
			RSAPrivateKey rsa = RSAPrivateKey.getInstance(pem.getContent());

			return new RSAPrivateCrtKeyParameters(rsa.getModulus(),
					rsa.getPublicExponent(), rsa.getPrivateExponent(),
					rsa.getPrime1(), rsa.getPrime2(), rsa.getExponent1(),
					rsa.getExponent2(), rsa.getCoefficient());
		}
		if (pem.getType().equals("EC PRIVATE KEY")) {
			ECPrivateKey ec = ECPrivateKey.getInstance(pem.getContent());
			// The bare EC key is wrapped in a PKCS#8 structure with the EC public key algorithm
			// and the key's own curve parameters, so the generic factory can read it.
			AlgorithmIdentifier id = new AlgorithmIdentifier(
					X9ObjectIdentifiers.id_ecPublicKey, ec.getParametersObject());

			return PrivateKeyFactory.createKey(new PrivateKeyInfo(id, ec));
		} else {
			throw new IllegalArgumentException("'resource' doesn't specify a valid private key");
		}
	}
	
	/**
	 * Handles PKCS#8 and PKCS#1 RSA keys only; an EC PRIVATE KEY label or any other reaches the
	 * final IllegalArgumentException, which carries a GeneralSecurityException as its cause when
	 * key generation failed.
	 */
	static PrivateKey loadJcaPrivateKey(JcaTlsCrypto crypto, final String resource) {

		GeneralSecurityException e = null;
		try {
			PemObject pem = readPemObject(resource);
			if (pem.getType().equals("PRIVATE KEY")) {
				return decodePrivateKey(crypto, pem.getContent());
			}
			if (pem.getType().equals("ENCRYPTED PRIVATE KEY")) {
				throw new UnsupportedOperationException("Encrypted PKCS#8 keys not supported");
			}
			if (pem.getType().equals("RSA PRIVATE KEY")) {
				RSAPrivateKey rsa = RSAPrivateKey.getInstance(pem.getContent());
				return crypto
						.getHelper()
						.createKeyFactory("RSA")
						.generatePrivate(
								new RSAPrivateCrtKeySpec(rsa.getModulus(), rsa
										.getPublicExponent(), rsa
										.getPrivateExponent(), rsa.getPrime1(),
										rsa.getPrime2(), rsa.getExponent1(),
										rsa.getExponent2(), rsa.getCoefficient()));
			}
		} catch (GeneralSecurityException ex) {
			e = ex;
		}

		throw new IllegalArgumentException("'resource' doesn't specify a valid private key", e);
	}

	/**
	 * Picks the KeyFactory algorithm from the key's algorithm OID: DSA, EC, RSA for both plain and
	 * PSS keys, Ed25519 or Ed448, and for any other OID its dotted string, which the provider must
	 * then know.
	 */
	@SneakyThrows
	static PrivateKey decodePrivateKey(JcaTlsCrypto crypto, byte[] keyEncoding) {

		PrivateKeyInfo pki = PrivateKeyInfo.getInstance(keyEncoding);

		String algorithm;
		ASN1ObjectIdentifier oid = pki.getPrivateKeyAlgorithm().getAlgorithm();
		if (X9ObjectIdentifiers.id_dsa.equals(oid)) {
			algorithm = "DSA";
		} else if (X9ObjectIdentifiers.id_ecPublicKey.equals(oid)) {
			algorithm = "EC";
		} else if (PKCSObjectIdentifiers.rsaEncryption.equals(oid)
				|| PKCSObjectIdentifiers.id_RSASSA_PSS.equals(oid)) {
			algorithm = "RSA";
		} else if (EdECObjectIdentifiers.id_Ed25519.equals(oid)) {
			algorithm = "Ed25519";
		} else if (EdECObjectIdentifiers.id_Ed448.equals(oid)) {
			algorithm = "Ed448";
		} else {
			algorithm = oid.getId();
		}

		KeyFactory kf = crypto.getHelper().createKeyFactory(algorithm);
		return kf.generatePrivate(new PKCS8EncodedKeySpec(keyEncoding));
	}
	
	@SneakyThrows
	static PemObject readPemObject(final String resource) {
		
		// The path is resolved by Class.getResourceAsStream, relative to this class's package
		// unless it starts with a slash; a missing resource gives a null stream and building the
		// reader throws NullPointerException.
		InputStream ins = TlsCredentials2.class.getResourceAsStream(resource);
		PemReader p = new PemReader(new InputStreamReader(ins));
		// Only the first PEM block is read; a file without one yields null.
		PemObject pem = p.readPemObject();
		p.close();
		return pem;
	}
}
