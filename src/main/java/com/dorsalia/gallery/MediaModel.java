/*
 * Holds one grid entry, either a file path in url or any object, plus the flag that the video grid
 * adapter reads as marking an ad placeholder.
 */
package com.dorsalia.gallery;

public class MediaModel {
    boolean flag;
    public String url = null;
    Object ob;

    public MediaModel(Object o, boolean val) {
        this.ob = o;
        this.flag = val;
    }

    public MediaModel(String url, boolean status) {
        this.url = url;
        this.flag = status;
    }

    public MediaModel(boolean val) {
        this.flag = val;
    }


    public boolean getFlag() {
        return flag;
    }

    public Object getObj() {
        return ob;
    }
}
