/*
 * A dialog that lets the user pick or type an entry fee, shows what it would win at a multiplier,
 * and reports the confirmed fee. Every input comes from the argument bundle as a string: a JSON
 * list of suggested amounts under "DATA", and the minimum, maximum, multiplier and one more value
 * under "DATA1" to "DATA4". initializeComponent fills the labels and starts the field at the
 * minimum, then defers building the suggestion list and attaching the text watcher until after
 * layout. Each edit or suggestion tap updates the adapter's selected value and recomputes the
 * labels; the join button checks the fee against the minimum and maximum before calling the
 * listener and dismissing.
 */
package com.app.ui.main.basketball.dialogs.chooseenteryfree;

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
import com.app.ui.main.basketball.dialogs.chooseenteryfree.adapter.ChooseEntryAmountAdapter;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseEntryFeeDialog extends AppBaseDialogFragment {

    RecyclerView recycler_view;
    TextView tv_multiplier, tv_winning_amount, tv_selected_entry_fee, tv_join, tv_title;
    ImageView iv_close;
    EditText et_amount;

    ChooseEntryFeeDialogListener chooseEntryFeeDialogListener;
    ChooseEntryAmountAdapter adapter;

    /**
     * Receives the confirmed fee as the trimmed field text.
     */
    public static interface ChooseEntryFeeDialogListener {
        public void onEntryFeeConfirm(String entry_fee);
    }

    /**
     * A missing bundle or a blank "DATA" string gives an empty list; otherwise Gson parses the
     * string as a JSON array of strings.
     */
    public List<String> getSuggestAmount() {
        Bundle argument = getArguments();
        if (argument != null) {
            String arr_string = argument.getString("DATA", "");
            if (isValidString(arr_string)) {
                return new Gson().fromJson(arr_string, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Formats the value, then removes every ".00", so a formatted "10.00" becomes "10", while
     * "10.50" keeps its decimals; without a bundle it returns "".
     */
    public String getMinEntryFee() {
        Bundle argument = getArguments();
        if (argument != null) {
            String min_fee = argument.getString("DATA1", "");
            min_fee = getValidDecimalFormat(min_fee);
            min_fee = min_fee.replaceAll("\\.00", "");

            return min_fee;
        }
        return "";
    }

    /**
     * Same handling as the minimum, read from "DATA2".
     */
    public String getMaxEntryFee() {
        Bundle argument = getArguments();
        if (argument != null) {
            String min_fee = argument.getString("DATA2", "");
            min_fee = getValidDecimalFormat(min_fee);
            min_fee = min_fee.replaceAll("\\.00", "");

            return min_fee;
        }
        return "";
    }

    /**
     * Read from "DATA3"; updateMultiplierData parses it as a float, and a blank value makes the
     * winnings show 0.
     */
    public String getMultiplier() {
        Bundle argument = getArguments();
        if (argument != null) {
            String min_fee = argument.getString("DATA3", "");
            min_fee = getValidDecimalFormat(min_fee);
            min_fee = min_fee.replaceAll("\\.00", "");
            return min_fee;
        }
        return "";
    }

    /**
     * Read from "DATA4" and passed as the adapter constructor's last argument.
     */
    public String getMoreFree() {
        Bundle argument = getArguments();
        if (argument != null) {
            String min_fee = argument.getString("DATA4", "");
            min_fee = getValidDecimalFormat(min_fee);
            min_fee = min_fee.replaceAll("\\.00", "");
            return min_fee;
        }
        return "";
    }

    public void setChooseEntryFeeDialogListener(ChooseEntryFeeDialogListener chooseEntryFeeDialogListener) {
        this.chooseEntryFeeDialogListener = chooseEntryFeeDialogListener;
    }

    public ChooseEntryFeeDialogListener getChooseEntryFeeDialogListener() {
        return chooseEntryFeeDialogListener;
    }

    /**
     * A null bundle leaves the arguments unset, so every getter above returns an empty list or "".
     */
    public static ChooseEntryFeeDialog getInstance(Bundle bundle) {
        ChooseEntryFeeDialog frag = new ChooseEntryFeeDialog();
        if (bundle != null) {
            frag.setArguments(bundle);
        }
        return frag;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The window's attributes are edited in place: full width, content height, centred, with a
        // heavy dim. Back cancels the dialog, but a touch outside does not.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.80f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_entery_free;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // No child fragment container is used, so 0 is returned.
        return 0;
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

        /*set data for view*/
        tv_multiplier.setText(getMultiplier() + "x");
        et_amount = getView().findViewById(R.id.et_amount);
        et_amount.setText(getMinEntryFee());
        et_amount.setHint("Enter Entry Fee of your choice ( " + getMinEntryFee() + " to " + getMaxEntryFee() + " )");
        // Called directly once so the labels show the minimum fee before any typing, since the
        // watcher is not attached yet.
        updateMultiplierData();//update tv_join, tv_winning_amount, tv_selected_entry_fee

        //initialize recycler view
        recycler_view = getView().findViewById(R.id.recycler_view);
        // Posting defers the work until after layout, so getWidth() is measured. The watcher is
        // attached only here, after the adapter exists, so afterTextChanged never meets a null
        // adapter and the earlier setText of the minimum does not trigger it. Removing before
        // adding keeps one watcher if this runs again.
        recycler_view.post(new Runnable() {
            @Override
            public void run() {
                initializeRecyclerView();

                et_amount.removeTextChangedListener(onAmountChange);
                et_amount.addTextChangedListener(onAmountChange);
            }
        });

    }

    TextWatcher onAmountChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is detached while it handles the change and re-attached at the end, so
            // it does not fire recursively.
            et_amount.removeTextChangedListener(this);

            String amount = s.toString();
            // The typed text, blank included, becomes the adapter's selected value and the whole
            // list is redrawn.
            if (isValidString(amount)) {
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

    /**
     * Blank input counts as "0". Winnings are the amount times the multiplier, formatted with
     * ".00" removed: for amount 50 and multiplier 2, the product 100 shows as "100" if formatting
     * gives "100.00". A parse failure on either value shows 0 instead.
     */
    private void updateMultiplierData() {
        String amount = et_amount.getText().toString().trim();
        if (!isValidString(amount)) {
            amount = "0";
        }
        tv_selected_entry_fee.setText(getResources().getString(R.string.currency_symbol) + amount);
        tv_join.setText("JOIN WITH " + getResources().getString(R.string.currency_symbol) + amount);

        try {
            String winning = getValidDecimalFormat(Float.parseFloat(amount) * Float.parseFloat(getMultiplier()));
            winning = winning.replaceAll("\\.00", "");
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + winning);
        } catch (NumberFormatException e) {
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + "0");
        }
    }

    private void initializeRecyclerView() {

        // The width passed to the adapter is the list's measured width minus 60dp converted to
        // pixels.
        int width = recycler_view.getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(60f);

        // The overrides make the adapter read the minimum and maximum from this dialog's bundle.
        adapter = new ChooseEntryAmountAdapter(getActivity(), getSuggestAmount(), width, getMoreFree()) {
            @Override
            public String getMinEntryFee() {
                return ChooseEntryFeeDialog.this.getMinEntryFee();
            }

            @Override
            public String getMaxEntryFee() {
                return ChooseEntryFeeDialog.this.getMaxEntryFee();
            }
        };
        // Starts with the minimum selected, matching the field's initial text.
        adapter.setSelectedValue(getMinEntryFee());

        recycler_view.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped suggestion is reformatted like the minimum and maximum, put in the
                // field and the cursor moved to its end; setText fires the watcher, which updates
                // the adapter and labels.
                String value = adapter.getItem(position);

                value = getValidDecimalFormat(value);
                value = value.replaceAll("\\.00", "");

                et_amount.setText(value);
                et_amount.setSelection(value.length());

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_join:
                // A blank field is rejected first. Then the fee, minimum and maximum are parsed,
                // and the range check is inclusive: with 10 and 100, both 10 and 100 pass but 9.5
                // fails. Any parse failure, including a blank minimum or maximum, gives "Invalid
                // entry fee".
                String amount = et_amount.getText().toString().trim();
                if (!isValidString(amount)) {
                    displayErrorDialog("Please enter entry fee.");
                    return;
                }

                try {
                    float amount_float = Float.parseFloat(amount);
                    float min = Float.parseFloat(getMinEntryFee());
                    float max = Float.parseFloat(getMaxEntryFee());

                    if (amount_float < min || amount_float > max) {
                        displayErrorDialog("Entry Fee should be between " + getMinEntryFee() + " to " + getMaxEntryFee() + ".");
                        return;
                    }

                    // The listener, when set, is told of the confirmed fee. The raw trimmed
                    // text is passed on, not the parsed float.
                    ChooseEntryFeeDialogListener listener = getChooseEntryFeeDialogListener();
                    if (listener != null) {
                        listener.onEntryFeeConfirm(amount);
                    }

                    // The dialog closes after a valid fee even when no listener is set.
                    dismiss();
                } catch (NumberFormatException e) {
                    displayErrorDialog("Invalid entry fee");
                }

                break;
        }
    }
}
