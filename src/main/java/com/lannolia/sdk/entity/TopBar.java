package com.lannolia.sdk.entity;

/**
 * An image above the category list that opens a tag or a category (imageable_type "tag" or
 * "category", imageable_id its id).
 */
public class TopBar {
	private String id;
	private String name;
	private String image;
	private String imageable_id;
	private String imageable_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageable_id() {
		return imageable_id;
	}

	public void setImageable_id(String imageable_id) {
		this.imageable_id = imageable_id;
	}

	public String getImageable_type() {
		return imageable_type;
	}

	public void setImageable_type(String imageable_type) {
		this.imageable_type = imageable_type;
	}
}
