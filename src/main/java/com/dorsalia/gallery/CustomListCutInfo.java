package com.dorsalia.gallery;

/**
 * Item of the merge segment list: file name and progress.
 */
public class CustomListCutInfo  {

	
	private String segmentName;
	private int progress;
	/**
	 * Holds one merge segment: its file name, also used as the thumbnail source, and a progress
	 * value.
	 */
	public CustomListCutInfo(String sname,int progres) {
		segmentName = sname;
		progress=progres;
	}
 
	public String getSegmentname() {
		return segmentName;
	}

	public void setSegmentname(String sname) {
		segmentName = sname;
	}

	public int getProgressVal() {
		return progress;
	}


	public void setProgressVal(int prog) {
		progress = prog;
	}

}
