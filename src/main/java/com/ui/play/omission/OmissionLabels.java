/*
 * Maps a type key "1" to "4" to its short omission label. Any other key gives an empty string, and
 * a null key throws in the switch.
 */
package com.ui.play.omission;

public class OmissionLabels {
    public static String getLabel(String type){
        String label = "";
        switch (type) {
            case "1":
                label = "遗漏";
                break;
            case "2":
                label = "冷热";
                break;
            case "3":
                label = "最大";
                break;
            case "4":
                label = "上次";
                break;
        }
        return label;

    }
}
