/*
 * Reports a trim's outcome: a result Uri, a cancel, or an error message.
 */
package com.dorsalia.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void getResult(final Uri uri);

    void cancelAction();

    void onError(final String message);
}
