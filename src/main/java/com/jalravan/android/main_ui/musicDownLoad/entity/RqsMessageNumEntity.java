/*
 * Carries three int counters, for feedback, private messages and notifications, as a Serializable
 * value with a getter and setter for each.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.io.Serializable;

public class RqsMessageNumEntity implements Serializable {
    @Override
    public String toString() {
        // Prints all three counters. A new instance gives RqsMessageNumEntity{feedback=0,
        // privateMessage=0, notification=0}, since int fields default to 0.
        return "RqsMessageNumEntity{" +
                "feedback=" + feedback +
                ", privateMessage=" + privateMessage +
                ", notification=" + notification +
                '}';
    }

    /**
     * feedback : 0
     * privateMessage : 0
     * notification : 0
     */

    private int feedback;
    private int privateMessage;
    private int notification;

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getPrivateMessage() {
        return privateMessage;
    }

    public void setPrivateMessage(int privateMessage) {
        this.privateMessage = privateMessage;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }
}
