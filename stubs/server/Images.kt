// Server stand-in: small grey PNG pictures drawn by hand (the captcha digits, the invite QR code).
package stubserver

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Base64
import java.util.Random
import java.util.zip.CRC32
import java.util.zip.Deflater

/** A grey picture, one byte a pixel (0 black, 255 white). */
class Picture(val width: Int, val height: Int, background: Int = 255) {
    val pixels = ByteArray(width * height) { background.toByte() }

    operator fun set(x: Int, y: Int, grey: Int) {
        if (x in 0 until width && y in 0 until height) pixels[y * width + x] = grey.toByte()
    }

    fun fill(x: Int, y: Int, w: Int, h: Int, grey: Int) {
        for (dy in 0 until h) for (dx in 0 until w) this[x + dx, y + dy] = grey
    }

    /** The picture as an 8-bit greyscale PNG. */
    fun png(): ByteArray {
        val raw = ByteArrayOutputStream()
        for (y in 0 until height) {
            raw.write(0) // filter: none
            raw.write(pixels, y * width, width)
        }
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val packed = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (!deflater.finished()) packed.write(buffer, 0, deflater.deflate(buffer))
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val header = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 0, 0, 0, 0)) } }
        chunk(out, "IHDR", header.toByteArray())
        chunk(out, "IDAT", packed.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    fun base64(): String = Base64.getEncoder().encodeToString(png())

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val crc = CRC32().apply { update(type.toByteArray()); update(data) }
        DataOutputStream(out).apply { writeInt(data.size); write(type.toByteArray()); write(data); writeInt(crc.value.toInt()) }
    }
}

/** Captcha pictures: digits of a 5x7 font, scaled, shifted and speckled. */
object Captcha {
    private val FONT = listOf(
        "01110100011001110101110011000101110", "00100011000010000100001000010001110",
        "01110100010000100010001000100011111", "11111000100010000010000011000101110",
        "00010001100101010010111110001000010", "11111100001111000001000011000101110",
        "00110010001000011110100011000101110", "11111000010001000100010000100001000",
        "01110100011000101110100011000101110", "01110100011000101111000010001001100"
    )
    private const val SCALE = 4

    fun picture(code: String, random: Random = Random()): Picture {
        val pic = Picture(code.length * (5 * SCALE + 8) + 8, 7 * SCALE + 16, 240)
        repeat(pic.width * pic.height / 12) { pic[random.nextInt(pic.width), random.nextInt(pic.height)] = 150 + random.nextInt(80) }
        code.forEachIndexed { i, digit ->
            val glyph = FONT[digit - '0']
            val left = 8 + i * (5 * SCALE + 8) + random.nextInt(4)
            val top = 4 + random.nextInt(8)
            val grey = random.nextInt(90)
            for (row in 0 until 7) for (col in 0 until 5) {
                if (glyph[row * 5 + col] == '1') pic.fill(left + col * SCALE, top + row * SCALE, SCALE, SCALE, grey)
            }
        }
        // a line across the digits
        val y0 = random.nextInt(pic.height)
        val y1 = random.nextInt(pic.height)
        for (x in 0 until pic.width) pic[x, y0 + (y1 - y0) * x / pic.width] = 60
        return pic
    }
}
