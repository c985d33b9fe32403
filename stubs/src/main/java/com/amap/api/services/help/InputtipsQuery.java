package com.amap.api.services.help;

/**
 * Stand-in for AMap's InputtipsQuery (search SDK): the words typed so far and the city to look in.
 */
public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
