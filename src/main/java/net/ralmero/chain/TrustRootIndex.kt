package net.ralmero.chain

import java.security.cert.X509Certificate

interface TrustRootIndex {
    /**
     * Returns the trusted CA certificate that signed [certificate].
     */
    fun findIssuer(certificate: X509Certificate): X509Certificate?
}
