package com.dalribex.bjyx.activity.renterday;

/**
 * 车辆详情返回的日历（calender）中的一天；详情页只保存列表，日历格子由 DateInvaild 显示
 */
public class DetailCalender {
}
