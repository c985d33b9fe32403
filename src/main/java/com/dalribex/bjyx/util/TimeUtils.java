/*
 * Formats durations given in seconds as clock strings or as Chinese day and hour text, or rounds
 * them up to whole minutes.
 */
package com.dalribex.bjyx.util;

public class TimeUtils {

	/**
	 * 秒数转换为 分:秒 或 时:分:秒 格式
	 */
	public static String secToTime(int second)
	{
		String timeStr = null;  
		int hour = 0;  
		int minute = 0;  
		int second2 = 0;  
		// Zero and negative inputs both give "00:00".
		if (second <= 0)  
			return "00:00"; 
		else
		{  
			minute = second / 60;  
			// Under an hour the result is mm:ss, e.g. 75 gives minute 1 and second2 15, so
			// "01:15".
			if (minute < 60)  
			{  
				second2 = second % 60;  
				timeStr = unitFormat(minute) + ":" + unitFormat(second2);  
			}
			else
			{  
				hour = minute / 60;  
				// From 100 hours (360000 seconds) on, the result is capped; otherwise 3725 gives
				// hour 1, minute 2, second2 5, so "01:02:05".
				if (hour > 99)  
					return "99:59:59"; 
				minute = minute % 60;  
				second2 = second - hour * 3600 - minute * 60;  
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second2);  
			}  
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 with a leading zero; negatives and values of 10 or more are printed unchanged.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
	/**
	 * Treats its argument as seconds. Days and hours get their Chinese suffixes, and the hour part
	 * appears whenever days do. The minute count is rounded up and appended without a unit.
	 */
	public static String splitMilliSeconds(int milli_second){
		int allseconds = milli_second;

		if (("" + milli_second).length()==0){
			return "";
		}

		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;

		allseconds = allseconds*1000/1000;

		int secondsOfADay = 24*3600;
		int secondsOfAnHour = 3600;
		int secondsOfAMinute = 60;
		day = allseconds/secondsOfADay;
		hour = allseconds%secondsOfADay/secondsOfAnHour;
		double temp = allseconds%secondsOfADay%secondsOfAnHour;
		double c = temp/secondsOfAMinute;

		System.out.println("c===>" + c);
		System.out.println("c===>Math.ceil(c)" + Math.ceil(c));

		// Example: 90061 leaves day 1, hour 1 and temp 61, so c is about 1.02, minute becomes 2
		// and the result is "1天1小时2".
		minute = (int)Math.ceil(c);

		System.out.println("c===>minute" + minute);
		second = allseconds%secondsOfADay%secondsOfAnHour%secondsOfAMinute;

		int[] data = {day,hour,minute,second};
		String mTime = "";
		if (data[0]>0){
			mTime += data[0] +"天";
		}
		if (data[1]>0 || data[0]>0){
			mTime += data[1] +"小时";
		}
		if (data[2]>=0){
			if(data[3]>0 && data[1] == 0 && data[0] ==0){
				mTime += data[2] ;
			}else{
				mTime +=data[2];
			}
		}

		return  mTime;
	}
	public static String spliteSecondsReturnMilli(long millisecond){
		String mTime = "";
		long allseconds = millisecond;

		if (("" + millisecond).length()==0){
			return mTime;
		}

		int minute = 0;

		allseconds = allseconds*1000/1000;

		int secondsOfAMinute = 60;

		// The cast to double keeps the fraction so ceil rounds up: 61 gives "2", 60 gives "1", 0
		// gives "0".
		double c = (double) allseconds/secondsOfAMinute;

		minute = (int)Math.ceil(c);

		mTime = String.valueOf(minute);

		return  mTime;
	}

}
