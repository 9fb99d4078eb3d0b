/*
 * Turns a string into pinyin initials.
 */
package com.lanrevo.client.tool;

import com.lanrevo.client.login.utils.CharacterParser;

/**
 * 汉字转拼音首字母
 */
public class ChineseToPinyin {

    /**
     * 取每个汉字拼音的首字母，其他字符原样保留，如 "宝马X5" 得到 "bmX5"
     */
    public static String getPinYinHeadChar(String str) {
        StringBuilder head = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Each one-character substring goes through CharacterParser's getSelling, and only the
            // first char of the result is kept, so the output is as long as the input.
            head.append(CharacterParser.getInstance().getSelling(str.substring(i, i + 1)).charAt(0));
        }
        return head.toString();
    }
}
