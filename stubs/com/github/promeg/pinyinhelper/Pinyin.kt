// Replacement for TinyPinyin's Pinyin (com.github.promeg), which Maven Central does not serve; hands on to pinyin4j.
package com.github.promeg.pinyinhelper

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/** Pinyin of a Chinese character in upper case without tone; any other character as itself. */
object Pinyin {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    @JvmStatic
    fun toPinyin(c: Char): String {
        val spellings = PinyinHelper.toHanyuPinyinStringArray(c, format)
        return if (spellings.isNullOrEmpty()) c.toString() else spellings[0]
    }
}
