/*
 * Stand-in for the app's JNI bridge to a native ffmpeg build, which can't be had here.
 * It hands the same arguments to the ffmpeg executable (Debian package ffmpeg) and waits for it.
 */
package com.dorsalia.ffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Videokit {
	private static Videokit instance;

	public static synchronized Videokit getInstance() {
		if (instance == null) {
			instance = new Videokit();
		}
		return instance;
	}

	/** Runs ffmpeg with args; true when it exits 0. Never throws. */
	public boolean process(String[] args) {
		try {
			List<String> command = new ArrayList<String>();
			command.add("ffmpeg");
			command.add("-nostdin");
			for (int i = 0; i < args.length; i++) {
				// the app's concat lists hold absolute paths, which ffmpeg reads only with -safe 0
				if (args[i].equals("-f") && i + 1 < args.length && args[i + 1].equals("concat")) {
					command.add("-safe");
					command.add("0");
				}
				command.add(args[i]);
			}
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.redirectErrorStream(true);
			builder.redirectOutput(new File(System.getProperty("java.io.tmpdir"), "videokit.log"));
			Process process = builder.start();
			return process.waitFor() == 0;
		} catch (Exception e) {
			System.err.println("Videokit " + Arrays.toString(args) + ": " + e);
			return false;
		}
	}
}
