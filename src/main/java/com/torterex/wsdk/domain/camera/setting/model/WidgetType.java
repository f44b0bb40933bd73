/*
 * Lists the widget kinds a setting can use, each with a lowercase name used for parsing and
 * printing.
 */
package com.torterex.wsdk.domain.camera.setting.model;

public enum WidgetType {
	Unknown("unknown"),
	Empty("empty"),
	Webview("webview"),
	EditText("text"), 
	Button("button"), 
	Readonly("readonly"), 
	Child("child"), 
	Select("select"), 
	Slider("slider"), 
	Toggle("toggle");
	
	private WidgetType(String name) {
		mName = name;
	}
	
	private final String mName;
	
	@Override
	public String toString() {
		return mName;
	}
	
	/**
	 * Matches the lowercase names, not the constant names, ignoring case: "TEXT" gives EditText,
	 * and null or unmatched input gives Unknown.
	 */
	public static WidgetType valueOfName(String type) {
		if (type != null) {
			for (WidgetType t : values()) {
				if (t.mName.equalsIgnoreCase(type))
					return t;
			}
		}
		return Unknown;
	}
}
