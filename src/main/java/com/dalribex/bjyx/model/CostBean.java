/*
 * Describes one line of a cost breakdown: a title and value pair with bold, sign, remark,
 * question-mark and strike-line flags, plus owner rent fee, discount fields and an optional nested
 * price tip. Accessors are plain reads and writes; int and boolean fields default to 0 or false
 * when unset.
 */
package com.dalribex.bjyx.model;

import com.alibaba.fastjson.JSONArray;

public class CostBean {
    private String title;    // 例如：日均租金
    private String value;    // 例如：0.00元/日
    private String blod;    // 加粗标识 1:加粗 0:不加粗
    private String shottitle;
    private String balance_type;// 1 代表是正数，0代表是负数
    private String remark;// 描述内容
    private int flag=0;
    private String renter_rent_fee;//车主日均租金
    private String discount_amount;//优惠金额
   private int is_show_discount;

    public int getIs_show_discount() {
        return is_show_discount;
    }

    public void setIs_show_discount(int is_show_discount) {
        this.is_show_discount = is_show_discount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getRenter_rent_fee() {
        return renter_rent_fee;
    }

    public void setRenter_rent_fee(String renter_rent_fee) {
        this.renter_rent_fee = renter_rent_fee;
    }

    /**
     * input is declared below its accessors; field position does not matter in Java, and its
     * default of 0 means no question mark per its comment.
     */
    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    private int input; // 是否有问号 1:是 0:否
  private boolean isShowLine;

	public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    private int sellte_status;  // 是否卖出  0:未卖出  1:已卖出
	
	public int getSellte_status() {
        return sellte_status;
    }
    public void setSellte_status(int sellte_status) {
        this.sellte_status = sellte_status;
    }

	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	
	
	
	public String getBlod() {
		return blod;
	}
	public void setBlod(String blod) {
		this.blod = blod;
	}
	public String getShottitle() {
		return shottitle;
	}
	public void setShottitle(String shottitle) {
		this.shottitle = shottitle;
	}
	
	public String getBalance_type() {
		return balance_type;
	}
	public void setBalance_type(String balance_type) {
		this.balance_type = balance_type;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * The boolean accessors are named isShowLine and setShowLine, so bean-style tools see a
	 * property called showLine, not isShowLine.
	 */
	public boolean isShowLine() {
		return isShowLine;
	}
	public void setShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}

    /**
     * PriceTip has public fields only; total_sub is a fastjson JSONArray, so its elements are
     * untyped and must be read through JSONArray accessors.
     */
    public static class PriceTip
    {
        public JSONArray total_sub;
        public String total;
        public String total_desc;
        public String info_paid;
    }
    /**
     * price_tip is a public field with no accessor and stays null unless assigned.
     */
    public PriceTip price_tip;
}
