package tls

import io.ktor.network.tls.extensions.HashAndSign
import javax.security.auth.x500.X500Principal

/**
 * Certificate request parameters: accepted certificate types, hash and signature algorithms and authorities.
 */
class CertificateRequest(
  val types: ByteArray,
  val hashAndSign: Array<HashAndSign>,
  val authorities: Set<X500Principal>
)
