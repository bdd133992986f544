/*
 * Holds the base addresses that API and image request URLs are built on.
 */
package com.callarix.goplay.core;

public class GOPlayCoreConfig {

    public static final String CORE_BASE_URL  		 = "https://www.fanportal.example/api/";
    public static final String IMAGE_CORE_BASE_URL	 = "https://www.fanportal.example/apiImage/";
}
