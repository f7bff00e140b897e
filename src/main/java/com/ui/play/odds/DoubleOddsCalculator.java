/*
 * Returns odds for a play type as a Number array holding one value or a {low, high} pair. Type 10
 * is derived from the kind and size of the first two selections. Type 12 depends on how many
 * selections have numbers. Every other type comes from a fixed static table, which gives 0 for
 * types not listed. One shared instance serves all calls and keeps no per-call state.
 */
package com.ui.play.odds;

import android.util.SparseArray;

import com.a.model.Selection;

import java.util.List;

/**
 * 二级赔率算法
 */
public class DoubleOddsCalculator {
    private static DoubleOddsCalculator instance = new DoubleOddsCalculator();
    /**
     * Keyed by play type and filled once by the static block below.
     */
    private static SparseArray<Integer> oddsByType;

    static {
        oddsByType = new SparseArray<>();
        oddsByType.put(1, 10);
        oddsByType.put(2, 100);
        oddsByType.put(3, 1000);
        oddsByType.put(4, 100000);
        oddsByType.put(5, 50);
        oddsByType.put(8, 160);
        oddsByType.put(11, 100);
        oddsByType.put(6, 320);
        oddsByType.put(7, 320);
        oddsByType.put(9, 20440);
    }

    public static DoubleOddsCalculator getInstance() {
        return instance;
    }

    public Number[] getOdds(int playType, List<Selection> bets) {
        if (playType == 10) {
            return pairOdds(bets);
        }
        if (playType == 12) {
            return multiOdds(bets);
        }
        // get with default 0 returns 0 for any type missing from the table.
        return new Number[]{DoubleOddsCalculator.oddsByType.get(playType, 0)};
    }

    private Number[] multiOdds(List<Selection> selections) {
        int numSize = 0;
        for (Selection bet : selections) {
            if (bet.numbers != null && !bet.numbers.isEmpty()) {
                numSize += 1;
            }
        }
        // Each selection with numbers adds 10 to the upper bound; e.g. three such selections give
        // {10, 30}, and exactly one gives {10}.
        return numSize == 1 ? new Number[]{10} : new Number[]{10, 10 * numSize};
    }

    // 按前两组选注的类别和数量组合赔率
    private Number[] pairOdds(List<Selection> bets) {
        // Requires at least two selections whose numbers lists are not null.
        int firstSize = bets.get(0).numbers.size();
        int secondSize = bets.get(1).numbers.size();
        int firstType = this.classifyBet(bets.get(0));
        int secondType = this.classifyBet(bets.get(1));
        // An empty selection on either side has kind 0, which gives {0}.
        if (firstType > 0 && secondType > 0) {
            if (firstType != secondType) {
                // Different kinds here are always 1 and 2, so the upper bound is 1*2*4 = 8; e.g.
                // sizes 2 and 4 total 6 and give {8}, while sizes 1 and 3 give {4, 8}.
                if (firstSize + secondSize == 6) {
                    return new Number[]{8};
                }
                return new Number[]{4, firstType * secondType * 4};
            } else if (firstType == 2 && secondType == 2) {
                if (firstSize + secondSize == 8) {
                    return new Number[]{16};
                } else if (firstSize + secondSize == 7) {
                    return new Number[]{8, firstType * secondType * 4};
                } else if (firstSize + secondSize == 6) {
                    if (firstSize == secondSize) {
                        return new Number[]{4, 16};
                    } else {
                        return new Number[]{8, 16};
                    }
                } else if (firstSize + secondSize == 5 || firstSize + secondSize == 4) {
                    return new Number[]{4, 16};
                }
            } else {
                // Both single gives a flat {4}.
                return new Number[]{4};
            }
        } else {
            return new Number[]{0};
        }
        return new Number[]{0};
    }

    // 分析bet类别
    private int classifyBet(Selection bet) {
        // Returns 0 for null or empty numbers. It returns 1 for one number or a complementary pair
        // (大 with 小, 单 with 双, in either order) and 2 otherwise; e.g. ["大", "单"] gives 2.
        int betType = 0;
        List<String> numbers = bet.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            // 玩法选注1X形式为单式
            if (numbers.size() == 1) {
                betType = 1;
            } else if (numbers.size() == 2) {
                // 玩法选注2X形式为单式或复式
                String a = numbers.get(0);
                String b = numbers.get(1);
                if ((a.equals("大") && b.equals("小"))
                        || (a.equals("单") && b.equals("双"))
                        || (b.equals("大") && a.equals("小"))
                        || (b.equals("单") && a.equals("双"))) {
                    betType = 1;
                } else {
                    betType = 2;
                }
            } else {
                // 玩法选注3X以上形式为复式
                betType = 2;
            }
        }
        return betType;
    }
}
