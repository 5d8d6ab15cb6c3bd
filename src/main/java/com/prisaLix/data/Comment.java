/*
 * Holds one review record as plain fields with getters and setters and no other logic. The longer
 * constructor also sets service_score, tasteOrRoom_score and environmentOrLocation_score. The
 * shorter one leaves those three at 0. Both constructors replace the images list with the one
 * passed in, so nothing is copied and a null argument leaves images null.
 */
package com.prisaLix.data;

import java.util.ArrayList;
import java.util.List;

public class Comment {
	/**
	 * Fields are package-private, so other classes in com.prisaLix.data can read them without the
	 * getters.
	 */
	String _id, userId, comment_text, insert_date, nickname, headerImage,
			xx_id;
	/**
	 * A 0 left by the shorter constructor cannot be told apart from a real score of 0.
	 */
	int general_score, price_per_person, service_score, tasteOrRoom_score,
			environmentOrLocation_score;
	/**
	 * Both constructors overwrite this empty list with their images argument.
	 */
	List<String> images = new ArrayList<String>();

	/**
	 * Argument order mixes ints and strings: service_score sits between headerImage and xx_id, and
	 * the two per-category scores come last, so calls are easy to misalign.
	 */
	public Comment(String _id, String userId, int general_score,
			String comment_text, int price_per_person, String insert_date,
			String nickname, String headerImage, int service_score,
			String xx_id, int tasteOrRoom_score, int environmentOrLocation_score, List<String> images) {
		super();
		this._id = _id;
		this.userId = userId;
		this.general_score = general_score;
		this.comment_text = comment_text;
		this.price_per_person = price_per_person;
		this.insert_date = insert_date;
		this.nickname = nickname;
		this.headerImage = headerImage;
		this.service_score = service_score;
		this.xx_id = xx_id;
		this.tasteOrRoom_score = tasteOrRoom_score;
		this.environmentOrLocation_score = environmentOrLocation_score;
		this.images=images;
	}

	/**
	 * Sets the same values as the longer constructor apart from the three per-category scores.
	 */
	public Comment(String _id, String userId, int general_score,
			String comment_text, int price_per_person, String insert_date,
			String nickname, String headerImage,  String xx_id,
			List<String> images) {
		super();
		this._id = _id;
		this.userId = userId;
		this.general_score = general_score;
		this.comment_text = comment_text;
		this.price_per_person = price_per_person;
		this.insert_date = insert_date;
		this.nickname = nickname;
		this.headerImage = headerImage;
		this.xx_id = xx_id;
		this.images = images;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getGeneral_score() {
		return general_score;
	}

	public void setGeneral_score(int general_score) {
		this.general_score = general_score;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

	public int getPrice_per_person() {
		return price_per_person;
	}

	public void setPrice_per_person(int price_per_person) {
		this.price_per_person = price_per_person;
	}

	public String getInsert_date() {
		return insert_date;
	}

	public void setInsert_date(String insert_date) {
		this.insert_date = insert_date;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public int getService_score() {
		return service_score;
	}

	public void setService_score(int service_score) {
		this.service_score = service_score;
	}

	public String getXx_id() {
		return xx_id;
	}

	public void setXx_id(String xx_id) {
		this.xx_id = xx_id;
	}

	public int getTasteOrRoom_score() {
		return tasteOrRoom_score;
	}

	public void setTasteOrRoom_score(int tasteOrRoom_score) {
		this.tasteOrRoom_score = tasteOrRoom_score;
	}

	public int getEnvironmentOrLocation_score() {
		return environmentOrLocation_score;
	}

	public void setEnvironmentOrLocation_score(int environmentOrLocation_score) {
		this.environmentOrLocation_score = environmentOrLocation_score;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this record.
	 */
	public List<String> getImages() {
		return images;
	}

	/**
	 * Stores the given reference without copying it.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

}
