/*
 * Indexes trusted CA certificates by subject name and finds which of them signed a given
 * certificate. The constructor groups the certificates into sets keyed by subject, so several CAs
 * with the same name are all kept. findIssuer looks up the certificate's issuer name among those
 * keys. It returns the first candidate whose public key verifies the certificate's signature.
 */
package net.ralmero.chain

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Creates and stores the [X500Principal]->[X509Certificate] mapping.
 */
class BasicTrustRootIndex(vararg caCertificates: X509Certificate): TrustRootIndex {
    @JvmField val certsBySubject = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()

    init {
        for (caCert in caCertificates) {
            val subject = caCert.subjectX500Principal
            val subjectCerts = certsBySubject.getOrPut(subject) { mutableSetOf() }
            subjectCerts.add(caCert)
        }
    }

    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        val issuer = certificate.issuerX500Principal
        // Returns null when no trusted CA has that subject. A matching name alone is never enough
        // to accept an issuer.
        val subjectCerts = certsBySubject[issuer] ?: return null
        return subjectCerts.firstOrNull { subjectCert ->
            // a candidate is the issuer if its public key verifies the certificate's signature
            try {
                certificate.verify(subjectCert.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Two indexes are equal when their subject-to-certificate maps hold equal sets.
     */
    override fun equals(other: Any?) =
            other === this ||
                    other is BasicTrustRootIndex &&
                    other.certsBySubject == certsBySubject

    override fun hashCode() = certsBySubject.hashCode()
}
