/*
 * Mutable per-grade tally of ascent counts split by redPoint, flash, onsight and freePoint, plus a
 * total. Each counter starts at zero and setters overwrite it. Nothing here keeps total equal to
 * the sum of the others, so callers must set it themselves.
 */
package com.meltedor.data.beans.eighta;

public class GradeTotals {

	private int redPoint = 0;
	private int flash = 0;
	private int onsight = 0;
	private int freePoint = 0;
	private int total = 0;
	private String grade;

	public int getFreePoint() {
		return freePoint;
	}

	public void setFreePoint(final int freePoint) {
		this.freePoint = freePoint;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(final String grade) {
		this.grade = grade;
	}

	public int getRedPoint() {
		return redPoint;
	}

	public void setRedPoint(final int redPoint) {
		this.redPoint = redPoint;
	}

	public int getFlash() {
		return flash;
	}

	public void setFlash(final int flash) {
		this.flash = flash;
	}

	public int getOnsight() {
		return onsight;
	}

	public void setOnsight(final int onsight) {
		this.onsight = onsight;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

}
