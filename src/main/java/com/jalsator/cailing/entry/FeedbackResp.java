/*
 * Empty type with no fields or methods.
 */
package com.jalsator.cailing.entry;

public class FeedbackResp {

}
