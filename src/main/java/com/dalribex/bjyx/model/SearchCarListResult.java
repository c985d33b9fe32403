package com.dalribex.bjyx.model;

import java.util.List;

public class SearchCarListResult {
    private List<SearchCarResult> list;
    private Integer nextPage;
    private Attach attach;

    public List<SearchCarResult> getList() {
        return list;
    }

    public void setList(List<SearchCarResult> list) {
        this.list = list;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    public static class Attach {
        private int index;
        private String nonOpenCityTitle;
        private String nonOpenCityDesc;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getNonOpenCityTitle() {
            return nonOpenCityTitle;
        }

        public void setNonOpenCityTitle(String nonOpenCityTitle) {
            this.nonOpenCityTitle = nonOpenCityTitle;
        }

        public String getNonOpenCityDesc() {
            return nonOpenCityDesc;
        }

        public void setNonOpenCityDesc(String nonOpenCityDesc) {
            this.nonOpenCityDesc = nonOpenCityDesc;
        }
    }
}
