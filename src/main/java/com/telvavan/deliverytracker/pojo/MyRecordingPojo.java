/*
 * Holds the display fields of one recording as strings, plus a mutable selection flag that the
 * list can change in place.
 */
package com.telvavan.deliverytracker.pojo;

/**
 * One recorded call file as CallRecordingListAdapter lists it; selected follows the row's check box.
 */
public class MyRecordingPojo {
    String callerName;
    String format;
    String fileSize;
    String timing;
    /**
     * Starts false, since the constructor does not set it, so every recording starts unselected.
     */
    boolean selected;

    public MyRecordingPojo(String callerName, String format, String fileSize, String timing) {
        this.callerName = callerName;
        this.format = format;
        this.fileSize = fileSize;
        this.timing = timing;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getFormat() {
        return format;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getTiming() {
        return timing;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, so selection is the one field that changes after construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
