// Server stand-in: small grey PNG pictures (the captcha digits drawn by hand, the invite QR code by zxing).
package stubserver

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.Random
import javax.imageio.ImageIO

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
        val image = BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY)
        image.raster.setDataElements(0, 0, width, height, pixels)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun base64(): String = Base64.getEncoder().encodeToString(png())
}

/** The text as a QR code (error correction level M, a quiet zone of 4 modules, 4 pixels a module). */
fun qrCode(text: String): Picture {
    val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M))
    val pic = Picture(bits.width * 4, bits.height * 4)
    for (y in 0 until bits.height) for (x in 0 until bits.width) if (bits[x, y]) pic.fill(x * 4, y * 4, 4, 4, 0)
    return pic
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
