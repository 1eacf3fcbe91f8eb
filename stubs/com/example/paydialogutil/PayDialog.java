// Stand-in for the pay-password dialog library com.example.paydialogutil (a local module no
// registry serves): a title and a six-digit password field reported as it is typed.
package com.example.paydialogutil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDialog extends Dialog {

    public interface DialogListener {
        void leftBtn();

        void centerBtn();

        void rightBtn();

        /** Called with the whole entered text after each change. */
        void fillContent(String content);
    }

    private String title;
    private DialogListener listener;

    public PayDialog(Context context) {
        super(context);
    }

    public PayDialog setText(String title, String subTitle, String left, String center, String right) {
        // The app leaves the sub-title and the three button texts empty: no buttons are shown.
        this.title = title;
        return this;
    }

    public PayDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        root.addView(tvTitle);
        EditText password = new EditText(getContext());
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.fillContent(s.toString());
            }
        });
        root.addView(password);
        setContentView(root);
    }
}
