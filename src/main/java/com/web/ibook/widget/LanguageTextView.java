/*
 * Shows text unchanged when CommonUtils.isSimplifiedChinese() returns true. Otherwise it passes
 * each text through TextHelper.toSimplifiedText and caches the result in convertedText.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.TextHelper;

public class LanguageTextView extends AppCompatTextView {
    /**
     * This initializer runs after the superclass constructor, so any value stored by a setText
     * call during construction is reset to null.
     */
    private String convertedText = null;

    public LanguageTextView(Context context) {
        super(context);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (CommonUtils.isSimplifiedChinese()) {
            super.setText(text, type);
        } else {
            // Null or empty text clears the view and the cached converted value.
            try {
                // Converts again only when the new text differs from the last converted one
                if (TextUtils.isEmpty(text)) {
                    convertedText = null;
                } else if(TextUtils.isEmpty(convertedText) || !text.equals(convertedText)) {
                    convertedText = TextHelper.toSimplifiedText(text.toString());
                }
                super.setText(convertedText, type);
            } catch (Exception e) {
                // A conversion failure blanks the view rather than showing the raw text.
                super.setText("", type);
            }
        }
    }
}
