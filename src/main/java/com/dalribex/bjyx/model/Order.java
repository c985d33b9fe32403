package com.dalribex.bjyx.model;

public class Order {
    public static class RentInfo {
    }
}
