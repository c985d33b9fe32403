package com.dalribex.bjyx.model;

public class BalanceDetail {
}
