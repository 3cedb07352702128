// Server stand-in: a QR code encoder (byte mode, error correction level M, versions 1-10) for the
// invite link, drawn as a PNG.
package stubserver

object QrCode {
    private val BLOCKS = intArrayOf(0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5)
    private val ECC_PER_BLOCK = intArrayOf(0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26)
    private const val FORMAT_M = 0
    private const val SCALE = 4
    private const val QUIET = 4

    /** The text as a QR code PNG, Base64. */
    fun png(text: String): String {
        val modules = encode(text.toByteArray(Charsets.UTF_8))
        val size = modules.size
        val pic = Picture((size + 2 * QUIET) * SCALE, (size + 2 * QUIET) * SCALE)
        for (y in 0 until size) for (x in 0 until size) {
            if (modules[y][x]) pic.fill((x + QUIET) * SCALE, (y + QUIET) * SCALE, SCALE, SCALE, 0)
        }
        return pic.base64()
    }

    private fun rawModules(ver: Int): Int {
        var result = (16 * ver + 128) * ver + 64
        if (ver >= 2) {
            val align = ver / 7 + 2
            result -= (25 * align - 10) * align - 55
            if (ver >= 7) result -= 36
        }
        return result
    }

    private fun dataCodewords(ver: Int) = rawModules(ver) / 8 - ECC_PER_BLOCK[ver] * BLOCKS[ver]

    /** The modules (true: dark), row by row. */
    fun encode(data: ByteArray): Array<BooleanArray> {
        val ver = (1..10).firstOrNull { 4 + (if (it < 10) 8 else 16) + data.size * 8 <= dataCodewords(it) * 8 }
            ?: throw IllegalArgumentException("text too long for a QR code")
        val bits = ArrayList<Boolean>()
        fun put(value: Int, count: Int) { for (i in count - 1 downTo 0) bits += (value ushr i) and 1 != 0 }
        put(4, 4)
        put(data.size, if (ver < 10) 8 else 16)
        for (b in data) put(b.toInt() and 0xFF, 8)
        val capacity = dataCodewords(ver) * 8
        put(0, minOf(4, capacity - bits.size))
        put(0, (8 - bits.size % 8) % 8)
        var pad = 0xEC
        while (bits.size < capacity) { put(pad, 8); pad = pad xor 0xEC xor 0x11 }
        val codewords = IntArray(bits.size / 8) { i -> (0 until 8).fold(0) { acc, j -> (acc shl 1) or (if (bits[i * 8 + j]) 1 else 0) } }
        return Matrix(ver).apply { draw(interleave(ver, codewords)) }.modules
    }

    /** Splits the data into blocks, adds each block's Reed-Solomon codewords and interleaves them. */
    private fun interleave(ver: Int, data: IntArray): IntArray {
        val blocks = BLOCKS[ver]
        val ecc = ECC_PER_BLOCK[ver]
        val raw = rawModules(ver) / 8
        val shortBlocks = blocks - raw % blocks
        val shortLen = raw / blocks
        val divisor = divisor(ecc)
        var k = 0
        val all = (0 until blocks).map { i ->
            val len = shortLen - ecc + if (i < shortBlocks) 0 else 1
            val dat = data.copyOfRange(k, k + len).toMutableList()
            k += len
            val rem = remainder(dat, divisor)
            if (i < shortBlocks) dat += 0
            dat + rem
        }
        val out = ArrayList<Int>()
        for (i in all[0].indices) for (j in all.indices) {
            if (i != shortLen - ecc || j >= shortBlocks) out += all[j][i]
        }
        return out.toIntArray()
    }

    private fun multiply(x: Int, y: Int): Int {
        var z = 0
        for (i in 7 downTo 0) {
            z = (z shl 1) xor ((z ushr 7) * 0x11D)
            z = z xor (((y ushr i) and 1) * x)
        }
        return z
    }

    private fun divisor(degree: Int): IntArray {
        val result = IntArray(degree)
        result[degree - 1] = 1
        var root = 1
        repeat(degree) {
            for (j in 0 until degree) {
                result[j] = multiply(result[j], root)
                if (j + 1 < degree) result[j] = result[j] xor result[j + 1]
            }
            root = multiply(root, 2)
        }
        return result
    }

    private fun remainder(data: List<Int>, divisor: IntArray): List<Int> {
        val result = IntArray(divisor.size).toMutableList()
        for (b in data) {
            val factor = b xor result.removeAt(0)
            result += 0
            for (i in divisor.indices) result[i] = result[i] xor multiply(divisor[i], factor)
        }
        return result
    }

    private class Matrix(val ver: Int) {
        val size = ver * 4 + 17
        val modules = Array(size) { BooleanArray(size) }
        private val function = Array(size) { BooleanArray(size) }

        private fun set(x: Int, y: Int, dark: Boolean) {
            modules[y][x] = dark
            function[y][x] = true
        }

        fun draw(codewords: IntArray) {
            for (i in 0 until size) {
                set(6, i, i % 2 == 0)
                set(i, 6, i % 2 == 0)
            }
            finder(3, 3); finder(size - 4, 3); finder(3, size - 4)
            val align = alignment()
            for (i in align.indices) for (j in align.indices) {
                if (!(i == 0 && j == 0 || i == 0 && j == align.size - 1 || i == align.size - 1 && j == 0)) {
                    for (dy in -2..2) for (dx in -2..2) set(align[i] + dx, align[j] + dy, maxOf(Math.abs(dx), Math.abs(dy)) != 1)
                }
            }
            format()
            if (ver >= 7) version()
            place(codewords)
            // mask 0: (x + y) even
            for (y in 0 until size) for (x in 0 until size) if (!function[y][x] && (x + y) % 2 == 0) modules[y][x] = !modules[y][x]
            format()
        }

        private fun finder(cx: Int, cy: Int) {
            for (dy in -4..4) for (dx in -4..4) {
                val dist = maxOf(Math.abs(dx), Math.abs(dy))
                val x = cx + dx
                val y = cy + dy
                if (x in 0 until size && y in 0 until size) set(x, y, dist != 2 && dist != 4)
            }
        }

        private fun alignment(): IntArray {
            if (ver == 1) return IntArray(0)
            val count = ver / 7 + 2
            val step = (ver * 4 + count * 2 + 1) / (count * 2 - 2) * 2
            val result = IntArray(count)
            result[0] = 6
            var pos = size - 7
            for (i in count - 1 downTo 1) { result[i] = pos; pos -= step }
            return result
        }

        private fun format() {
            val data = FORMAT_M shl 3 // mask 0
            var rem = data
            repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
            val bits = (data shl 10 or rem) xor 0x5412
            fun bit(i: Int) = (bits ushr i) and 1 != 0
            for (i in 0..5) set(8, i, bit(i))
            set(8, 7, bit(6)); set(8, 8, bit(7)); set(7, 8, bit(8))
            for (i in 9 until 15) set(14 - i, 8, bit(i))
            for (i in 0 until 8) set(size - 1 - i, 8, bit(i))
            for (i in 8 until 15) set(8, size - 15 + i, bit(i))
            set(8, size - 8, true)
        }

        private fun version() {
            var rem = ver
            repeat(12) { rem = (rem shl 1) xor ((rem ushr 11) * 0x1F25) }
            val bits = ver.toLong() shl 12 or rem.toLong()
            for (i in 0 until 18) {
                val dark = (bits ushr i) and 1L != 0L
                val a = size - 11 + i % 3
                val b = i / 3
                set(a, b, dark); set(b, a, dark)
            }
        }

        /** The codewords' bits in the zigzag order, skipping function modules. */
        private fun place(codewords: IntArray) {
            var i = 0
            var right = size - 1
            while (right >= 1) {
                if (right == 6) right = 5
                for (vert in 0 until size) for (j in 0..1) {
                    val x = right - j
                    val upward = (right + 1) and 2 == 0
                    val y = if (upward) size - 1 - vert else vert
                    if (!function[y][x] && i < codewords.size * 8) {
                        modules[y][x] = (codewords[i ushr 3] ushr (7 - (i and 7))) and 1 != 0
                        i++
                    }
                }
                right -= 2
            }
        }
    }
}
