/*
 * Holds the details of one star read from a JSON object, with plain getters and setters to read or
 * change them afterwards.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

/**
 * 明星详情
 */
public class StarInfo {

	private int id;
	private String name;
	private String country;
	private String bgImgUrl;
	private String imageUrl;
	private String desc;

	/**
	 * Each key is read only if present, so missing keys leave null strings and id 0. An exception
	 * stops reading and keeps the fields already filled, in the order shown.
	 */
	public StarInfo(JSONObject jsonObject) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				// Reads the "startId" key, the same key Star uses, so both classes take the id
				// from the same field.
				if (jsonObject.has("startId")) id = Utility.parseInt(jsonObject.get("startId"));
				if (jsonObject.has("name")) name = jsonObject.getString("name");
				if (jsonObject.has("country")) country = jsonObject.getString("country");
				if (jsonObject.has("imageUrl")) imageUrl = jsonObject.getString("imageUrl");
				if (jsonObject.has("bgImgUrl")) bgImgUrl = jsonObject.getString("bgImgUrl");
				if (jsonObject.has("desc")) desc = jsonObject.getString("desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getBgImgUrl() {
		return bgImgUrl;
	}

	public String getCountry() {
		return country;
	}

	public String getDesc() {
		return desc;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setBgImgUrl(String bgImgUrl) {
		this.bgImgUrl = bgImgUrl;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

}
