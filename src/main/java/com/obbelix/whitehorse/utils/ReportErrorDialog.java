/*
 * A dialog for reporting an error: it inflates its layout into a borderless, title-less window,
 * shows a coloured header, keeps a character counter in step with the problem text, and closes
 * from either button.
 */
package com.obbelix.whitehorse.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbelix.whitehorse.R;

public class ReportErrorDialog extends Dialog implements View.OnClickListener {

    private TextView typeText;
    private TextView numberText;
    private EditText problemEditText;
    private Button cancelButton;
    private Button sureButton;
    private RecyclerView typeRecyclerView;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected ReportErrorDialog(Context context)
    {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this
        // precedes setting the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a null parent, the layout root's own layout params are dropped and the window
        // decides its size.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_report_error,
                null);
        setContentView(dialogView);
        initViews(dialogView);
    }

    private void initViews(View dialogView) {
        typeText = (TextView) dialogView.findViewById(R.id.type_txt);
        typeRecyclerView = (RecyclerView) dialogView.findViewById(R.id.type_recyclerview);
        numberText = (TextView) dialogView.findViewById(R.id.number_txt);
        problemEditText = (EditText) dialogView.findViewById(R.id.problem_edtext);
        cancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        sureButton = (Button) dialogView.findViewById(R.id.sure_btn);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Three coloured spans: a dark label, a grey hint that several types may be chosen, and a
        // red prompt to choose one.
        typeText.setText(Html.fromHtml("<font color='#0D1F2A'>报错类型 </font><font color='#9BA4B7'> (可多选)</font>"+"<font color='#FF6D6D'> 请选择报错类型</font>"));

        problemEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter shows the current length against 200, for
                // example 37/200字.
                numberText.setText(problemEditText.getText().length()+"/"+"200字");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons cancel, which runs any OnCancelListener before dismissing.
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.cancel();
                break;
            case R.id.sure_btn:
                this.cancel();
                break;

        }
    }

}
