/*
 * Maps a play type to fixed odds, either one value or a {low, high} pair. Type 6 counts the
 * positions that have numbers, and types 7 to 9 classify the first selection as single or
 * multiple. Types 1 to 5 and 10 return constants, and any other type returns {0}. One stateless
 * instance is shared.
 */
package com.ui.play.odds;

import com.a.model.Selection;

import java.util.List;

/**
 * 按玩法返回赔率
 */
public class SimpleOddsCalculator {
    private static SimpleOddsCalculator instance = new SimpleOddsCalculator();

    public static SimpleOddsCalculator getInstance() {
        return instance;
    }

    public Number[] getOdds(int playType, List<Selection> bets) {
        Number[] odds;
        // Types 2 to 5 share the low value 2 and differ only in their upper bound.
        switch (playType) {
            case 1:
                odds = oddsOne();
                break;
            case 2:
                odds = oddsTwo();
                break;
            case 3:
                odds = oddsThree();
                break;
            case 4:
                odds = oddsFour();
                break;
            case 5:
                odds = oddsFive();
                break;
            case 6:
                odds = multiOdds(bets);
                break;
            case 7:
            case 8:
            case 9:
                odds = sizedOdds(bets);
                break;
            case 10:
                odds = oddsTen();
                break;
            default:
                odds = new Number[]{0};
        }
        return odds;
    }

    private Number[] oddsOne() {
        return new Number[]{10};
    }

    private Number[] oddsTwo() {
        return new Number[]{2, 55};
    }

    private Number[] oddsThree() {
        return new Number[]{2, 160};
    }

    private Number[] oddsFour() {
        return new Number[]{2, 350};
    }

    private Number[] oddsFive() {
        return new Number[]{2, 500};
    }

    /**
     * Counts selections that have at least one number. None gives {0}, one position gives {10},
     * and n positions give {10, 10*n}, e.g. 3 gives {10, 30}.
     */
    private Number[] multiOdds(List<Selection> bets) {
        int positions = 0;
        for (Selection bet : bets) {
            if (bet.numbers != null && !bet.numbers.isEmpty()) {
                positions++;
            }
        }
        if (positions == 0) {
            return new Number[]{0};
        }
        return positions == 1 ? new Number[]{10} : new Number[]{10, 10 * positions};
    }

    private Number[] sizedOdds(List<Selection> bets) {
        // size single/multiple check
        int betType = this.classifyBet(bets.get(0));
        // Kind 1, meaning one number or a complementary pair, gives a flat 3.6.
        if (betType == 1) {
            // 单式
            return new Number[]{3.6};
        } else if (betType == 2) {
            // 复式
            if (bets.get(0).numbers.size() == 2 || bets.get(0).numbers.size() == 3) {
                return new Number[]{3.6, 7.2};
            } else {
                return new Number[]{7.2};
            }
        }
        // Reached only when the first selection has no numbers.
        return new Number[]{0};
    }

    private Number[] oddsTen() {
        return new Number[]{3.6};
    }

    // 分析bet类别
    private int classifyBet(Selection bet) {
        // Uses the same rules as DoubleOddsCalculator.classifyBet: 0 for no numbers, 1 for one
        // number or a complementary pair, 2 otherwise.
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
