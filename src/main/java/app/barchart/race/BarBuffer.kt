package app.barchart.race

import com.github.mikephil.charting.buffer.BarBuffer

/**
 * Throws IllegalArgumentException unless size() is a multiple of 4.
 */
fun BarBuffer.toRects(): List<BufferData> {
    // BarBuffer 將每一根 bar 儲存成 4 個連續 float： left, top, right, bottom
    // 所以每 4 個 float 可還原一個 BufferData。
    require(this.size() % 4 == 0)

    val result = mutableListOf<BufferData>()
    val b = this.buffer
    var i = 0
    // Reads only the first size() floats; any later floats in buffer are ignored.
    while (i < this.size()) {
        val l = b[i + 0]
        val t = b[i + 1]
        val r = b[i + 2]
        val btm = b[i + 3]
        result.add(
            BufferData(
                left = l,
                top = t,
                right = r,
                bottom = btm
            )
        )
        i += 4
    }
    return result
}
