package tls

import io.ktor.network.tls.TLSRecordType
import io.ktor.network.tls.TLSVersion
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.ByteReadPacketEmpty

/**
 * A TLS record layer message.
 */
class TlsRecord(
  val type: TLSRecordType = TLSRecordType.Handshake,
  val version: TLSVersion = TLSVersion.TLS12,
  val packet: ByteReadPacket = ByteReadPacketEmpty
)
