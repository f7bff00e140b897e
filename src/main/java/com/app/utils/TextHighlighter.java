/*
 * Colours only the first occurrence of a keyword in a string and returns a SpannableString ready
 * for a TextView.
 */
package com.app.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {
	/** 
	 * 高亮某一关键字 
	 * @return 属于SpannableString类型，可以直接setText到TextView中
	 */  
	public static SpannableString highlight(String sourceStr, String keyword, int color) {
    SpannableString spannable = new SpannableString(sourceStr);
    int fromIndex = sourceStr.indexOf(keyword);
    int len = keyword.length();
    int endIndex = fromIndex + len;
    
    // Skips the span when the keyword is absent (index -1) or empty (end equals start).
    if(fromIndex >= 0 && fromIndex < endIndex)
    	spannable.setSpan(new ForegroundColorSpan(color), fromIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
	}
}
