/*
 * Holds the fields of a single crag as mutable properties with paired getters and setters and no
 * checks, so any value is kept as given, including null strings and negative integers.
 */
package com.meltedor.view;

public class AZCrag {

	/**
	 * Stays 0 until setCragId is called, because the class itself never assigns an id.
	 */
	private int cragId;
	private String areaName;
	private String cragName;
	private String cragShortInfo;
	private String walkinInfo;
	/**
	 * The three int fields have no unit or range check here and are 0 until set.
	 */
	private int walkAngle;
	private int climbingAngle;
	private int orientation;
	private String orientationInfo;
	
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public int getCragId() {
		return cragId;
	}
	public void setCragId(int cragId) {
		this.cragId = cragId;
	}
	public String getCragShortInfo() {
		return cragShortInfo;
	}
	public void setCragShortInfo(String cragShortInfo) {
		this.cragShortInfo = cragShortInfo;
	}
	public int getClimbingAngle() {
		return climbingAngle;
	}
	public void setClimbingAngle(int climbingAngle) {
		this.climbingAngle = climbingAngle;
	}
	public int getWalkAngle() {
		return walkAngle;
	}
	public void setWalkAngle(int walkAngle) {
		this.walkAngle = walkAngle;
	}
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public String getWalkinInfo() {
		return walkinInfo;
	}
	public void setWalkinInfo(String walkinInfo) {
		this.walkinInfo = walkinInfo;
	}
	public String getOrientationInfo() {
		return orientationInfo;
	}
	public void setOrientationInfo(String orientationInfo) {
		this.orientationInfo = orientationInfo;
	}
	public String getCragName() {
		return cragName;
	}
	public void setCragName(String cragName) {
		this.cragName = cragName;
	}

	/**
	 * The crag's name, which the A-Z list shows and its filter matches.
	 */
	@Override
	public String toString() {
		// Is null when setCragName was never called.
		return cragName;
	}
	
}
