/*
 * Declares two calls, one answering a ringing call and one silencing the ringer.
 */
package com.welvivex.cafeandroid.smsfaker;

public interface ITelephony {
    public void answerRingingCall();
    public void silenceRinger();
}
