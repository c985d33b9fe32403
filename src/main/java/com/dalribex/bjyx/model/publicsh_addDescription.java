package com.dalribex.bjyx.model;

public class publicsh_addDescription {
}
