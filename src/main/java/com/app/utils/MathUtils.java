/*
 * Counting and random helpers for picking numbers from an inclusive integer range: the combination
 * count C(n,k), k distinct random values, k values that may repeat, and a numeric-string test. The
 * random helpers create a new Random on every call and log each value they draw.
 */
package com.app.utils;

import android.util.Log;

import java.util.Random;

public class MathUtils {
    public static long combinations(int amount, int combination) {
        // Returns 0 for non-positive inputs or when more items are chosen than exist.
        if (amount <= 0 || (combination <= 0) || (amount < combination)) {
            return 0;
        }
        long numerator = 1;
        // Numerator n·(n-1)·…·(n-k+1) over denominator k!; e.g. combinations(5,2) = 20/2 = 10.
        // Both are long products, so large inputs overflow before the division.
        for (int top = amount; top >= (amount - combination + 1); top--) {
            numerator = numerator * top;
        }

        long denominator = 1;
        for (int bottom = combination; bottom >= 1; bottom--) {
            denominator = denominator * bottom;
        }

        return numerator / denominator;
    }

    public static int[] randomDistinct(int amount,int startIndex,int lastIndex) {
        // Returns null unless the range startIndex..lastIndex holds at least amount values, so the
        // distinct draws can always complete.
        if(amount < 1 || startIndex < 0 || lastIndex < 0 || lastIndex < startIndex || lastIndex - startIndex + 1 < amount) {
            return null;
        }

        int[] ball = new int[amount];
        Random random = new Random();
        boolean flag = true;
        // nextInt(size) + startIndex lands in the inclusive range; e.g. for 1..11 it is
        // nextInt(11) + 1.
        ball[0] = random.nextInt(lastIndex - startIndex + 1) + startIndex;
        for (int i = 0; i < ball.length - 1; i++)
        {
            // Redraws until the candidate differs from every earlier pick, filling positions 1 to
            // amount-1 in order.
            do {
                flag = false;
                int temp = random.nextInt(lastIndex - startIndex + 1) + startIndex;
                // 只与已选出的号码比较
                for (int j = 0; j <= i; j++) {
                    if (temp == ball[j]) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    ball[i + 1] = temp;
                    Log.e("MathUtil","ball("+(i+1)+") "+ball[i + 1]);
                }
            } while (flag);
        }
        return ball;
    }

    public static int[] randomWithRepeat(int amount,int startIndex,int lastIndex) {
        if(amount < 1 || startIndex < 0 || lastIndex < 0 || lastIndex < startIndex || lastIndex - startIndex + 1 < amount) {
            return null;
        }

        int[] ball = new int[amount];
        Random random = new Random();
        // Each position is drawn on its own, so the same value can appear more than once.
        for (int i = 0; i < ball.length; i++)
        {
            ball[i] = random.nextInt(lastIndex - startIndex + 1) + startIndex;
            Log.e("MathUtil","ball("+i+") "+ball[i]);
        }
        return ball;
    }

    public static boolean isNumeric(String str){
        try{
            // Accepts anything Double.parseDouble does, including signs, exponents, "NaN" and
            // "Infinity"; null throws and yields false.
            Double.parseDouble(str);
        }catch(Exception e){
            return false;
        }
        return true;
    }

}
