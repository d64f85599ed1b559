/*
 * Modal disclaimer dialog that closes only through its confirm button, whose enabled state follows
 * the checkbox each time the checkbox changes. Its window width is the display width minus a fixed
 * margin dimension.
 */
package com.mitavio.testsuite.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.mitavio.testsuite.ResourceIds;

public class DisclaimerDialog extends Dialog {

    public DisclaimerDialog(Context context) {
        super(context, ResourceIds.style.adts_DialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.adts_dialog_disclaimer);
        // Back press and outside taps are both blocked, leaving the confirm button as the only way
        // to close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View btnConfirm = findViewById(ResourceIds.id.adts_dialog_confirm);
        ((CheckBox) findViewById(ResourceIds.id.adts_dialog_checkbox))
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only changes are tracked, so the button's starting state comes from the layout.
            btnConfirm.setEnabled(isChecked);
        });
        btnConfirm.setOnClickListener(this::onConfirmClick);
        // getWindow can be null, and then the theme's background and width are kept.
        if (getWindow() != null) {
            Window window = getWindow();
            getWindow().setBackgroundDrawableResource(ResourceIds.drawable.adts_dialog_bg_4dp);
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080 px wide display with the dimension resolving to 216 px gives an
            // 864 px wide dialog; height is left unchanged.
            params.width = size.x - getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.adts_72dp);
            window.setAttributes(params);
        }
    }

    private void onConfirmClick(View view) {
        dismiss();
    }
}
