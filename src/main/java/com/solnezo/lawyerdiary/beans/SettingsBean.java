/*
 * Holds the application settings as flags and text values. These cover whether reminders are on
 * and their time, a storage path, a set of last-done dates and times, and display switches for
 * default courts and case titles. It extends AbstractResponse, so it can be passed wherever that
 * type is expected. No setter validates its input, and dates and times stay as stored text.
 * toString renders every field in one line.
 */
package com.solnezo.lawyerdiary.beans;

import com.solnezo.lawyerdiary.beans.responses.AbstractResponse;

public class SettingsBean extends AbstractResponse {

    private boolean isReminderOn;
    private boolean isInternal;
    private boolean isShowDefCourts;
    /**
     * This is the only field with an explicit default, so case titles show unless turned off. The
     * other three flags start false and all Strings start null.
     */
    private boolean isShowCaseTitle = true;
    private String reminderTime;
    private String dbPath;
    private String lastExitDate;
    private String lastReminderDate;
    private String lastReminderTime;
    private String latestDbFileDate;
    private String lastExportedDate;

    public String getLastExitDate() {
        return lastExitDate;
    }

    public void setLastExitDate(String lastExitDate) {
        this.lastExitDate = lastExitDate;
    }

    public boolean isReminderOn() {
        return isReminderOn;
    }

    /**
     * This setter keeps the Is prefix while the other boolean setters drop it, so callers must use
     * this exact name.
     */
    public void setIsReminderOn(boolean isReminderOn) {
        this.isReminderOn = isReminderOn;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public boolean isInternal() {
        return isInternal;
    }

    /**
     * Assigns without this. because the parameter name internal differs from the field name.
     */
    public void setInternal(boolean internal) {
        isInternal = internal;
    }

    public boolean isShowDefCourts() {
        return isShowDefCourts;
    }

    public void setShowDefCourts(boolean showDefCourts) {
        isShowDefCourts = showDefCourts;
    }

    public boolean isShowCaseTitle() {
        return isShowCaseTitle;
    }

    public void setShowCaseTitle(boolean showCaseTitle) {
        isShowCaseTitle = showCaseTitle;
    }

    public String getLatestDbFileDate() {
        return latestDbFileDate;
    }

    public void setLatestDbFileDate(String latestDbFileDate) {
        this.latestDbFileDate = latestDbFileDate;
    }

    public String getLastReminderDate() {
        return lastReminderDate;
    }

    public void setLastReminderDate(String lastReminderDate) {
        this.lastReminderDate = lastReminderDate;
    }

    public String getLastReminderTime() {
        return lastReminderTime;
    }

    public void setLastReminderTime(String lastReminderTime) {
        this.lastReminderTime = lastReminderTime;
    }

    public String getLastExportedDate() {
        return lastExportedDate;
    }

    public void setLastExportedDate(String lastExportedDate) {
        this.lastExportedDate = lastExportedDate;
    }

    @Override
    public String toString() {
        // Lists all eleven fields, quoting String values in single quotes and leaving booleans
        // bare. An unset String prints as 'null', e.g. reminderTime='null'.
        return "SettingsBean{" +
               "isReminderOn=" + isReminderOn +
               ", reminderTime='" + reminderTime + '\'' +
               ", lastExitDate='" + lastExitDate + '\'' +
               ", lastReminderDate='" + lastReminderDate + '\'' +
               ", lastReminderTime='" + lastReminderTime + '\'' +
               ", dbPath='" + dbPath + '\'' +
               ", latestDbFileDate='" + latestDbFileDate + '\'' +
               ", lastExportedDate='" + lastExportedDate + '\'' +
               ", isInternal=" + isInternal +
               ", isShowDefCourts=" + isShowDefCourts +
               ", isShowCaseTitle=" + isShowCaseTitle +
               '}';
    }
}
