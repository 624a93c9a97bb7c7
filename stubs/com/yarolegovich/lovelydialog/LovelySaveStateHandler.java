/*
 * Stand-in for LovelyDialog's com.yarolegovich.lovelydialog.LovelySaveStateHandler (stubs/):
 * LovelyDialog is not served by a registry here. The app only creates one and hands it to
 * LovelyStandardDialog, which shows its dialog afresh each time it is asked.
 */
package com.yarolegovich.lovelydialog;

public class LovelySaveStateHandler {
}
