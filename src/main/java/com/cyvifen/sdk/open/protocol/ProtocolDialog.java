/*
 * Consent dialog that renders the cyvifen_permission_desc string with two tappable ranges, each
 * opening a new ProtocolDetailDialog for the privacy policy or the user agreement. Agreeing stores
 * isAgree=true in PreferenceStore and then notifies the AgreementCallBack. Disagreeing only
 * notifies it, so the dialog will appear again on the next check. Either button then dismisses the
 * dialog.
 */
package com.cyvifen.sdk.open.protocol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvifen.PreferenceStore;
import com.cyvifen.SdkUtils;

public class ProtocolDialog extends BaseDialog {

    /**
     * Assigned only after BaseDialog's constructor has run initView, so the button listeners read
     * it when clicked, not when they are built.
     */
    public final AgreementCallBack mAgreementCallBack;
    public TextView mTvPermissionStatement;

    public ProtocolDialog(Context context, AgreementCallBack callBack) {
        super(context);
        this.mAgreementCallBack = callBack;
    }

    @Override
    public String layoutName() {
        return "cyvifen_dialog_protocol_desc";
    }

    @Override
    public void initView() {
        mTvPermissionStatement = mContentView.findViewById(SdkUtils.getResourceId(mContext, "id", "all_permission_desc"));
        // LinkMovementMethod is what routes taps to the ClickableSpans set in initData; the
        // transparent highlight hides the flash on the tapped range.
        mTvPermissionStatement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPermissionStatement.setHighlightColor(Color.TRANSPARENT);
        Button btnDisagree = findViewById(SdkUtils.getResourceId(mContext, "id", "btn_disagree"));
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreementCallBack.onDisAgree();
                dismiss();
            }
        });
        Button btnAgree = findViewById(SdkUtils.getResourceId(mContext, "id", "btn_agree"));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before the callback means consent is already stored even if onAgree
                // leaves or ends the activity.
                PreferenceStore.getInstance().saveBoolean("isAgree", true);
                mAgreementCallBack.onAgree();
                dismiss();
            }
        });
    }

    /**
     * Each tap builds a fresh detail dialog, so repeated taps stack several of them.
     */
    private void showAgreementDialog(int type) {
        ProtocolDetailDialog dialog = new ProtocolDetailDialog(mContext);
        dialog.setType(type);
        dialog.show();
    }

    @Override
    public void initData() {
        String pkgName = mContext.getPackageName();
        // If the string is absent, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        int permissionResId = mContext.getResources().getIdentifier("cyvifen_permission_desc", "string", pkgName);
        String permissionDesc = mContext.getResources().getString(permissionResId);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(permissionDesc);

        // Every range gets its own span objects because setting an already attached span again
        // only moves it to the new range.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementDialog(ProtocolDetailDialog.AGREEMENT_PRIVACY);
            }
        };
        // Span ranges are fixed character offsets into cyvifen_permission_desc: 65 to 71 for the
        // privacy link, 72 to 78 for the user agreement, each six characters long. Editing that
        // text means moving these numbers; a string shorter than 78 characters makes setSpan
        // throw.
        spannableString.setSpan(clickableSpan1, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementDialog(ProtocolDetailDialog.AGREEMENT_DEFAULT);
            }
        };
        spannableString.setSpan(clickableSpan2, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // These subclasses only set the text color, to #fe9500.
        UnderlineSpan underlineSpan1 = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#fe9500"));
            }
        };
        UnderlineSpan underlineSpan2 = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#fe9500"));
            }
        };
        spannableString.setSpan(underlineSpan1, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(underlineSpan2, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan1, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan2, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPermissionStatement.setText(spannableString);
    }

    /**
     * Implemented by the caller; SplashActivity continues to its game activity on onAgree and ends
     * the app on onDisAgree.
     */
    public interface AgreementCallBack {
        void onAgree();
        void onDisAgree();
    }
}
