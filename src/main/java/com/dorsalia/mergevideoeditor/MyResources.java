package com.dorsalia.mergevideoeditor;

import java.util.ArrayList;

/**
 * What the running job shares with the progress screen: the output path, the names shown and
 * played, and the progress in percent.
 */
public class MyResources {
	public static String Myoutputpath = "";
	public static String strname = "";
	public static String strVidPath = "";
	/**
	 * A percentage. It is static, so it keeps the last job's value until set again.
	 */
	public static int progressVal = 0;

	/** Items of the progress screen's grid: the code holds none. */
	public static ArrayList<String> listItems() {
		return new ArrayList<String>();
	}
}
