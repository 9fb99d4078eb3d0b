/*
 * Orders brand items so the letter groups come out A to Z, with "#" last.
 */
package com.lanrevo.client.login.utils;

import com.lanrevo.client.login.model.CarBrand.CarBrandItem;

import java.util.Comparator;

/**
 * 品牌排序：按首字母，"#" 排在最后；首字母相同再按名称的拼音
 */
public class PinyinComparator implements Comparator<CarBrandItem> {

    @Override
    public int compare(CarBrandItem o1, CarBrandItem o2) {
        // Same group: compares the full pinyin of the brand names, ignoring case.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            CharacterParser parser = CharacterParser.getInstance();
            return parser.getSelling(o1.getBandNam()).compareToIgnoreCase(parser.getSelling(o2.getBandNam()));
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        // Otherwise plain string order of the sort letters, e.g. "A" before "B".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
