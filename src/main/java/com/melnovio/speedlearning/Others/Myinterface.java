/*
 * Single callback method; the position arrives as one of three words.
 */
package com.melnovio.speedlearning.Others;

/**
 * Tells the listener where the row just bound sits in its list: "start", "center" or "end".
 */
public interface Myinterface {
    void onRowPosition(String position);
}
