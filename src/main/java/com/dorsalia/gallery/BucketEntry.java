/*
 * Holds one row of the bucket list, which is either a media bucket (id, display name, sample file
 * path) or a marker row whose flag is true and whose other fields stay at defaults. Equality and
 * hashing use only bucketId.
 */
package com.dorsalia.gallery;

public class BucketEntry {


    public int bucketId;
    public String bucketName;
    public String bucketUrl = null;
    boolean flag;
    Object ob;
    public BucketEntry(int bucketId, String bucketName,String bucketUrl,boolean flag) {
        this.bucketId = bucketId;

        this.bucketName = ensureNotNull(bucketName);
        this.bucketUrl =   bucketUrl ;
        this.flag = flag;
    }

    public BucketEntry(Object obj,boolean flag) {

        ob = obj;
        this.flag = flag;
    }
    public BucketEntry(boolean flag) {
        this.flag = flag;
    }
    public boolean getFlag(){
        return  flag;
    }
    /**
     * Hashing on bucketId keeps this consistent with equals. All flag-only entries have bucketId
     * 0, so they are equal to each other and to any bucket with id 0.
     */
    @Override
    public int hashCode() {
        return bucketId;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof BucketEntry) && (bucketId == ((BucketEntry) object).bucketId);
    }
    public Object getObj() {
        return ob;
    }

    public static String ensureNotNull(String value) {
        return (value == null) ? "" : value;
    }
}
