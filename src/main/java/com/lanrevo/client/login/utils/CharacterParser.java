/*
 * Shared singleton that turns text into pinyin letters for sorting.
 */
package com.lanrevo.client.login.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音：每个汉字取第一个读音（去掉声调），其他字符原样保留
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一段文字转成拼音，如 "宝马" 得到 "baoma"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Each char is looked up alone. A char with no reading, such as a Latin letter or digit,
        // is appended unchanged. A null chs throws at length().
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                // Takes the first reading, drops the tone digits and writes "u:" as v, e.g. "lu:3"
                // becomes "lv".
                buffer.append(pinyin[0].replaceAll("[0-9]", "").replace("u:", "v"));
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
