/*
 * Wraps a single date string and exposes only a getter for it.
 */
package vellania.health.activity.center.entity;

/**
 * 已签到的日期，格式 yyyy-MM-dd
 */
public class CustomDate {
    private String date;

    public String getDate() {
        return date;
    }
}
