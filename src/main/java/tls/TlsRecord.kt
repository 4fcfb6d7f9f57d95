package tls

import yk.k_2

/**
 * A TLS record layer message.
 */
class TlsRecord(
  val type: TlsRecordType = TlsRecordType.Handshake,
  val version: TlsVersion = TlsVersion.TLS12,
  val packet: k_2 = k_2.G.a()
)
