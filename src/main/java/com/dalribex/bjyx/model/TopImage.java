package com.dalribex.bjyx.model;

public class TopImage {
    public interface RefreshListData {
    }
}
