/*
 * Brand list response: info text, a status int and Brand entries whose name, id, car type and logo
 * are all Strings.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class AllBrandsRoot
{
	public String 										info;
	public int									status;
	public List<Brand>									data;

	public static class Brand {
		/**
		 * 品牌名称
		 */
		public String	name;
		/**
		 * 品牌id
		 */
		public String id;
		public String car_type;
		/**
		 * 车标识
		 */
		public String car_logo;
	}
}
