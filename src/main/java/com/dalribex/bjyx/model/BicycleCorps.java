/*
 * Plain bean describing one company: an int id and nine String fields for name, address, logo
 * variants, alias, cost and introduction URLs, and car type. Each field has a setter and a getter
 * that store and return it as given, with no validation.
 */
package com.dalribex.bjyx.model;

/** 
* 功    能：车企类
*/
public class BicycleCorps {

	 private int id;
	    private String name;
	    private String address;
	    private String corpLogo;
	    private String aliasName;
	    private String groupLogo;
	    private String carLogo;
	    /**
	     * costURL and corpIntroduceURL are plain Strings; nothing here checks that they are valid
	     * URLs.
	     */
	    private String costURL;
	    private String corpIntroduceURL;
	    private String corpCarType;

	    /**
	     * Setters accept null and store it, and the matching getters then return null.
	     */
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
