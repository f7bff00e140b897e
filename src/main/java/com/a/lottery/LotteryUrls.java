/*
 * Builds the rule and tendency page URLs for a lottery type from two id-to-path tables that are
 * filled once in the static block. The ids 1 to 12 are the same ones LotteryTypes uses.
 */
package com.a.lottery;

import android.util.SparseArray;
import com.a.http.BaseHttpTask;

public class LotteryUrls {
    private static SparseArray<String> tendencyPaths = new SparseArray<>();

    private static SparseArray<String> rulePaths = new SparseArray<>();

    static {
        tendencyPaths.put(1, "ssc/cq");
        tendencyPaths.put(2, "ssc/hlyf");
        tendencyPaths.put(3, "k3/js");
        tendencyPaths.put(4, "eleven5/sd");
        tendencyPaths.put(5, "ssc/hlwf");
        tendencyPaths.put(6, "ssc/tj");
        tendencyPaths.put(7, "ssc/xj");
        tendencyPaths.put(8, "eleven5/jx");
        tendencyPaths.put(9, "eleven5/gd");
        tendencyPaths.put(10, "eleven5/sh");
        tendencyPaths.put(11, "k3/gx");
        tendencyPaths.put(12, "bjpk10");


        rulePaths.put(1, "ssc_rule/cq");
        rulePaths.put(2, "ssc_rule/hnyf");
        rulePaths.put(3, "k3_rule/js");
        rulePaths.put(4, "eleven5_rule/sd");
        rulePaths.put(5, "ssc_rule/hnwf");
        rulePaths.put(6, "ssc_rule/tj");
        rulePaths.put(7, "ssc_rule/xj");
        rulePaths.put(8, "eleven5_rule/jx");
        rulePaths.put(9, "eleven5_rule/gd");
        rulePaths.put(10, "eleven5_rule/sh");
        rulePaths.put(11, "k3_rule/gx");
        rulePaths.put(12, "bjpk10_rule");
    }

    public static String ruleUrl(int lotteryType) {
        // SERVER is read at call time, so a value assigned after class load is used. An id with no
        // entry gets null from the table, which formats as "/rule/null"; for 12 the result is
        // SERVER + "/rule/bjpk10_rule".
        return String.format(BaseHttpTask.SERVER + "/rule/%s", rulePaths.get(lotteryType));
    }

    public static String tendencyUrl(int lotteryType) {
        // Same as ruleUrl but over the tendency table; for 3 the result is SERVER +
        // "/tendency/k3/js".
        return String.format(BaseHttpTask.SERVER + "/tendency/%s", tendencyPaths.get(lotteryType));
    }
}
