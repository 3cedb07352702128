// Device stand-in: the TVs on this machine that the cast SDK stand-ins (DLNA, Lelink) find; each plays on its in-process renderer.
package castdevice

/**
 * A TV reachable by both cast protocols, as Lelink receivers are also DLNA renderers: the DLNA
 * stand-in shows it as a MediaRenderer (UDN "uuid:[uid]", serial number [uid]), the Lelink stand-in
 * connects to it by [uid] (or its [pin] / a QR text holding the uid). No network: the TVs live in
 * this process.
 */
class StandInTv(val name: String, val uid: String, val pin: String) {

    val renderer = StandInRenderer()

    companion object {
        /** The TVs a search finds. */
        @JvmStatic
        val all: List<StandInTv> = listOf(StandInTv("Stand-in TV", "standin-tv-0001", "100001"))

        @JvmStatic
        fun byUid(uid: String?): StandInTv? = all.firstOrNull { it.uid == uid }
    }
}
