package com.dalribex.bjyx.model;

public class InputCodeCityAndBikesPfRoot {
    private InputCodeCityAndBikesPfData data;

    public InputCodeCityAndBikesPfData getData() {
        return data;
    }

    public void setData(InputCodeCityAndBikesPfData data) {
        this.data = data;
    }
}
