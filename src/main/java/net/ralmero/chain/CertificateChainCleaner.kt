package net.ralmero.chain

import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Cleans the certificate chain presented by a peer for the given hostname.
 */
abstract class CertificateChainCleaner {
    /**
     * Declared to throw SSLPeerUnverifiedException when no acceptable chain exists for hostname.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanChain(chainCertificates: List<Certificate>,
                            hostname: String): List<Certificate>
}
