package com.solnezo.lawyerdiary.utils;

/**
 * Keeps whether a screen of the app is in the foreground. Every screen reports its onResume and
 * onPause here.
 */
public class LdApp {

	private static boolean activityVisible;

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
