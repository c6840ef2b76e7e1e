/*
 * A subclass of SendSingleDatabase with no members of its own, created by sendAllData for the
 * daily send.
 */
package com.raltatia.datacollection.sending;

public class DailyDataSender extends SendSingleDatabase {
}
