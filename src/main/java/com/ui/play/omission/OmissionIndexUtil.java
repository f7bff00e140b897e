package com.ui.play.omission;

public class OmissionIndexUtil {
    /**
     * i must not be negative. A null outer array, i past its end, a null group and j's upper bound
     * are checked.
     */
    public static boolean isValidIndex(int[][][] omissions, int i, int j){
        if(omissions == null || i >= omissions.length) {
            return false;
        }
        int[][] group = omissions[i];
        if(group == null || j >= group.length) return false;
        return true;
    }
}
