/*
 * Turns brand and series lists into alphabetically grouped items for an indexed list. Each public
 * getter lazily creates the shared parser and its comparator, copies the input into fresh items
 * tagged with a one-letter section key, sorts them, and stores the result in a static field before
 * returning it. The letter is the first character of what characterParser.getSelling returns for
 * the item's name, upper-cased, and anything outside A to Z becomes "#". Because the lists are
 * static, each call replaces the list that the previous call of the same getter returned.
 */
package com.lanrevo.client.login.data;

import android.content.Context;

import com.lanrevo.client.login.model.CarBrand;
import com.lanrevo.client.login.model.CarBrand.CarBrandItem;
import com.lanrevo.client.login.model.CarStyle;
import com.lanrevo.client.login.model.CarStyle.CarStyleItem;
import com.lanrevo.client.login.utils.CharacterParser;
import com.lanrevo.client.login.utils.PinyinComparator;
import com.lanrevo.client.login.utils.PinyinStyleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarBrandData {
    /**
     * Holds the last result of getBrandItems; callers receive this same list object, which stays
     * shared until the next call replaces the field.
     */
    private static List<CarBrandItem> items = new ArrayList<CarBrandItem>();
    private static List<CarStyleItem> itemStyle = new ArrayList<CarStyleItem>();
    private static CharacterParser characterParser;
    private static PinyinComparator pinyinComparator;
    private static PinyinStyleComparator pinyinStyleComparator;


    /**
     * The parser must exist before filledData runs, since filledData uses it without a null check.
     */
    public static List<CarBrandItem> getBrandItems(Context context,CarBrand mCarBrand) {
        if (characterParser == null) {
            characterParser = CharacterParser.getInstance();
        }
        if (pinyinComparator == null) {
            pinyinComparator = new PinyinComparator();
        }
        items = filledData(mCarBrand);
        Collections.sort(items, pinyinComparator);
        return items;
    }

    public static List<CarStyleItem> getStyleItems(Context context,CarStyle mCarStyle) {
        if (characterParser == null) {
            characterParser = CharacterParser.getInstance();
        }
        if (pinyinStyleComparator == null) {
            pinyinStyleComparator = new PinyinStyleComparator();
        }
        itemStyle = filledStyleData(mCarStyle);
        Collections.sort(itemStyle, pinyinStyleComparator);
        return itemStyle;
    }

    private static List<CarStyleItem> filledStyleData(CarStyle mCarStyle) {
        List<CarStyleItem> mSortList = new ArrayList<CarStyleItem>();
        // Reads getCarSerie on every pass, so a CarStyle whose list was never set fails here,
        // while an empty list yields an empty result.
        for (int i = 0; i < mCarStyle.getCarSerie().size(); i++) {
            CarStyleItem sortModel = new CarStyleItem();
            sortModel.setBandId(mCarStyle.getCarSerie().get(i).getBandId());
            sortModel.setSerieId(mCarStyle.getCarSerie().get(i).getSerieId());
            sortModel.setSerieNam(mCarStyle.getCarSerie().get(i).getSerieNam());
            String sortString = characterParser
                    .getSelling(mCarStyle.getCarSerie().get(i).getSerieNam()).substring(0, 1)
                    .toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    private static List<CarBrandItem> filledData(CarBrand mCarBrand) {
        List<CarBrandItem> mSortList = new ArrayList<CarBrandItem>();
        for (int i = 0; i < mCarBrand.getCarBand().size(); i++) {
            CarBrandItem sortModel = new CarBrandItem();
            sortModel.setBandId(mCarBrand.getCarBand().get(i).getBandId());
            sortModel.setBandImg(mCarBrand.getCarBand().get(i).getBandImg());
            sortModel.setBandNam(mCarBrand.getCarBand().get(i).getBandNam());
            // For a name whose getSelling result starts with "b" the key is "B"; one starting with
            // "7" fails the [A-Z] match and gets "#". substring(0, 1) needs a non-empty result.
            String sortString = characterParser
                    .getSelling(mCarBrand.getCarBand().get(i).getBandNam()).substring(0, 1)
                    .toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

}
