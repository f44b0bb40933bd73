/*
 * Two social entity kinds; toString gives the lowercase name, e.g. "user".
 */
package com.torterex.cloud.adapter.socialService.model;

public enum SocialType {

	User,
	Media;

	private String mType = SocialType.this.name().toLowerCase();

	@Override
	public String toString() {
		return mType;
	}
	
}
