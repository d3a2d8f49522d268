/*
 * Builds one styled text out of a list of pieces and lets taps on the marked pieces open an
 * agreement page. setTextView appends each piece in turn and puts a colour span and a
 * ClickableSpan over each clickable one, then turns on LinkMovementMethod so the spans get taps. A
 * tap calls openAgreement with the piece's own index, which starts WebActivity with a URL and a
 * title as extras.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.event.TextViewClickModel;
import com.solsarex.saas.module.basic.system.WebActivity;

import java.util.List;

/**
 * The agreement line: a text made of plain and clickable pieces. Clickable piece 0 opens the user agreement,
 * piece 1 the privacy policy, in WebActivity.
 */
public class TextCustomClick extends AppCompatTextView {

    public TextCustomClick(Context context) {
        super(context);
    }

    public TextCustomClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(List<TextViewClickModel> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (list != null) {
            for (TextViewClickModel model : list) {
                // A piece with null text adds nothing to the string, but its spans are still set
                // over the zero-length range.
                String text = model.getText() == null ? "" : model.getText();
                // The piece's span runs from the builder length before the append to the length
                // after it, so each span covers just that piece.
                int start = builder.length();
                builder.append(text);
                if (model.isClick()) {
                    final int index = model.getIndex();
                    // The colour span keeps clickable pieces blue whether or not they are being
                    // pressed.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1A89FF")), start, builder.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            openAgreement(index);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Without calling super, the default link colour and underline are not
                            // applied, so the text keeps the colour span's blue and shows no
                            // underline.
                            ds.setUnderlineText(false);
                        }
                    }, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(builder);
        // A TextView gives ClickableSpan taps to onClick only under LinkMovementMethod; the
        // transparent highlight hides the background it would draw behind a pressed piece.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private void openAgreement(int index) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        // Any index other than 0 opens the privacy policy.
        if (index == 0) {
            intent.putExtra("URL", "https://www.vendor.example/agreement.html");
            intent.putExtra("TITLE", "用户协议");
        } else {
            intent.putExtra("URL", Constant.HOME_PRIVACY_POLICY_URL);
            intent.putExtra("TITLE", "隐私政策");
        }
        getContext().startActivity(intent);
    }
}
