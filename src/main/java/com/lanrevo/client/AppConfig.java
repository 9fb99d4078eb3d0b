/*
 * Holds process-wide static state: the logged-in User, two lazily built image display options, and
 * a lookup from car brand id to a logo asset path. getUser reads through mUser, so after
 * setmUser(null) or userClear it returns null, and callers use that as the "not logged in" test.
 * Each options getter builds its object on the first call and hands the same instance back after
 * that.
 */
package com.lanrevo.client;

import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanrevo.client.login.model.User;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class AppConfig {

    /**
     * Logged-in session object; null until setmUser is called and again after userClear.
     */
    private static User mUser = null;
    private static User.UserItem user = null;

    private static DisplayImageOptions sDisplayImageLogo;
    private static DisplayImageOptions sDisplayImageOptionsMainVideoOwnerLogo;

    public static User getmUser() {
        return mUser;
    }

    public static void setmUser(User mUser) {
        AppConfig.mUser = mUser;
    }

    /**
     * Returns null when no User is stored; otherwise whatever item the stored User holds.
     */
    public static User.UserItem getUser() {
        return mUser != null ? mUser.getUser() : null;
    }

    /**
     * Only mUser is reset, which is enough for getUser to start returning null.
     */
    public static void userClear() {
        Log.i("退出", "1");
        AppConfig.mUser = null;
        Log.i("退出", "2");
    }
    /**
     * Built on the first call and reused after that. One drawable covers loading, empty URI and
     * failure, and the image is cached in memory and on disk with EXIF orientation applied.
     */
    public static DisplayImageOptions getDisplayImageLogo() {
        if (sDisplayImageLogo == null) {
            sDisplayImageLogo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.jiazai)
                    .showImageForEmptyUri(R.drawable.jiazai)
                    .showImageOnFail(R.drawable.jiazai)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return sDisplayImageLogo;
    }

    /**
     * Same caching and placeholder scheme as getDisplayImageLogo, with another drawable and a
     * CircleBitmapDisplayer so the image is drawn round.
     */
    public static DisplayImageOptions getDisplayImageOptionsMainVideoOwnerLogo() {
        if (sDisplayImageOptionsMainVideoOwnerLogo == null) {
            sDisplayImageOptionsMainVideoOwnerLogo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gerenzhongxin_touxiang)
                    .showImageForEmptyUri(R.drawable.gerenzhongxin_touxiang)
                    .showImageOnFail(R.drawable.gerenzhongxin_touxiang)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return sDisplayImageOptionsMainVideoOwnerLogo;
    }

    /**
     * Appends a file name to the fixed "image/carband/" prefix, so 101 gives
     * "image/carband/aodi.png". The ids handled run from 100 to 127 with one case each.
     */
    public static String getCarBrandLogo(int brandId){
        String bandImg = "image/carband/";
        switch (brandId) {
            case 100://宝马
                bandImg += "baoma.png";
                break;
            case 101:
                bandImg += "aodi.png";
                break;
            case 102:
                bandImg += "leikesasi.png";
                break;
            case 103:
                bandImg += "richan.png";
                break;
            case 104:
                bandImg += "benchi.png";
                break;
            case 105:
                bandImg += "dazhong.png";
                break;
            case 106:
                bandImg += "fengtian.png";
                break;
            case 107:
                bandImg += "fute.png";
                break;
            case 108:
                bandImg += "biaozhi.png";
                break;
            case 109:
                bandImg += "bieke.png";
                break;
            case 110:
                bandImg += "yingfeinidi.png";
                break;
            case 111:
                bandImg += "volvo.png";
                break;
            case 112:
                bandImg += "xuefulan.png";
                break;
            case 113:
                bandImg += "xiandai.png";
                break;
            case 114:
                bandImg += "dongfengxuetielong.png";
                break;
            case 115:
                bandImg += "sikeda.png";
                break;
            case 116:
                bandImg += "mazida.png";
                break;
            case 117:
                bandImg += "luhu.png";
                break;
            case 118:
                bandImg += "kaidilake.png";
                break;
            case 119:
                bandImg += "kelaisile.png";
                break;
            case 120:
                bandImg += "bentian.png";
                break;
            case 121:
                bandImg += "ds.png";
                break;
            case 122:
                bandImg += "falali.png";
                break;
            case 123:
                bandImg += "jiebao.png";
                break;
            case 124:
                bandImg += "qiya.png";
                break;
            case 125:
                bandImg += "ouge.png";
                break;
            case 126:
                bandImg += "rongwei.png";
                break;
            case 127:
                bandImg += "mini.png";
                break;
            // Any id outside 100..127, negatives included, falls back to the same file as 100, so
            // the result is never null.
            default:
                bandImg += "baoma.png";
                break;
        }

        return bandImg;
    }

}
