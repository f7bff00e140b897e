/*
 * Maps numeric lottery type ids to display names and to one of four families, and picks a play
 * name from that family's table. Index 0 of each array is an empty placeholder so ids and play ids
 * index the arrays directly: lotteryNames[3] is "江苏快3". Across the four is...Type checks, each id
 * from 1 to 12 belongs to exactly one family.
 */
package com.a.lottery;

public class LotteryTypes {
    public static final String[] lotteryNames = new String[]{
            "",
            "重庆时时彩",
            "河内1分彩",
            "江苏快3",
            "山东11选5",
            "河内五分彩",
            "天津时时彩",
            "新疆时时彩",
            "江西11选5",
            "广东11选5",
            "上海11选5",
            "广西快3",
            "北京PK10"
    };

    public static final String[] sscPlayNames = new String[]{
            "",
            "一星单选",
            "二星单选",
            "三星单选",
            "五星单选",
            "两星组选",
            "组三单选",
            "组三复式",
            "组选六",
            "五星通选",
            "大小单双",
            "二星直选和值",
            "定位胆",
            "四星单选"
    };

    public static final String[] kuai3PlayNames = new String[]{
            "",
            "和值",
            "三同号单选",
            "三同号通选",
            "二同号单选",
            "二同号复选",
            "三不同号",
            "二不同号单选",
            "三连号通选",
            "猜一个号就中奖",
    };
    public static final String[] eleven5PlayNames = new String[]{
            "",
            "任选二",
            "任选三",
            "任选四",
            "任选五",
            "任选六",
            "任选七",
            "任选八",
            "前一",
            "前二直选",
            "前二组选",
            "前三直选",
            "前三组选",
            "任选一"
    };
    public static final String[] pk10PlayNames = new String[]{
            "",
            "猜冠军",
            "猜前二",
            "猜前三",
            "猜前四",
            "猜前五",
            "定位胆",
            "冠军大小单双",
            "亚军大小单双",
            "季军大小单双",
            "龙虎"
    };

    /**
     * Checks the families in order and indexes the matching family's table with playId. A type in
     * no family returns "", while a playId outside the table's range throws
     * ArrayIndexOutOfBoundsException. For type 12 and playId 10 the result is "龙虎".
     */
    public static String playName(int lotteryType, int playId) {
        String playName = "";
        if (isSscType(lotteryType)) {
            playName = sscPlayNames[playId];
        } else if (isKuai3Type(lotteryType)) {
            playName = kuai3PlayNames[playId];
        } else if (isEleven5Type(lotteryType)) {
            playName = eleven5PlayNames[playId];
        } else if (isPk10Type(lotteryType)) {
            playName = pk10PlayNames[playId];
        }
        return playName;
    }

    public static boolean isSscType(int lotteryType) {
        // These ids line up with lotteryNames, for example 2 is "河内1分彩".
        return lotteryType == 1 || lotteryType == 2 || lotteryType == 5 || lotteryType == 6 || lotteryType == 7;
    }

    public static boolean isKuai3Type(int lotteryType) {
        return lotteryType == 3 || lotteryType == 11;
    }

    public static boolean isEleven5Type(int lotteryType) {
        return lotteryType == 4 || lotteryType == 9 || lotteryType == 8 || lotteryType == 10;
    }

    public static boolean isPk10Type(int lottery) {
        return lottery == 12;
    }
}
