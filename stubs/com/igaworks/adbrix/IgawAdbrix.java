package com.igaworks.adbrix;

/** Stand-in for the adbrix ad/analytics SDK, which no registry serves: events are accepted and dropped. */
public class IgawAdbrix {

	public static void retention(String activityName) {
	}
}
