package com.dalribex.bjyx.model;

import java.io.Serializable;

public class SearchCorpResult implements Serializable {
    private int corpId;
    private int corpCarType;
    private String corpName;
    private String aliasName;
    private String corpLogo;

    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public int getCorpCarType() {
        return corpCarType;
    }

    public void setCorpCarType(int corpCarType) {
        this.corpCarType = corpCarType;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getCorpLogo() {
        return corpLogo;
    }

    public void setCorpLogo(String corpLogo) {
        this.corpLogo = corpLogo;
    }
}
