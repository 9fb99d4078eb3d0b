/*
 * Orders series items so the letter groups come out A to Z, with "#" last.
 */
package com.lanrevo.client.login.utils;

import com.lanrevo.client.login.model.CarStyle.CarStyleItem;

import java.util.Comparator;

/**
 * 车系排序：按首字母，"#" 排在最后；首字母相同再按名称的拼音
 */
public class PinyinStyleComparator implements Comparator<CarStyleItem> {

    @Override
    public int compare(CarStyleItem o1, CarStyleItem o2) {
        // Same group: compares the full pinyin of the series names, ignoring case.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            CharacterParser parser = CharacterParser.getInstance();
            return parser.getSelling(o1.getSerieNam()).compareToIgnoreCase(parser.getSelling(o2.getSerieNam()));
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        // Otherwise plain string order of the sort letters, e.g. "C" before "D".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
