/*
 * Holds one push token string, as read back by Tokenpreference.
 */
package com.melnovio.speedlearning.Pushnotification;

public class Tokendata {
     public String token;


    public Tokendata(String token) {
        this.token = token;
    }
}
