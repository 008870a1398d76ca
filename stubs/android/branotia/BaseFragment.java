package branotia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

/**
 * Stand-in for the two-factor payment SDK's base screen (the SDK is not served by Maven Central):
 * it reads the checkout's config and session from its arguments, hands actions to its host
 * activity, and gives its screens a loader manager, the client of the SDK's server, progress and
 * dialogs.
 */
public abstract class BaseFragment extends Fragment implements DialogUtils.DialogListener {

    /** What a screen asks of the SDK's activity that hosts it. */
    public interface ActionListener {
        void activityAction(int action, Object data);
    }

    public Activity hostActivity;
    public ActionListener actionListener;
    public LoaderManager loaderManager;
    public SdkConfig config;
    public Object paymentInfo;
    public Object orderInfo;
    public String sessionId;
    public final ApiClient apiClient = new ApiClient();
    public final DialogUtils.DialogListener dialogListener = this;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        if (context instanceof ActionListener) {
            actionListener = (ActionListener) context;
        }
        Bundle args = getArguments();
        if (args != null) {
            config = (SdkConfig) args.getSerializable("CONFIG");
            sessionId = args.getString("session_id");
        }
        loaderManager = LoaderManager.getInstance(this);
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows the SDK's drawable of that name, if there is one. */
    public void setBankImage(ImageView imageView, String name, int type) {
        int id = getResources().getIdentifier(name, "drawable", requireContext().getPackageName());
        if (id != 0) {
            imageView.setImageResource(id);
        }
    }

    @Override
    public void onDialogResult(int canceledType, Object data) {
    }
}
