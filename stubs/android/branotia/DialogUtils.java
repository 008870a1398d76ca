package branotia;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the two-factor payment SDK's dialogs (the SDK is not served by Maven Central): a
 * message with one button, whose tap goes to the listener with the dialog's type.
 */
public class DialogUtils {

    public interface DialogListener {
        void onDialogResult(int canceledType, Object data);
    }

    public static void showMessageDialog(Activity activity, String title, String message, String positiveLabel,
                                         String negativeLabel, DialogListener listener, boolean cancelable,
                                         boolean showPositive, boolean dismissOnTap, Object data) {
        show(activity, title, message, positiveLabel, listener, cancelable, 0, data);
    }

    public static void showAlertDialog(Activity activity, String title, String message, DialogListener listener,
                                       boolean cancelable, int cancelType) {
        show(activity, title, message, null, listener, cancelable, cancelType, null);
    }

    private static void show(Activity activity, String title, String message, String positiveLabel,
                             DialogListener listener, boolean cancelable, int type, Object data) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveLabel == null ? activity.getString(android.R.string.ok) : positiveLabel,
                        (dialog, which) -> {
                            if (listener != null) {
                                listener.onDialogResult(type, data);
                            }
                        })
                .show();
    }
}
