package com.solsarex.saas.util.print

/**
 * Lays out the text lines of a receipt for the 80 mm printer: 48 columns in the normal font, where
 * a Chinese character (two bytes in GBK) takes two columns. Every method returns whole lines ending
 * in "\n", so the caller adds no line feed after them. A row of several texts gives each text an
 * equal share of the line, left-aligned in it; a text longer than its share pushes the rest of the
 * row right, keeping at least one space between texts. Null texts print as empty.
 */
class PrintUtils {

    /** One text per line, or several texts side by side in equal columns. */
    fun append(vararg texts: String?): String = columns(LINE_WIDTH, texts)

    @JvmName("appendArray")
    fun append(texts: Array<String?>): String = columns(LINE_WIDTH, texts)

    /** A row of the five columns of the purchase receipt (quantity, weight, price, commission, subtotal). */
    fun append1(vararg texts: String?): String = columns(LINE_WIDTH, texts)

    /** A row of the four columns of the settlement table (date, quantity, price, subtotal). */
    fun append2(vararg texts: String?): String = columns(LINE_WIDTH, texts)

    /** Texts in equal columns across the line. */
    fun appendAverage(vararg texts: String?): String = columns(LINE_WIDTH, texts)

    @JvmName("appendAverageArray")
    fun appendAverage(texts: Array<String?>): String = columns(LINE_WIDTH, texts)

    @JvmName("appendAverageList")
    fun appendAverage(texts: List<String?>): String = columns(LINE_WIDTH, texts.toTypedArray())

    /**
     * Equal columns for double-width text, where the line holds half as many columns.
     */
    fun appendAverageLager(vararg texts: String?): String = columns(LINE_WIDTH / 2, texts)

    /** The header and item rows of the sale receipt: the name column, then the value columns. */
    fun saleOrderAppendAverage(vararg texts: String?): String = columns(LINE_WIDTH, texts)

    /** The four columns of a return order row. */
    fun appendReturnOrder(vararg texts: String?): String = columns(LINE_WIDTH, texts)

    /** A full dashed line. */
    fun appendDottedLine(): String = "-".repeat(LINE_WIDTH) + "\n"

    /** A dashed line with the title in its middle, such as "----- 垫付费用 -----". */
    fun appendDottedLine(title: String?): String {
        val text = title ?: ""
        val dashes = (LINE_WIDTH - width(text)).coerceAtLeast(0)
        val left = dashes / 2
        return "-".repeat(left) + text + "-".repeat(dashes - left) + "\n"
    }

    private fun columns(lineWidth: Int, texts: Array<out String?>): String {
        if (texts.isEmpty()) return "\n"
        val cell = lineWidth / texts.size
        val line = StringBuilder()
        var used = 0
        texts.forEachIndexed { index, value ->
            val text = value ?: ""
            line.append(text)
            used += width(text)
            if (index < texts.size - 1) {
                val end = cell * (index + 1)
                val pad = if (used < end) end - used else 1
                line.append(" ".repeat(pad))
                used += pad
            }
        }
        return line.toString().trimEnd() + "\n"
    }

    /** Printed width: two columns for a character outside ASCII, one otherwise. */
    private fun width(text: String): Int {
        var total = 0
        for (c in text) total += if (c.code > 0x7F) 2 else 1
        return total
    }

    companion object {
        private const val LINE_WIDTH = 48
    }
}
