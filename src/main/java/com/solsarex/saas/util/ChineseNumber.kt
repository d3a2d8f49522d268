/*
 * Writes a non-negative integer digit by digit in Chinese numerals by indexing a ten-character
 * table with each digit. For example, 105 becomes 一零五, with no place-value words.
 */
package com.solsarex.saas.util

object ChineseNumber {

    private val CHINESE_NUMBERS = charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九')

    /**
     * 将 0-9 的阿拉伯数字转换为中文数字
     * @param number 0-9 的数字
     * @return 对应的中文数字
     */
    fun toChineseNumber(number: Int): String {
        require(number in 0..9) { "The number should be between 0 and 9." }

        return CHINESE_NUMBERS[number].toString()
    }

    /**
     * 将输入的整数逐位转换为中文数字
     * @param number 非负整数
     * @return 对应的中文数字
     */
    fun convertToChineseNumber(number: Int): String {
        val numberString = number.toString()
        val result = StringBuilder()

        for (char in numberString) {
            // For a negative number the '-' gives -1 here, which makes toChineseNumber throw
            // IllegalArgumentException.
            val digit = Character.getNumericValue(char)
            result.append(toChineseNumber(digit))
        }

        return result.toString()
    }
}
