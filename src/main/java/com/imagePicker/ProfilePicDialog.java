/*
 * Shows a dialog anchored to the bottom with camera, gallery and, when the arguments allow, remove
 * choices. Camera and gallery start an activity for a result, and onActivityResult wraps the
 * returned picture in a FileInformation for the listener; remove instead dismisses and tells the
 * listener at once. The camera's target file is kept in a field and in the saved state, so the
 * dialog can still find the picture if it is recreated while the camera is open.
 */
package com.imagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

import java.io.File;

/**
 * Bottom sheet to pick a picture: take one with the camera or choose one from the gallery, and,
 * when asked for, remove the current one. The picked picture goes to the listener.
 */
public class ProfilePicDialog extends AppBaseDialogFragment implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery one.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;
    private static final String KEY_SHOW_REMOVE = "show_remove";
    private static final String KEY_CAMERA_FILE = "camera_file";

    public interface ProfilePicDialogListner {
        void onProfilePicSelected(FileInformation fileInformation);

        void onProfilePicRemoved();
    }

    private ProfilePicDialogListner profilePicDialogListner;
    /**
     * Set by openCamera before the camera starts and read back when its result arrives; null until
     * a camera shot is requested.
     */
    private File cameraFile;

    public static ProfilePicDialog getNewInstance(boolean showRemove) {
        ProfilePicDialog dialog = new ProfilePicDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_REMOVE, showRemove);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner profilePicDialogListner) {
        this.profilePicDialogListner = profilePicDialogListner;
    }

    public void showDialog(Activity activity, FragmentManager fm) {
        // Showing on a finishing activity is skipped; the tag is the class's simple name.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(fm, getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path written by onSaveInstanceState, so a result that arrives after
        // recreation still points at the file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Anchors the window to the bottom edge at full width and only as tall as its content,
        // with the window animation from ProfilePicDialogStyle.
        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.windowAnimations = R.style.ProfilePicDialogStyle;
        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_profile_pic;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        View view = getView();
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        View tv_remove = view.findViewById(R.id.tv_remove);
        tv_remove.setOnClickListener(this);
        // The remove choice shows only when the arguments carry true for KEY_SHOW_REMOVE; with no
        // arguments it stays hidden.
        updateViewVisibitity(tv_remove, getArguments() != null && getArguments().getBoolean(KEY_SHOW_REMOVE) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                openCamera();
                break;
            case R.id.tv_gallery:
                Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
                gallery.setType("image/*");
                startActivityForResult(Intent.createChooser(gallery, "Select picture"), REQUEST_GALLERY);
                break;
            case R.id.tv_remove:
                // Removing needs no other activity, so the dialog closes and the listener hears
                // about it right away.
                dismiss();
                if (profilePicDialogListner != null) {
                    profilePicDialogListner.onProfilePicRemoved();
                }
                break;
        }
    }

    /**
     * The camera writes the picture into a file of the app's, which it reaches through the app's
     * file provider.
     */
    private void openCamera() {
        // The timestamp in the name gives each shot its own file; mkdirs creates the camera folder
        // on first use.
        cameraFile = new File(requireContext().getCacheDir(), "camera/picture_" + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // The authority is the package name plus ".fileprovider" and has to match a FileProvider
        // declared for the app; the grant flags let the camera app write to and read this URI.
        Uri output = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", cameraFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and any result while no listener is set on this instance,
        // are dropped.
        if (resultCode != Activity.RESULT_OK || profilePicDialogListner == null) {
            return;
        }
        // A camera result counts only if the file has bytes; a missing or empty file has length 0
        // and is not reported. The gallery's content URI from the result's data is passed on as it
        // is.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            profilePicDialogListner.onProfilePicSelected(new FileInformation(Uri.fromFile(cameraFile)));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            profilePicDialogListner.onProfilePicSelected(new FileInformation(data.getData()));
        }
    }
}
