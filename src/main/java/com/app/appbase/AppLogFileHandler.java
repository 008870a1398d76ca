/*
 * Lets the app write events to a log file, using the application's device info and a formatted
 * date. Call getInstance before writing: it sets the file name and directory as static fields on
 * the parent, so every holder of the handler writes to the same file.
 */
package com.app.appbase;

import android.content.Context;
import android.os.Bundle;

import com.app.ui.MyApplication;
import com.model.DeviceInfoModal;
import com.utilities.LogFileHandler;

import java.util.Calendar;

public class AppLogFileHandler extends LogFileHandler {
    static AppLogFileHandler logFileHandler;

    public static AppLogFileHandler getInstance(String fileName, String fileDir) {

        // Null or blank input returns null and leaves the current file settings as they are.
        if (fileName == null || fileName.trim().length() == 0
                || fileDir == null || fileDir.trim().length() == 0)
            return null;

        if (logFileHandler == null)
            logFileHandler = new AppLogFileHandler();

        // Each valid call replaces the target for all users; "events" becomes "events.txt".
        LogFileHandler.fileName = fileName + ".txt";
        LogFileHandler.fileDir = fileDir;

        return logFileHandler;
    }

    @Override
    public DeviceInfoModal getDeviceInfoModal() {
        return MyApplication.getInstance().getDeviceInfoModal();
    }

    @Override
    public String getConvertedDate(Calendar calendar) {
        // Milliseconds are divided by 1000 because the formatter takes seconds.
        return new AppBaseModel().getFormatedDateString("dd-MM-yyyy hh:mm:ss a", calendar.getTimeInMillis() / 1000);
    }

    public void writeEvent(Context context, String eventName, Bundle bundle) {
        // In builds that are not debug builds, events are dropped and not written.
        if (MyApplication.getInstance().isDebugBuild())
            super.WriteDataInFile(context, eventName, bundle.toString());
    }
}
