package com.lg.newbackend.support.config;

// This a bean to hold the configurations of ActionBar
public class  ActionBarConfig {

	/**
	 * -1 means no title resource; the String constructor leaves it at -1 and sets title instead.
	 */
	private int titleResId = -1;
	private String title = null;

	/**
	 * Stays -1 unless the six-argument constructor supplies a custom view.
	 */
	private int customViewResId = -1;

	private boolean isDisplayHomeAsUpEnabled = true;
	private boolean isDisplayShowHomeEnabled = true;
	private boolean isDisplayShowTitleEnabled = true;
	/**
	 * Only the six-argument constructor can turn this on.
	 */
	private boolean isDisplayShowCustomEnabled = false;

	private boolean isHomeButtonEnabled = true;

	/**
	 * There is no default, so every constructor must set it.
	 */
	private int iconResId;

	/**
	 * just show custom title
	 *
	 * @param titleResId
	 * @param iconResId
	 * @param isDisplayHomeAsUpEnabled
	 * @param isHomeButtonEnabled
	 */
	public ActionBarConfig(int titleResId, int iconResId,
						   boolean isDisplayHomeAsUpEnabled, boolean isHomeButtonEnabled) {
		// Show-home and show-title keep their defaults of true here, and no custom view is set.
		this.isHomeButtonEnabled = isHomeButtonEnabled;
		this.iconResId = iconResId;
		this.titleResId = titleResId;
		this.isDisplayHomeAsUpEnabled = isDisplayHomeAsUpEnabled;
	}

	/**
	 * contain all settings to deploy the action bar.
	 *
	 * @param iconResId
	 * @param titleResId
	 * @param isDisplayHomeAsUpEnabled
	 * @param isHomeButtonEnabled
	 * @param isDisplayShowCustomEnabled
	 * @param customViewResId
	 */
	public ActionBarConfig(int iconResId, int titleResId,
						   boolean isDisplayHomeAsUpEnabled, boolean isHomeButtonEnabled,
						   boolean isDisplayShowCustomEnabled,int customViewResId) {
		// The order here is icon, then title, the reverse of the four-argument int constructor, so
		// swapping the arguments compiles but sets the wrong resources.
		this.isDisplayHomeAsUpEnabled = isDisplayHomeAsUpEnabled;
		this.titleResId=titleResId;
		this.iconResId = iconResId;
		this.isHomeButtonEnabled = isHomeButtonEnabled;
		this.isDisplayShowCustomEnabled = isDisplayShowCustomEnabled;
		this.customViewResId = customViewResId;
	}

	/**
	 * just show custom title
	 *
	 * @param title
	 * @param iconResId
	 * @param isDisplayHomeAsUpEnabled
	 * @param isHomeButtonEnabled
	 */
	public ActionBarConfig(String title, int iconResId,
						   boolean isDisplayHomeAsUpEnabled, boolean isHomeButtonEnabled) {
		// titleResId stays -1, so callers should read getTitle() when this constructor is used.
		this.isHomeButtonEnabled = isHomeButtonEnabled;
		this.iconResId = iconResId;
		this.title = title;
		this.isDisplayHomeAsUpEnabled = isDisplayHomeAsUpEnabled;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public String getTitle() {
		return title;

	}

	public int getIconResId() {
		return iconResId;
	}

	public boolean isDisplayHomeAsUpEnabled() {
		return isDisplayHomeAsUpEnabled;
	}

	public boolean isDisplayShowHomeEnabled() {
		return isDisplayShowHomeEnabled;
	}

	public boolean isHomeButtonEnabled() {
		return isHomeButtonEnabled;
	}

	public boolean isDisplayShowTitleEnabled() {
		return isDisplayShowTitleEnabled;
	}

	public boolean isDisplayShowCustomEnabled() {
		return isDisplayShowCustomEnabled;
	}


	/**
	 * This is the only setter, so show-title is the one flag that can change after construction.
	 */
	public void setDisplayShowTitleEnabled(boolean displayShowTitleEnabled) {
		isDisplayShowTitleEnabled = displayShowTitleEnabled;
	}

	public int getCustomViewResId() {
		return customViewResId;
	}

}
