/*
 * Holds the fixed park-list address and the service URL chosen in HomeActivity.
 */
package com.cydelix.jetpark;

public class Constant 
{
	
	 public static String Initial_url = "http://booking-service.example/services/Service.svc/";
	 public static String url = "";
	

	public static void setUrl(String url) {
		Constant.url = url;
	}

	public static String getUrl() {
		return url;
	}
	 
}
