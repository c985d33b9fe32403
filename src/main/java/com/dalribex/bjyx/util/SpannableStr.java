/*
 * Marks up brace-wrapped segments of a string. Each variant copies the string into a
 * SpannableStringBuilder, finds brace positions with getPosArray2, overwrites the braces in place
 * and attaches a size or color span over the enclosed text. Each brace is replaced by exactly one
 * character, so the length never changes and indices found in the source string stay valid for
 * later pairs. The k-th opening brace is paired with the k-th closing brace, so the markup is
 * expected to be flat, balanced pairs.
 */
package com.dalribex.bjyx.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStr {
	

	public static SpannableStringBuilder fromStr2(String str) throws Exception{ 

		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
		ArrayList<Integer> starts = getPosArray2(str,"\\{");
		ArrayList<Integer> ends = getPosArray2(str,"\\}");

		// If there are more '{' than '}', ends.get(k) throws IndexOutOfBoundsException out of the
		// method; extra '}' are left untouched.
		for(int k=0;k<starts.size();k++){
			// Overwrites the '{' with a space instead of deleting it, so offsets do not shift. For
			// "a{bc}d", starts is [2] and ends is [4]; the text becomes "a bc d" and the span
			// covers 2..4, which is "bc".
			spannableStr.replace(starts.get(k)-1,starts.get(k)," ");
			spannableStr.replace(ends.get(k),ends.get(k)+1," ");

			// The single-argument AbsoluteSizeSpan constructor takes the size in pixels, not dip.
			spannableStr.setSpan(new AbsoluteSizeSpan(55),starts.get(k),ends.get(k), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStr;
	}
	public static SpannableStringBuilder colorStr2(String str) throws Exception{

		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
		ArrayList<Integer> starts = getPosArray2(str,"\\{");
		ArrayList<Integer> ends = getPosArray2(str,"\\}");

		for(int k=0;k<starts.size();k++){
			spannableStr.replace(starts.get(k)-1,starts.get(k)," ");
			spannableStr.replace(ends.get(k),ends.get(k)+1," ");

			spannableStr.setSpan(new ForegroundColorSpan( Color.parseColor("#33B5E5")),starts.get(k),ends.get(k), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStr;
	}
	public static SpannableStringBuilder colorStr1(String str) throws Exception{
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
		ArrayList<Integer> starts = getPosArray2(str,"\\{");
		ArrayList<Integer> ends = getPosArray2(str,"\\}");
		for(int k=0;k<starts.size();k++){
			spannableStr.replace(starts.get(k)-1,starts.get(k)," ");
			spannableStr.replace(ends.get(k),ends.get(k)+1," ");
			spannableStr.setSpan(new ForegroundColorSpan( Color.parseColor("#F08519")),starts.get(k),ends.get(k), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStr;
	}

	public static SpannableStringBuilder colorStr(String str,int color) throws Exception{

		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
		ArrayList<Integer> starts = getPosArray2(str,"\\{");
		ArrayList<Integer> ends = getPosArray2(str,"\\}");

		for(int k=0;k<starts.size();k++){
			spannableStr.replace(starts.get(k)-1,starts.get(k)," ");
			spannableStr.replace(ends.get(k),ends.get(k)+1," ");

			spannableStr.setSpan(new ForegroundColorSpan( color),starts.get(k),ends.get(k), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStr;
	}
	public static SpannableStringBuilder colorStr1(String str,int color) throws Exception{
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
		ArrayList<Integer> starts = getPosArray2(str,"\\{");
		ArrayList<Integer> ends = getPosArray2(str,"\\}");
		for(int k=0;k<starts.size();k++){
			spannableStr.replace(starts.get(k)-1,starts.get(k)," ");
			spannableStr.replace(ends.get(k),ends.get(k)+1," ");
			spannableStr.setSpan(new ForegroundColorSpan( color),starts.get(k),ends.get(k), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStr;
	}

	public static SpannableStringBuilder colorAdaptableStr(String str,int color) throws Exception{
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
		ArrayList<Integer> starts = getPosArray2(str,"\\{");
		ArrayList<Integer> ends = getPosArray2(str,"\\}");
		for(int k=0;k<starts.size();k++){
			// Braces become parentheses, and the span starts one earlier and ends one later so the
			// parentheses are colored too: "a{bc}d" becomes "a(bc)d" with the span over 1..5.
			spannableStr.replace(starts.get(k)-1,starts.get(k),"(");
			spannableStr.replace(ends.get(k),ends.get(k)+1,")");
			spannableStr.setSpan(new ForegroundColorSpan( color),starts.get(k)-1,ends.get(k)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStr;
	}
	/**
	 * 不依赖{}，按指定区间着红色
	 */
	public static SpannableStringBuilder colorAdaptableStr(int start,int  end,String str,int color) throws Exception{
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
			// The inclusive-inclusive flag makes text inserted later at either edge of the range
			// take the color as well.
			spannableStr.setSpan(new ForegroundColorSpan( Color.RED),start,end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableStr;
	}

	/**
	 * For "\\{" returns the index just after each opening brace (m.end()), and for "\\}" the index
	 * of each closing brace (m.start()); any other regex still runs the search but yields an empty
	 * list.
	 */
	public static ArrayList<Integer> getPosArray2(String str,String regex){
        Pattern p = Pattern.compile(regex); 
        Matcher m = p.matcher(str);
    	ArrayList<Integer> starts =  new ArrayList<Integer>();

        while(m.find()){ 
        	if(regex.equals("\\{"))
        		starts.add(m.end()); 	
        	else if(regex.equals("\\}"))
        		starts.add(m.start()); 

        }
        return starts;
  }
}
