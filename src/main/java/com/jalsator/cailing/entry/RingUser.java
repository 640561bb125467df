/*
 * Wraps one phone number string, which can be changed through setPhoneNum. PayRingEvent carries
 * lists of these. No format check is applied to the number.
 */
package com.jalsator.cailing.entry;

public class RingUser {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public RingUser(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "RingUser{" +
                "phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
