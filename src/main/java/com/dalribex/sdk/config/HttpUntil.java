/*
 * Process-wide static store for an id, paging counters, key, order, position and several
 * a-prefixed text fields. Any caller reads and writes these values through getters and setters.
 * Several fields are also public, so they can be changed directly as well. page, count, statues
 * and shrinkage start at 1 and jump starts at 0; the rest start null. It also offers a
 * null-or-blank string check.
 */
package com.dalribex.sdk.config;

public class HttpUntil {
	private static String id;
	private static int page = 1;
	private static int count = 1;
	/**
	 * Because these fields are public as well as having accessors, direct writes and setter calls
	 * change the same static value.
	 */
	public static String car_item_id;
	public static String key;
	public static String order;
	public static int jump = 0;
	public static String position;
	private static String aaccountname=null;
	private static String anickname=null;
	private static String aintroduction=null;
	private static String aaddress=null;
	private static String acompany=null;
	private static String aschool=null;
	private static int statues = 1;
	public static int shrinkage  = 1;
	static String tag = null;

	
	/**
	 * id has no public field, so these accessors are the only way to reach it.
	 */
	public static String getId() {  
		
		return id;
	}
	public static void setId(String id) {
		HttpUntil.id = id;
	}
	public static int getPage() {
		return page;
	}
	public static void setPage(int page) {
		HttpUntil.page = page;
	}
	public static int getCount() {
		return count;
	}
	public static void setCount(int count) {
		HttpUntil.count = count;
	}
	public static String getCar_item_id() {
		return car_item_id;
	}
	public static void setCar_item_id(String car_item_id) {
		HttpUntil.car_item_id = car_item_id;
	}
	public static String getKey() {
		return key;
	}
	public static void setKey(String key) {
		HttpUntil.key = key;
	}
	public static String getOrder() {
		return order;
	}
	public static void setOrder(String order) {
		HttpUntil.order = order;
	}
	public static int getJump() {
		return jump;
	}
	public static void setJump(int jump) {
		HttpUntil.jump = jump;
	}
	public static String getAaccountname() {
		return aaccountname;
	}
	public static void setAaccountname(String aaccountname) {
		HttpUntil.aaccountname = aaccountname;
	}
	public static String getAnickname() {
		return anickname;
	}
	public static void setAnickname(String anickname) {
		HttpUntil.anickname = anickname;
	}
	public static String getAintroduction() {
		return aintroduction;
	}
	public static void setAintroduction(String aintroduction) {
		HttpUntil.aintroduction = aintroduction;
	}
	public static String getAaddress() {
		return aaddress;
	}
	public static void setAaddress(String aaddress) {
		HttpUntil.aaddress = aaddress;
	}
	public static String getAcompany() {
		return acompany;
	}
	public static void setAcompany(String acompany) {
		HttpUntil.acompany = acompany;
	}
	public static String getAschool() {
		return aschool;
	}
	public static void setAschool(String aschool) {
		HttpUntil.aschool = aschool;
	}
	
	
	public static int getStatues() {
		return statues;
	}
	public static void setStatues(int statues) {
		HttpUntil.statues = statues;
	}
	public static int getShrinkage() {
		return shrinkage;
	}
	public static void setShrinkage(int shrinkage) {
		HttpUntil.shrinkage = shrinkage;
	}
	/**
	 * 判断某个字符是否为空
	 * @param str 传入要判断的字符
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Treats null, the literal text "null" and whitespace-only text as empty, so "  " and
		// "null" give true and "a" gives false. The null test comes first, so equals is never
		// called on null.
		boolean re = false;
		if (str == null || str.equals("null") || str.trim().length() == 0) {
			re = true;
		} else {
			re = false;
		}
		return re;
	}
	public static void show(String body){
	}
	
	
}
