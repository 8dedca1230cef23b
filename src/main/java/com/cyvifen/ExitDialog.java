/*
 * Confirmation dialog for leaving the game, built from the cyvifen_dialog_exit layout and the
 * Cyvifen_Dialog_Style style, both looked up by name at runtime. Cancel only dismisses it; confirm
 * dismisses it and calls finishAffinity, which finishes this activity and those below it in the
 * task with the same affinity.
 */
package com.cyvifen;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class ExitDialog extends Dialog {

    public final Activity activity;
    public ExitDialog(Activity activity) {
        super(activity, SdkUtils.getStyleId(activity, "Cyvifen_Dialog_Style"));
        this.activity = activity;
        setupView();
    }

    public final void setupView() {
        // Resources are resolved by name through SdkUtils, so the app must ship this layout and
        // the btn_cancel and btn_confirm ids under exactly these names.
        View view = LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(activity, "layout", "cyvifen_dialog_exit"), null);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own background is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        view.findViewById(SdkUtils.getResourceId(activity, "id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(SdkUtils.getResourceId(activity, "id", "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finishAffinity();
            }
        });


    }
}
