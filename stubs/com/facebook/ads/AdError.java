/* Stand-in for Facebook Audience Network's AdError: the error the stand-in manager reports. */
package com.facebook.ads;

public class AdError {
	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		// Prefixes the code, unlike the library, which returns the message alone.
		return errorCode + " " + errorMessage;
	}
}
