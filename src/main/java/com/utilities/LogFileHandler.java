package com.utilities;

import android.content.Context;

import com.model.DeviceInfoModal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

/**
 * Appends log entries (date, device, event and data) to a text file under the app's files
 * folder; the subclass names the device and formats the date.
 */
public abstract class LogFileHandler {

    /**
     * These are shared by every subclass and must be set before the first write, or building the
     * File throws.
     */
    protected static String fileName;
    protected static String fileDir;

    public abstract DeviceInfoModal getDeviceInfoModal();

    public abstract String getConvertedDate(Calendar calendar);

    public void WriteDataInFile(Context context, String eventName, String data) {
        File dir = new File(context.getFilesDir(), fileDir);
        // If the folder can't be made, the entry is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Append mode, so entries add up across calls instead of replacing the file.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(getConvertedDate(Calendar.getInstance()) + " | " + getDeviceInfoModal()
                    + " | " + eventName + " | " + data + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
