package tls

import jk.b_2
import javax.security.auth.x500.X500Principal

/**
 * Certificate request parameters: accepted certificate types, hash and signature algorithms and authorities.
 */
class CertificateRequest(
  val types: ByteArray,
  val hashAndSign: Array<b_2>,
  val authorities: Set<X500Principal>
)
