package com.dalribex.bjyx.model;

import java.util.List;

public class LevelGroup {
    private List<LevelDetail> data;

    public List<LevelDetail> getData() {
        return data;
    }
}
