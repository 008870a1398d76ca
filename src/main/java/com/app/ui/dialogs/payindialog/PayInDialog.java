/*
 * Shows a titled list of payment options in a dialog anchored to the bottom of the screen, and
 * reports the tapped row's position to a listener. Callers set the title, data list and listener
 * through the setters before the dialog's view is initialized. initializeComponent then reads
 * those fields, fills the title and, only for a non-empty list, attaches a PayInAdapter and a
 * click handler. setupDialog shapes the window: no title bar, transparent background, full width,
 * content height and dismissible.
 */
package com.app.ui.dialogs.payindialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PaymentOptionModel;
import com.base.BaseFragment;
import com.customviews.TypefaceTextView;
import com.utilities.ItemClickSupport;

import java.util.List;

public class PayInDialog extends AppBaseDialogFragment {
    private static final String TAG = "PayInDialog";
    private TypefaceTextView tv_title;
    private RecyclerView recycler_view;
    private List<PaymentOptionModel> dataList;
    private String title;
    /**
     * Receives only the row position; the caller maps it back into its own list, which is the same
     * list handed to the adapter.
     */
    private OnItemSelectedListener onItemSelectedListeners;

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_payin;
    }

    @Override
    public void initializeComponent() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_title = (TypefaceTextView) getView().findViewById(R.id.tv_title);
        // A null title leaves whatever text the layout already provides.
        if(title != null){
            tv_title.setText(title);
        }
        // With a null or empty list neither the adapter nor the click handler is installed, so the
        // list stays blank and no taps are reported.
        if (dataList != null && dataList.size() > 0) {
            initializeRecyclerView();
        }

    }

    private void initializeRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(new PayInAdapter<>(getActivity(), dataList));
        // The listener field is read at tap time, so it may be set after the view exists as long
        // as it is set before the first tap.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        onItemSelectedListeners.onItemSelectedListener(position);
                    }
                });
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment mFragment) {
        // Returning -1 says this dialog hosts no child fragment container.
        return -1;
    }

    public OnItemSelectedListener getOnItemSelectedListeners() {
        return onItemSelectedListeners;
    }

    public void setOnItemSelectedListeners(OnItemSelectedListener onItemSelectedListeners) {
        this.onItemSelectedListeners = onItemSelectedListeners;
    }

    @Override
    public void setupDialog(Dialog dialog, int mStyle) {
        /** Remove title from dialog */
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(getActivity()).inflate(getLayoutResourceId(), null));

        /** Set dialog attributes. */
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, content height and bottom gravity make the dialog sit along the lower edge
        // of the screen.
        params.gravity = Gravity.BOTTOM;
        dialog.setTitle(null);
        // Both the back button and a touch outside the dialog dismiss it.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public List<PaymentOptionModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<PaymentOptionModel> dataList) {
        this.dataList = dataList;
    }

    public interface OnItemSelectedListener {
        void onItemSelectedListener(int position);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
