/*
 * Mutable bean for one ascent record, holding where it was climbed, its grade, rating, style,
 * dates and flags. Values are stored as given, with no validation. The one derived value is
 * getTotalScore, which hides the stored score unless objClass and excludeFromRanks mark the record
 * as a rankable user ascent. Callers must therefore set objClass and excludeFromRanks before the
 * score reads as anything but zero.
 */
package com.meltedor.data.beans.eighta;

import java.util.Date;

public class Ascent {

	private Date recDate;

	private String cragSector;

	public String getCragSector() {
		return cragSector;
	}

	public void setCragSector(final String cragSector) {
		this.cragSector = cragSector;
	}

	private boolean firstAscent;

	public boolean isFirstAscent() {
		return firstAscent;
	}

	public void setFirstAscent(final boolean firstAscent) {
		this.firstAscent = firstAscent;
	}

	private boolean repeat;

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(final boolean repeat) {
		this.repeat = repeat;
	}

	private Date projectAscentDate;

	public Date getProjectAscentDate() {
		return projectAscentDate;
	}

	public void setProjectAscentDate(final Date projectAscentDate) {
		this.projectAscentDate = projectAscentDate;
	}

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	/**
	 * Any int is accepted; no range is enforced here.
	 */
	private int rating;

	public int getRating() {
		return rating;
	}

	public void setRating(final int rating) {
		this.rating = rating;
	}

	private String gradeName;

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(final String gradeName) {
		this.gradeName = gradeName;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	private String countryCode;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(final String countryCode) {
		this.countryCode = countryCode;
	}

	private String crag;

	public String getCrag() {
		return crag;
	}

	public void setCrag(final String crag) {
		this.crag = crag;
	}

	/**
	 * Kept as a raw int code; nothing in this bean interprets it.
	 */
	private int style;

	public int getStyle() {
		return style;
	}

	public void setStyle(final int style) {
		this.style = style;
	}

	/**
	 * Holds the raw score; read it through getTotalScore, which may report 0 even when this field
	 * is non-zero.
	 */
	private int totalScore;

	public int getTotalScore() {
		// The literal sits on the left, so a null objClass gives false rather than an exception.
		// For example, objClass null with totalScore 50 returns 0, and "CLS_UserAscent" with
		// excludeFromRanks 1 also returns 0.
		if (!"CLS_UserAscent".equals(objClass) || excludeFromRanks != 0) {
			return 0;
		}
		return totalScore;
	}

	public void setTotalScore(final int totalScore) {
		this.totalScore = totalScore;
	}

	public Date getRecDate() {
		return recDate;
	}

	public void setRecDate(final Date recDate) {
		this.recDate = recDate;
	}

	private String ascentNote;

	public String getAscentNote() {
		return ascentNote;
	}

	public void setAscentNote(final String ascentNote) {
		this.ascentNote = ascentNote;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Compared exactly, case included, by getTotalScore.
	 */
	private String objClass;

	public String getObjClass() {
		return objClass;
	}

	public void setObjClass(final String objClass) {
		this.objClass = objClass;
	}

	/**
	 * Any non-zero value, negative included, makes getTotalScore return 0.
	 */
	private int excludeFromRanks;

	public int getExcludeFromRanks() {
		return excludeFromRanks;
	}

	public void setExcludeFromRanks(final int excludeFromRanks) {
		this.excludeFromRanks = excludeFromRanks;
	}

}
