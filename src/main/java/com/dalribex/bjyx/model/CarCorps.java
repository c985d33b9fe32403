/*
 * Plain bean for one company record with the same fields as BicycleCorps: an int id and nine
 * Strings for name, address, logos, alias, cost and introduction URLs, and car type. Setters store
 * values as given and getters return them, with no checks.
 */
package com.dalribex.bjyx.model;

/** 
* 功    能：关于车企的一些功能
*/
public class CarCorps {

    /**
     * id is a primitive int, so it is 0 until setId is called, while the String fields start as
     * null.
     */
    private int id;
    private String name;
    private String address;
    private String corpLogo;
    private String aliasName;
    private String groupLogo;
    private String carLogo;
    private String costURL;
    private String corpIntroduceURL;
    private String corpCarType;

    public void setId(int id) {this.id = id; }
    public int getId() {return id;}

    public void setName(String name) {this.name = name; }
    public String getName() {return name;}

    public void setAddress(String address) {this.address = address; }
    public String getAddress() {return address;}

    public void setCorpLogo(String corpLogo) {this.corpLogo = corpLogo; }
    public String getCorpLogo() {return corpLogo;}

    public void setAliasName(String aliasName) {this.aliasName = aliasName; }
    public String getAliasName() {return aliasName;}

    public void setGroupLogo(String groupLogo) {this.groupLogo = groupLogo; }
    public String getGroupLogo() {return groupLogo;}

    public void setCarLogo(String carLogo) {this.carLogo = carLogo; }
    public String getCarLogo() {return carLogo;}

    public void setCostURL(String costURL) {this.costURL = costURL; }
    public String getCostURL() {return costURL;}

    public void setCorpIntroduceURL(String corpIntroduceURL) {this.corpIntroduceURL = corpIntroduceURL;  }
    public String getCorpIntroduceURL() {return corpIntroduceURL;}

    public void setCorpCarType(String corpCarType) {this.corpCarType = corpCarType;  }
    public String getCorpCarType() {return corpCarType;}
}
