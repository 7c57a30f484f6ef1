/*
 * Gson maps the display_interval key onto this field, which stays -1 until set; a 3600 default is
 * kept as a constant.
 */
package com.web.ibook.config;

import com.google.gson.annotations.SerializedName;

public class FGInterstitialConfig{

	@SerializedName(value="display_interval")
    public int display_interval = -1;
	
	public static final int DEFAULT_DISPLAY_INTERVAL = 60*60;
}
