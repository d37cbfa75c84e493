/*
 * Holds one media entry, either as a generic object with no URL and status false, or as a URL with
 * a status flag and no object.
 */
package com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser;

public class OutputMediaModel {
    public Object obj;
    public String url = null;
    public boolean status = false;
    public OutputMediaModel(Object url) {
        this.obj = url;
    }

    public OutputMediaModel(String urls, boolean status) {
        this.url = urls;
        this.status = status;
    }

    public Object getObj() {
        return obj;
    }
}
