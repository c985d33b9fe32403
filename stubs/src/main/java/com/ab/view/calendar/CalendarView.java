// Stand-in for AndBase's com.ab.view.calendar.CalendarView (library not served): only its item-click listener type is used.
package com.ab.view.calendar;

public class CalendarView {

    /** 日历格子点击，position 为格子序号. */
    public interface AbOnItemClickListener {
        void onClick(int position);
    }
}
