/*
 * Holds either a url with a boolean status or one wrapped object returned by getObj; each
 * constructor sets only its own fields.
 */
package com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser;

public class MediaModel {
    public String url = null;
    public boolean status = false;
    Object ob;

    public MediaModel(Object obj) {
        this.ob = obj;
    }


    public MediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }

    public Object getObj() {
        return ob;
    }
}
