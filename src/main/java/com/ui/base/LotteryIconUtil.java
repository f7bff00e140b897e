/*
 * Maps a numeric lottery id to the drawable shown as its icon, using a fixed switch over ids 1
 * through 12.
 */
package com.ui.base;

import com.ui.R;

public class LotteryIconUtil {

    /**
     * Each id from 1 to 12 has its own drawable; for example, 4 returns
     * R.drawable.shopui_ic_11_xuan_5 and 12 returns R.drawable.shopui_ic_pk10_beijing.
     */
    public static int getLotteryIcon(int lotteryId) {

        int lotteryIconId;

        switch (lotteryId) {
            case 1:
                lotteryIconId = R.drawable.shopui_ic_shishi_cai;
                break;
            case 2:
                lotteryIconId = R.drawable.shopui_ic_henei_1fen_cai;
                break;
            case 3:
                lotteryIconId = R.drawable.shopui_ic_kuai_3;
                break;
            case 4:
                lotteryIconId = R.drawable.shopui_ic_11_xuan_5;
                break;
            case 5:
                lotteryIconId = R.drawable.shopui_ic_5fencai;
                break;
            case 6:
                lotteryIconId = R.drawable.shopui_ic_ssc_tianjin;
                break;
            case 7:
                lotteryIconId = R.drawable.shopui_ic_ssc_xinjiang;
                break;
            case 8:
                lotteryIconId = R.drawable.shopui_ic_11x5_jiangxi;
                break;
            case 9:
                lotteryIconId = R.drawable.shopui_ic_11x5_guangdong;
                break;
            case 10:
                lotteryIconId = R.drawable.shopui_ic_11x5_shanghai;
                break;
            case 11:
                lotteryIconId = R.drawable.shopui_ic_kuai3_guangxi;
                break;
            case 12:
                lotteryIconId = R.drawable.shopui_ic_pk10_beijing;
                break;
            // Any other id, including 0, negatives and 13 or more, yields 0. Android never assigns
            // 0 as a resource id, so callers can test for 0 to mean no icon.
            default:
                lotteryIconId = 0;
        }

        return lotteryIconId;
    }
}
