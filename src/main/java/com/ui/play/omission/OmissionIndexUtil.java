package com.ui.play.omission;

public class OmissionIndexUtil {
    /**
     * i must already be in range. Only a null or empty outer array, a null group and j's upper
     * bound are checked.
     */
    public static boolean isValidIndex(int[][][] omissions, int i, int j){
        if(omissions == null || omissions.length == 0) {
            return false;
        }
        int[][] group = omissions[i];
        if(group == null || j >= group.length) return false;
        return true;
    }
}
