/*
 * A return location holding an id, a name, juli, an address, coordinates and a ReturnCarFee. The
 * coordinates are kept as strings, so callers must parse gis_lat and gis_lng before using them as
 * numbers. The fee stays null until setReturnCarFee is called.
 */
package com.dalribex.bjyx.model;

public class ReturnCarAddress {
	private String id;
	private String name;
	private String juli;
	private String address;
	private String gis_lng;
	private String gis_lat;
	private ReturnCarFee returnCarFee;
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setGis_lng(String gis_lng) {
		this.gis_lng = gis_lng;
	}
	public void setGis_lat(String gis_lat) {
		this.gis_lat = gis_lat;
	}
	public void setReturnCarFee(ReturnCarFee returnCarFee) {
		this.returnCarFee = returnCarFee;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getJuli() {
		return juli;
	}
	public ReturnCarFee getReturnCarFee() {
		return returnCarFee;
	}
	public String getGis_lat() {
		return gis_lat;
	}
	public String getGis_lng() {
		return gis_lng;
	}
	public String getAddress() {
		return address;
	}
	
}
