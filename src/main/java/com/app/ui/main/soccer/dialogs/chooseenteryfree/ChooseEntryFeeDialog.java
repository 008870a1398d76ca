/*
 * Shows a centered dialog in which the user picks an entry fee, either by tapping a suggested
 * amount or by typing one, and sees the winning amount as fee times multiplier. The suggestions,
 * minimum, maximum, multiplier and an extra adapter value are all read again from the arguments
 * Bundle on each call to their getters. Typing flows through a TextWatcher that pushes the text to
 * the suggestion adapter and refreshes the fee, join and winning labels, and tapping a suggestion
 * writes its value into the same text field. Join checks the fee against the minimum and maximum,
 * hands it to the listener and then dismisses the dialog. The recycler setup and the watcher are
 * deferred until after layout, so the watcher never runs before the adapter exists.
 */
package com.app.ui.main.soccer.dialogs.chooseenteryfree;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.main.soccer.dialogs.chooseenteryfree.adapter.ChooseEntryAmountAdapter;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseEntryFeeDialog extends AppBaseDialogFragment {
    TextView tv_title, tv_multiplier, tv_selected_entry_fee, tv_join, tv_winning_amount;
    ImageView iv_close;
    RecyclerView recycler_view;
    EditText et_amount;
    ChooseEntryAmountAdapter adapter;
    ChooseEntryFeeDialogListener chooseEntryFeeDialogListener;

    /**
     * Reads "DATA" as a JSON array of strings; with no arguments or an invalid string it returns
     * an empty list, so no suggestions are shown.
     */
    public List<String> getSuggestAmount() {
        Bundle data = getArguments();
        if (data != null) {
            String dataStr = data.getString("DATA", "");
            if (isValidString(dataStr)) {
                return new Gson().fromJson(dataStr, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return new ArrayList<>();
    }


    /**
     * The value is formatted and every ".00" is removed, so if the formatter gives "10.00" the
     * result is "10", while "10.50" stays unchanged.
     */
    public String getMinEntryFee() {
        Bundle data = getArguments();
        if (data != null) {
            String dataStr = data.getString("DATA1", "");
            return getValidDecimalFormat(dataStr).replaceAll("\\.00","");
        }
        return "";
    }

    public String getMaxEntryFee() {
        Bundle data = getArguments();
        if (data != null) {
            String dataStr = data.getString("DATA2", "");
            return getValidDecimalFormat(dataStr).replaceAll("\\.00","");
        }
        return "";
    }

    /**
     * Used both for the "x" label and as the factor in updateMultiplierData, so an empty or
     * non-numeric value makes the winning amount fall back to 0.
     */
    public String getMultiplier() {
        Bundle data = getArguments();
        if (data != null) {
            String dataStr = data.getString("DATA3", "");
            return getValidDecimalFormat(dataStr).replaceAll("\\.00","");
        }
        return "";
    }

    /**
     * Only passed into the adapter's constructor; nothing else in the dialog reads it.
     */
    public String getMoreFree() {
        Bundle data = getArguments();
        if (data != null) {
            String dataStr = data.getString("DATA4", "");
            return getValidDecimalFormat(dataStr).replaceAll("\\.00","");
        }
        return "";
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment activity) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_entery_free;
    }

    public void setChooseEntryFeeDialogListener(ChooseEntryFeeDialogListener chooseEntryFeeDialogListener) {
        this.chooseEntryFeeDialogListener = chooseEntryFeeDialogListener;
    }

    public ChooseEntryFeeDialogListener getChooseEntryFeeDialogListener() {
        return this.chooseEntryFeeDialogListener;
    }

    /**
     * Without a bundle the dialog has no arguments, so the fee getters return "" and Join reports
     * "Invalid entry fee" when it parses the minimum.
     */
    public static ChooseEntryFeeDialog getInstance(Bundle bundle) {
        ChooseEntryFeeDialog details = new ChooseEntryFeeDialog();
        if (bundle != null) {
            details.setArguments(bundle);
        }
        return details;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The back key can cancel the dialog but a touch outside cannot, and the 0.8 dim darkens
        // most of the screen behind it.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_title = getView().findViewById(R.id.tv_title);
        tv_multiplier = getView().findViewById(R.id.tv_multiplier);
        tv_selected_entry_fee = getView().findViewById(R.id.tv_selected_entry_fee);
        tv_winning_amount = getView().findViewById(R.id.tv_winning_amount);
        tv_join = getView().findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);

        tv_multiplier.setText(getMultiplier() + "x");
        // entry fee
        et_amount = getView().findViewById(R.id.et_amount);

        // Setting the text here does not reach onAmountChange, which is attached only later, after
        // the adapter has been created.
        et_amount.setText(getMinEntryFee());
        et_amount.setHint("Enter Entry Fee of your choice ( "+getMinEntryFee() + " to "+getMaxEntryFee()+" )");

        // Called directly because the watcher is not attached yet, so the labels show the
        // prefilled minimum fee.
        updateMultiplierData();

        recycler_view = getView().findViewById(R.id.recycler_view);
        // Deferred until after layout, so recycler_view.getWidth() in initializeRecyclerView
        // returns the measured width instead of 0.
        recycler_view.post(new Runnable() {
            @Override
            public void run() {
                initializeRecyclerView();
                // Removing before adding keeps a single registration, even if this runnable runs
                // more than once.
                et_amount.removeTextChangedListener(onAmountChange);
                et_amount.addTextChangedListener(onAmountChange);
            }
        });
    }

    TextWatcher onAmountChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
        // The watcher is detached while the adapter and labels update and reattached at the end,
        // so it is never active during its own handling.
        et_amount.removeTextChangedListener(this);
            String amount = editable.toString();
            if (isValidString(amount)) {
                // The raw typed text, empty or not, becomes the adapter's selected value, and
                // every item is redrawn.
                adapter.setSelectedValue(amount);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setSelectedValue(amount);
                adapter.notifyDataSetChanged();
            }
            updateMultiplierData();
            et_amount.addTextChangedListener(this);
        }
    };

    private void updateMultiplierData() {
        // An empty field counts as "0". For example, an amount of "50" with a multiplier of "2"
        // gives 100.0, which is shown as "100" if the formatter returns "100.00".
        String amount = et_amount.getText().toString().trim();
        if (!isValidString(amount)) {
            amount = "0";
        }
        tv_selected_entry_fee.setText(getResources().getString(R.string.currency_symbol) + amount);
        tv_join.setText("JOIN WITH " + getResources().getString(R.string.currency_symbol) + amount);

        try {
            float win_amount = (Float.parseFloat(amount) * Float.parseFloat(getMultiplier()));
            String win_amt_str = getValidDecimalFormat(win_amount).replaceAll("\\.00","");
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + win_amt_str);
        } catch (NumberFormatException e) {
            tv_winning_amount.setText(" = " + (getResources().getString(R.string.currency_symbol) + "0"));
        }


    }

    private void initializeRecyclerView() {
        // The item width is the recycler width minus 60dp; for a 1080px recycler at density 3 that
        // is 1080 - 180 = 900px.
        int right_margin = DeviceScreenUtil.getInstance().convertDpToPixel(60);
        int width = recycler_view.getWidth() - right_margin;
        // The anonymous subclass makes the adapter's minimum and maximum fees come from this
        // dialog's arguments.
        adapter = new ChooseEntryAmountAdapter(getActivity(), getSuggestAmount(), width,getMoreFree()) {
            @Override
            public String getMinEntryFee() {
                return ChooseEntryFeeDialog.this.getMinEntryFee();
            }

            @Override
            public String getMaxEntryFee() {
                return ChooseEntryFeeDialog.this.getMaxEntryFee();
            }
        };
        // Matches the minimum fee prefilled in et_amount, so the initial selection and the text
        // agree.
        adapter.setSelectedValue(getMinEntryFee());
        recycler_view.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                String data = adapter.getItem(position);
                String data_str = getValidDecimalFormat(data).replaceAll("\\.00","");
                // Setting the text fires onAmountChange, which updates the adapter selection and
                // the labels, and the cursor is then moved to the end.
                et_amount.setText(data_str);
                et_amount.setSelection(data_str.length());
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_join) {
                // Checks run in order: an empty fee shows an error, then parsing, then an
                // inclusive range test, so with a minimum of 10 and a maximum of 500, 5 is
                // rejected while 10 and 500 pass.
                String fee= et_amount.getText().toString().trim();
                if (!isValidString(fee)){
                    displayErrorDialog("Please enter entry fee.");
                    return;
                }
                // check for amount condition
                try{
                    float amount_fee = Float.parseFloat(fee);
                    float min_amount = Float.parseFloat(getMinEntryFee());
                    float max_amount = Float.parseFloat(getMaxEntryFee());
                    if( amount_fee < min_amount || amount_fee > max_amount){
                        displayErrorDialog("Entry Fee should be between "+getMinEntryFee() + " to "+getMaxEntryFee() + ".");
                        return;
                    }
                    // The user text is passed on to the listener, when one is set.
                    ChooseEntryFeeDialogListener listener = getChooseEntryFeeDialogListener();
                    if (listener != null) {
                        listener.onEntryFeeConfirm(fee);
                    }
                    // The dialog is dismissed after a valid fee even when no listener was set.
                    dismiss();
                }catch (NumberFormatException e){
                    displayErrorDialog("Invalid entry fee");
                }

        } else if (id == R.id.iv_close) {
                // Closing dismisses the dialog without calling the listener.
                dismiss();
        }
    }

    /**
     * Receives the trimmed fee text exactly as typed, not passed through the decimal formatter.
     */
    public interface ChooseEntryFeeDialogListener {
        void onEntryFeeConfirm(String entry_fee);
    }
}
