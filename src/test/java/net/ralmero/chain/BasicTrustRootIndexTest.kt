/*
 * Checks that BasicTrustRootIndex picks an issuer by signature, not by name alone. The two CA
 * certificates share a subject, so only the one whose key verifies the leaf's signature may be
 * returned. cert() wraps each base64 body in PEM markers and parses it with the platform X.509
 * certificate factory.
 */
package net.ralmero.chain

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class BasicTrustRootIndexTest {
    // Made once with openssl: two self-signed CAs both named CN=CA, and a leaf signed by the first.
    private val ca = cert("""
MIIBFjCBvQIUTDhUZwV0BG5sl4c/UjyiEoNlZlQwCgYIKoZIzj0EAwIwDTELMAkG
A1UEAwwCQ0EwIBcNMjYxMjE1MTY1NzMzWhgPMjEyNjExMjExNjU3MzNaMA0xCzAJ
BgNVBAMMAkNBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEaYGJ+DxpHxpRA+vo
I1Em5hfd+xPyTO5GvQr7i61Sy+SMqjhr9Nx9gCDTf+wk2//L2r3nc77/vugiMgX/
DfbJxTAKBggqhkjOPQQDAgNIADBFAiBUDhNEoqOnF24pKeOUuDoEWANSx6PXqpzc
Ykyckb5icAIhAIVPsskHfpveuRXFOotfx5vf48htbepIYPrT2lUpVKVI""")
    private val otherCa = cert("""
MIIBFjCBvQIUfSA0SaOyvpS7Di6qnbTQA9eXRV0wCgYIKoZIzj0EAwIwDTELMAkG
A1UEAwwCQ0EwIBcNMjYxMjE1MTY1NzMzWhgPMjEyNjExMjExNjU3MzNaMA0xCzAJ
BgNVBAMMAkNBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAExzTzwLZecwe0QV0/
2gFkPMW2EHeTl0Thkktf3uzTo2SWW3DLZrxTUJy8EWyLil2IH0sTC55f5/2s8J/f
ZFKGzTAKBggqhkjOPQQDAgNIADBFAiB9LTCBKXnZvUc+M1aQtaKcvFr2gRCXBljH
AAw5jI0/wgIhAKNAYt8kIUXAVRHAObdcdDI9gMBDwJOG+VBfOy30RnC2""")
    private val leaf = cert("""
MIIBGTCBvwIUXroaUKrOot6dnTofdqy6NVEOrcgwCgYIKoZIzj0EAwIwDTELMAkG
A1UEAwwCQ0EwIBcNMjYxMjE1MTY1NzMzWhgPMjEyNjExMjExNjU3MzNaMA8xDTAL
BgNVBAMMBGxlYWYwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATbT3ZacsBABjOO
JYy/DEYqzOuB745LBfY6Ud/LgYrxAF+lCHqLytD4NvZ9LWfkgEktSuxiMBv21oUZ
lfD87sG/MAoGCCqGSM49BAMCA0kAMEYCIQDBkJcA6Kxw1DHzfeSXTW4+rEUp8Iye
952JhaGsGp3F4wIhAI91sGLnKKft8WPWLI8/6uLcIQRZrNb5SudR/sHL6aZi""")

    private fun cert(base64: String) = CertificateFactory.getInstance("X.509").generateCertificate(
        "-----BEGIN CERTIFICATE-----$base64\n-----END CERTIFICATE-----\n".byteInputStream()) as X509Certificate

    @Test
    fun findIssuerPicksTheCaWhoseKeySigned() {
        // otherCa is listed first, so a lookup that stopped at the first matching subject name
        // would return the wrong certificate.
        assertSame(ca, BasicTrustRootIndex(otherCa, ca).findIssuer(leaf))
        // With only the non-signing CA indexed, a matching name is not enough and the result is
        // null.
        assertNull(BasicTrustRootIndex(otherCa).findIssuer(leaf))
    }
}
