package com.dalribex.bjyx.model;

public class VerifyScores1 {
}
