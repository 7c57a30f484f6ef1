/*
 * JSON key constants that ConfigParser inherits for reading the read-config string.
 */
package com.web.ibook.config.parse;

public interface IParser {
    String  READCONFIG = "readConfig";
    String  NEED_PAGE_I_AD = "usePageIAd";
    String  PAGE_INTERVAL = "pi";
    String  SHOW_AD_MODE = "showAdMode";
    String  NEED_EXIT_I_AD = "needExitIad";
    String  ENABLE = "e";
}
