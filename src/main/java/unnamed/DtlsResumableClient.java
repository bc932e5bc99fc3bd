/*
 * A Bouncy Castle DTLS client that restricts the handshake to DTLS 1.2 and offers a given session
 * for resumption. When the handshake completes, it keeps any new resumable session so a later
 * client can be built with it. Alerts and the negotiated version are logged, and each certificate
 * in the server chain is logged with its SHA-256 fingerprint and subject. A client certificate is
 * offered only when the server asks for an RSA-signing one. After the handshake, the session
 * outcome and channel-binding values are printed.
 */
package unnamed;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.logging.Level;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.tls.AlertDescription;
import org.bouncycastle.tls.AlertLevel;
import org.bouncycastle.tls.CertificateRequest;
import org.bouncycastle.tls.ChannelBinding;
import org.bouncycastle.tls.ClientCertificateType;
import org.bouncycastle.tls.DefaultTlsClient;
import org.bouncycastle.tls.ProtocolName;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.TlsAuthentication;
import org.bouncycastle.tls.TlsCredentials;
import org.bouncycastle.tls.TlsFatalAlert;
import org.bouncycastle.tls.TlsServerCertificate;
import org.bouncycastle.tls.TlsSession;
import org.bouncycastle.tls.crypto.TlsCertificate;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

class DtlsResumableClient extends DefaultTlsClient {
    /**
     * Nothing in the class assigns this, so getHandshakeTimeoutMillis always returns 0.
     */
    private int handshakeTimeoutMillis = 0;
    /**
     * The session offered for resumption. notifyHandshakeComplete replaces it with the newly
     * negotiated session when that one is resumable, so getSessionToResume returns the latest
     * session after a handshake.
     */
    TlsSession session = null;

    DtlsResumableClient(TlsSession session) {
        super(new BcTlsCrypto(new SecureRandom()));
        this.session = session;
    }

    public int getHandshakeTimeoutMillis() {
        return this.handshakeTimeoutMillis;
    }

    /**
     * The protocol layer asks for this before the handshake; a null session means a full handshake
     * is done.
     */
    public TlsSession getSessionToResume() {
        return this.session;
    }

    public void notifySecureRenegotiation(boolean secureNegotiation) {
        ErrorLogger.log("Notify new DTLS renegotiation");
    }

    /**
     * Returns "(null)" for a null buffer, so print lines still work when a channel binding is
     * unavailable.
     */
    protected String hexEncode(byte[] buf) {
        return (buf == null) ? "(null)" : Hex.toHexString(buf);
    }

    public void notifyAlertRaised(short alertLevel, short alertDescription, String message, Throwable cause) {
        // The text is "level, description", followed by "> message" when a message is given; the
        // cause is logged as a separate entry.
        String msg = "DTLS client raised alert: " + AlertLevel.getText(alertLevel) + ", " + AlertDescription.getText(alertDescription);
        if (message != null) msg = msg + "> " + message;
        ErrorLogger.log(Level.WARNING, msg);
        if (cause != null) ErrorLogger.log(cause);
    }

    public void notifyAlertReceived(short alertLevel, short alertDescription) {
        ErrorLogger.log(Level.WARNING,
                "DTLS client received alert: " + AlertLevel.getText(alertLevel) + ", " + AlertDescription.getText(alertDescription));
    }

    public void notifyServerVersion(ProtocolVersion serverVersion) throws IOException {
        super.notifyServerVersion(serverVersion);
        ErrorLogger.log("DTLS client negotiated " + serverVersion);
    }

    public TlsAuthentication getAuthentication()
            throws IOException {
        return new TlsAuthentication() {
            @Override
            public void notifyServerCertificate(TlsServerCertificate serverCertificate)
                    throws IOException {

                TlsCertificate[] chain = serverCertificate.getCertificate()
                        .getCertificateList();
                // Each chain entry is re-parsed as an ASN.1 Certificate so its subject can be read
                // for the log line.
                for (int i = 0; i != chain.length; ++i) {
                    Certificate entry = Certificate.getInstance(chain[i].getEncoded());
                    ErrorLogger.log("    fingerprint:SHA-256 " + TlsCredentials2.fingerprint(entry) + " (" + entry.getSubject() + ")");
                }
            }

            @Override
            public TlsCredentials getClientCredentials(CertificateRequest certificateRequest)
                    throws IOException {
                // Returns null, meaning no client certificate, when the request lists no
                // certificate types or lacks rsa_sign. Otherwise an RSA signer is built from the
                // two PEM resource names, matched against the server's supported signature
                // algorithms.
                short[] certificateTypes = certificateRequest.getCertificateTypes();
                if (certificateTypes == null || !Arrays.contains(certificateTypes, ClientCertificateType.rsa_sign)) {
                    return null;
                }

                return TlsCredentials2.createSignerForAlgorithm(context, certificateRequest.getSupportedSignatureAlgorithms(),
                        ClientCertificateType.rsa_sign, "x509-client-rsa.pem", "x509-client-key-rsa.pem");
            }
        };
    }

    public void notifyHandshakeComplete() throws IOException {
        super.notifyHandshakeComplete();

        // The ALPN protocol is printed only if one was negotiated.
        ProtocolName alpnServer = context.getSecurityParametersConnection().getApplicationProtocol();
        if (alpnServer != null) {
            System.out.println("Client ALPN: " + alpnServer.getUtf8Decoding());
        }

        TlsSession newSession = context.getSession();
        if (newSession != null) {
            if (newSession.isResumable()) {
                byte[] newSessionID = newSession.getSessionID();
                String hex = hexEncode(newSessionID);

                // A new session id equal to the offered session's id means the server accepted
                // resumption; any other id means a fresh session was created.
                if (this.session != null && Arrays.areEqual(this.session.getSessionID(), newSessionID)) {
                    System.out.println("Client resumed session: " + hex);
                } else {
                    System.out.println("Client established session: " + hex);
                }
                // Only a resumable session replaces the stored one; otherwise the previously
                // offered session is kept.
                this.session = newSession;
            }

            // tls-server-end-point can be absent, so it is printed only when non-null. tls-unique
            // is printed either way, because hexEncode handles null.
            byte[] ekm = context.exportChannelBinding(ChannelBinding.tls_server_end_point);
            if (null != ekm) {
                System.out.println("Client 'tls-server-end-point': " + hexEncode(ekm));
            }

            ekm = context.exportChannelBinding(ChannelBinding.tls_unique);
            System.out.println("Client 'tls-unique': " + hexEncode(ekm));
        }
    }

    public Hashtable getClientExtensions()
            throws IOException {

        return super.getClientExtensions();
    }

    protected ProtocolVersion[] getSupportedVersions() {
        return ProtocolVersion.DTLSv12.only();
    }

    protected int[] getSupportedCipherSuites() {
        // TLS_EMPTY_RENEGOTIATION_INFO_SCSV
        int newCipher = 0xFF;
        // The base list is copied into an array one longer, with the value above in the last slot.
        // Example: 10 base suites give an 11-entry array with it at index 10.
        int[] supported = super.getSupportedCipherSuites();
        int[] ciphers = new int[supported.length + 1];
        for (int i = 0; i < supported.length; ++i) {
            ciphers[i] = supported[i];
        }
        ciphers[ciphers.length - 1] = newCipher;
        return ciphers;
    }

    public void processServerExtensions(Hashtable serverExtensions) throws IOException {
        // Fails the handshake with an internal_error alert if no server random has been recorded
        // yet, before the base class processes the extensions.
        if (context.getSecurityParametersHandshake().getServerRandom() == null) {
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }
        super.processServerExtensions(serverExtensions);
    }
}
