package com.dalribex.bjyx.model;

public class FeedBackRecord {
}
