package com.dalribex.bjyx.model;

public class ChuZu_Date {
}
