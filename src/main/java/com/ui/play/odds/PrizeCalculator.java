/*
 * Computes the amounts shown for a bet from its play type and how many numbers the first selection
 * holds. compute sends each type from 1 to 13 to one rule, and each rule first checks the input
 * with hasValidBalls, returning {0} when it fails, as compute does for an unknown type. A result
 * holds either one amount or two, a base amount followed by a larger one. Several rules ignore the
 * count and return a constant.
 */
package com.ui.play.odds;

import com.app.utils.MathUtils;
import com.a.model.Selection;

import java.util.List;

public class PrizeCalculator {
	private static PrizeCalculator instance = new PrizeCalculator();

	public static PrizeCalculator getInstance() {
		return instance;
	}

	public Number[] compute(int type, List<Selection> balls) {
		Number[] prizes = null;
		switch (type) {
		case 1:
			prizes = computeSixFactor(balls);
			break;
		case 2:
			prizes = computeNineteenFactor(balls);
			break;
		case 3:
			prizes = computeSeventyEight(balls);
			break;
		case 4:
			prizes = computeFiveForty(balls);
			break;
		case 5:
			prizes = computeNinety(balls);
			break;
		case 6:
			prizes = computeTwentySix(balls);
			break;
		case 7:
			prizes = computeNine(balls);
			break;
		case 8:
			prizes = computeThirteen(balls);
			break;
		case 9:
			prizes = computeOneThirty(balls);
			break;
		case 10:
			prizes = computeSixtyFive(balls);
			break;
		case 11:
			prizes = computeElevenSeventy(balls);
			break;
		case 12:
			prizes = computeOneNinetyFive(balls);
			break;
		case 13:
			prizes = computeBySize(balls);
			break;
		default:
			prizes = new Number[] { 0 };
			break;
		}
		return prizes;
	}

	private Number[] computeBySize(List<Selection> balls){
		if(!hasValidBalls(balls)){
			return new Number[] { 0 };
		}
		// Only the first selection is read, though hasValidBalls checked all of them.
		List<String> bs = balls.get(0).numbers;
		Number[] prizes=null;
		if (bs.size()==1) {  
			prizes = new Number[] {2.72 };
		} else if (bs.size() >= 2) {
			// The multiplier is capped at 5: 3 numbers give {2.72, 8.16} and 7 numbers give {2.72,
			// 13.6}.
			int count = bs.size() < 5 ? bs.size() : 5;
			prizes = new Number[] {2.72, count*2.72 };
		} else {
			// Not reached with valid input, since hasValidBalls rejects an empty number list.
			prizes = new Number[] { 0 };
		}
		return prizes;
	}
	
	private Number[] computeSixFactor(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}

		List<String> bs = balls.get(0).numbers;
		Number[] prizes = null;
		if (bs.size() == 2) {
			prizes = new Number[] { 6 };
		} else if (bs.size() >= 3 && bs.size() <= 8) {
			// For 3 to 8 numbers the count is capped at 5, so 7 numbers give combinations(5, 2) *
			// 6; the combinations result is cast to int before multiplying.
			int count = bs.size() < 5 ? bs.size() : 5;
			prizes = new Number[] { 6,
					(int) MathUtils.combinations(count, 2) * 6 };
		} else if (bs.size() == 9 || bs.size() == 10) {
			// 9 numbers give combinations(3, 2) * 6 and 10 give combinations(4, 2) * 6; 1 number
			// or more than 11 fall through to {0}.
			prizes = new Number[] { (int) MathUtils.combinations(bs.size() - 6,
					2) * 6 };
		} else if (bs.size() == 11) {
			prizes = new Number[] { 60 };
		} else {
			prizes = new Number[] { 0 };
		}
		return prizes;

	}

	private Number[] computeNineteenFactor(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}

		List<String> bs = balls.get(0).numbers;
		Number[] prizes = null;
		if (bs.size() == 3) {
			prizes = new Number[] { 19 };
		} else if (bs.size() >= 4 && bs.size() <= 9) {
			// Same cap at 5 as computeSixFactor, with groups of 3 and a base of 19; 10 and 11
			// numbers use fixed amounts instead.
			int count = bs.size() < 5 ? bs.size() : 5;
			prizes = new Number[] { 19,
					(int) MathUtils.combinations(count, 3) * 19 };
		} else if (bs.size() == 10) {
			prizes = new Number[] { 76, 190 };
		} else if (bs.size() == 11) {
			prizes = new Number[] { 190 };
		} else {
			prizes = new Number[] { 0 };
		}
		return prizes;

	}

	private Number[] computeSeventyEight(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}

		List<String> bs = balls.get(0).numbers;
		Number[] prizes = null;
		if (bs.size() == 4) {
			prizes = new Number[] { 78 };
		} else if (bs.size() >= 5 && bs.size() <= 10) {
			// Any count from 5 to 10 gives the same pair.
			prizes = new Number[] { 78, 390 };
		} else if (bs.size() == 11) {
			prizes = new Number[] { 390 };
		} else {
			prizes = new Number[] { 0 };
		}
		return prizes;

	}

	private Number[] computeFiveForty(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		// Once the input is valid, the count of numbers does not change the amount.
		return new Number[] { 540 };
	}

	private Number[] computeNinety(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		List<String> bs = balls.get(0).numbers;
		Number[] prizes = null;
		if (bs.size() == 6) {
			prizes = new Number[] { 90 };
		} else if (bs.size() >= 7) {
			// No upper bound on the count: 8 numbers give {90, combinations(3, 1) * 90}, and fewer
			// than 6 give {0}.
			prizes = new Number[] { 90,
					(int) MathUtils.combinations(bs.size() - 5, 1) * 90 };
		} else {
			prizes = new Number[] { 0 };
		}
		return prizes;
	}

	private Number[] computeTwentySix(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}

		List<String> bs = balls.get(0).numbers;
		Number[] prizes = null;
		if (bs.size() == 7) {
			prizes = new Number[] { 26 };
		} else if (bs.size() >= 8) {
			// 9 numbers give combinations(4, 2) * 26; fewer than 7 give {0}.
			prizes = new Number[] { 26,
					(int) MathUtils.combinations(bs.size() - 5, 2) * 26 };
		} else {
			prizes = new Number[] { 0 };
		}
		return prizes;
	}

	private Number[] computeNine(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}

		List<String> bs = balls.get(0).numbers;
		Number[] prizes = null;
		if (bs.size() == 8) {
			prizes = new Number[] { 9 };
		} else if (bs.size() >= 9) {
			// 9 numbers give combinations(4, 3) * 9; fewer than 8 give {0}.
			prizes = new Number[] { 9,
					(int) MathUtils.combinations(bs.size() - 5, 3) * 9 };
		} else {
			prizes = new Number[] { 0 };
		}
		return prizes;
	}

	private Number[] computeThirteen(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		return new Number[] { 13 };
	}

	private Number[] computeOneThirty(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		return new Number[] { 130 };
	}

	private Number[] computeSixtyFive(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		return new Number[] { 65 };
	}

	private Number[] computeElevenSeventy(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		return new Number[] { 1170 };
	}

	private Number[] computeOneNinetyFive(List<Selection> balls) {
		if (!hasValidBalls(balls)) {
			return new Number[] { 0 };
		}
		return new Number[] { 195 };
	}

	// every selection must carry at least one number
	private boolean hasValidBalls(List<Selection> balls) {
		// A null or empty list fails before the loop, which lets every rule read balls.get(0) once
		// this check passes.
		if (balls == null || balls.isEmpty()) {
			return false;
		}
		for (Selection selection : balls) {
			if (selection.numbers == null || selection.numbers.isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
