/*
 * Returns odds for number-game play types as Number arrays holding one value or a {low, high}
 * pair. Type 1 looks up each selected sum in a sum table. Type 9 scales with how many numbers are
 * picked. All other types come from a per-type table, which gives 0 for unknown types. Both tables
 * are static and filled once when the class loads.
 */
package com.ui.play.odds;

import android.util.SparseArray;

import com.a.model.Selection;
import com.a.sort.IntegerComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数字游戏
 */
public class NumberOddsCalculator {
    private static NumberOddsCalculator instance = new NumberOddsCalculator();

    private static SparseArray<Integer> oddsByType;
    /**
     * Keyed by the sum as a string, "3" to "18"; the values mirror each other from both ends, e.g.
     * "3" and "18" both map to 240.
     */
    private static Map<String, Integer> oddsBySum;

    static {
        // odds listed by types itself
        oddsByType = new SparseArray<>();
        oddsByType.put(3, 40);
        oddsByType.put(2, 240);
        oddsByType.put(8, 10);
        oddsByType.put(6, 40);
        oddsByType.put(4, 80);
        oddsByType.put(5, 15);
        oddsByType.put(7, 8);

        // odds listed by sum
        oddsBySum = new HashMap<>();
        oddsBySum.put("3", 240);
        oddsBySum.put("4", 80);
        oddsBySum.put("5", 40);
        oddsBySum.put("6", 25);
        oddsBySum.put("7", 16);
        oddsBySum.put("8", 12);
        oddsBySum.put("9", 10);
        oddsBySum.put("10", 9);
        oddsBySum.put("11", 9);
        oddsBySum.put("12", 10);
        oddsBySum.put("13", 12);
        oddsBySum.put("14", 16);
        oddsBySum.put("15", 25);
        oddsBySum.put("16", 40);
        oddsBySum.put("17", 80);
        oddsBySum.put("18", 240);
    }

    public static NumberOddsCalculator getInstance() {
        return instance;
    }

    public Number[] getOdds(int playType, List<Selection> bets) {
        // complex calculations by plays
        if (playType == 1) {
            return sumOdds(bets); // 总和玩法
        }
        if (playType == 9) {
            return sizeOdds(bets); // 数量玩法
        }
        return new Number[]{NumberOddsCalculator.oddsByType.get(playType, 0)};
    }

    // 总和玩法
    public Number[] sumOdds(List<Selection> bets) {
        if (!this.isValidBets(bets)) {
            return new Number[]{0};
        }
        // Only the first selection's numbers take part.
        List<String> numbers = bets.get(0).numbers;
        if (numbers.size() == 1) {
            // Each number string must be a key of oddsBySum; e.g. a single "10" gives {9}.
            return new Number[]{NumberOddsCalculator.oddsBySum.get(numbers.get(0))};
        }

        List<Integer> candidates = new ArrayList<>();
        for (String number : numbers) {
            candidates.add(NumberOddsCalculator.oddsBySum.get(number));
        }
        // After sorting with IntegerComparator, the first and last entries become the pair; e.g.
        // picks "3" and "10" contribute 240 and 9.
        Collections.sort(candidates, new IntegerComparator());
        return new Number[]{candidates.get(0), candidates.get(candidates.size() - 1)};
    }

    // 数量玩法
    public Number[] sizeOdds(List<Selection> bets) {
        if (!this.isValidBets(bets)) {
            return new Number[]{0};
        }
        List<String> numbers = bets.get(0).numbers;
        if (numbers.size() == 1) {
            // 单注赔率
            return new Number[]{3};
        }
        // The upper bound is capped at 3×3; e.g. 2 numbers give {3, 6} and 5 numbers give {3, 9}.
        int maxMultiply = numbers.size() > 3 ? 3 : numbers.size();
        return new Number[]{3, 3 * maxMultiply};
    }

    // 选注验证
    private boolean isValidBets(List<Selection> list) {
        // A null or empty list, or any selection without numbers, makes both complex plays return
        // {0}.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (Selection bet : list) {
            if (bet.numbers == null || bet.numbers.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
