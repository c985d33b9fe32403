/*
 * Serializable bean for an owner's test-drive invitation: the request with its package limits and
 * overtime unit prices, the car, the renter profile, a Time block, a link, remarks and a status.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * 车主试驾详情：试驾邀请
 * 
 */
public class OwnerDrivetestDetail implements Serializable {
	public Drive_test drive_test;
	public Car car;
	public Renter renter;
	public Time time;
	public String link_newuser_url;
	public String info;
	public String[] remark;
	public int status;

	/**
	 * Like the other nested types here, this is an inner non-static class that needs an enclosing
	 * instance to be created.
	 */
	public class Drive_test implements Serializable {
		public String request_id;
		public String address;
		public String to_address;
		public String begin_time;
		public String package_miles;
		public String package_minutes;
		public String package_price;
		public String out_time_unit_price;
		public String out_mile_unit_price;
	}

	public class Car  implements Serializable{
		public String brand;
		public String plate_no;
	}

	public class Renter   implements Serializable{
		public String age;
		public String avater;
		public String drive_age;
		public String drive_test_count;
		public String id;
		public String level;
		public String mobile;
		public String name;
		public String sex;
	}

	/**
	 * out_format is a double, while current and out are ints.
	 */
	public class Time   implements Serializable{
		public double out_format;
		public int current;
		public int out;
	}
}
