/*
 * Offers text and view helpers: date formatting, a styled tag TextView, Chinese script conversion
 * through the ChineseConverter singleton, and whitespace removal. localizeText converts to
 * simplified only when S2tConfig reports it is enabled, while toSimplifiedText and
 * toTraditionalText always convert. All three return "" for null or empty input.
 */
package com.web.ibook.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.login.S2tConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {

    /***
     * 將時間轉換為指定格式的字符串
     * @param time 指定的時間
     * @param pattern 指定的格式
     * @return 時間字符串
     */
    public static String formatDate(long time, String pattern){
        Date date = new Date(time);
        // Builds a new formatter with the default locale on every call; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat DateFor = new SimpleDateFormat(pattern);
        return DateFor.format(date);
    }

    public static View createTagView(Context context, String tag, int margin, int bgType){
        // Uses a default text size of 10 sp.
        return createTagView(context,tag,margin,bgType,10);
    }

    public static View createTagView(Context context, String tag, int margin, int bgType, int textSize) {
        int bgResId = 0;
        int txColor = 0;
        // default shares the case 0 branch, so any unknown bgType gets the white background and
        // white text.
        switch (bgType) {
            default:
            case 0:
                bgResId = R.drawable.shape_tag_white_bg;
                txColor = Color.WHITE;
                break;
            case 1:
                bgResId = R.drawable.shape_tag_gray_bg;
                txColor = Color.parseColor("#99000000");
                break;
            case 2:
                bgResId = R.drawable.shape_tag_bule_bg;
                txColor = Color.parseColor("#63B7F7");
                break;
            case 3:
                bgResId = R.drawable.shape_tag_yellow_bg;
                txColor = Color.parseColor("#FF9B11");
                break;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the right margin is set, converted from dp and truncated, so it spaces each tag
        // from the next one in the row.
        lp.setMargins(0, 0, (int) ScreenUtils.dipToPx(context, margin), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(context);
        // The tag is shown as given when the simplified-Chinese check passes; otherwise it is
        // converted to simplified first.
        if (CommonUtils.isSimplifiedChinese()) {
            textView.setText(tag);
        } else {
            textView.setText(TextHelper.toSimplifiedText(tag));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(
                (int) ScreenUtils.dipToPx(context, 6),
                (int) ScreenUtils.dipToPx(context, 3),
                (int) ScreenUtils.dipToPx(context, 6),
                (int) ScreenUtils.dipToPx(context, 3));
        textView.setTextColor(txColor);
        textView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, bgResId));
        textView.setLayoutParams(lp);
        return textView;
    }

    public static String localizeText(String text) {
        if (text == null || TextUtils.isEmpty(text))
            return "";

        String rstText;
        if (!S2tConfig.getInstance().isEnabled())
            rstText = text;
        else
            rstText = ChineseConverter.getInstance().toSimplified(text);

        return rstText;
    }

    public static String toSimplifiedText(String text) {
        if (text == null || TextUtils.isEmpty(text))
            return "";
        return ChineseConverter.getInstance().toSimplified(text);
    }

    public static String toTraditionalText(String text) {
        if (text == null || TextUtils.isEmpty(text))
            return "";
        return ChineseConverter.getInstance().toTraditional(text);
    }

    public static String removeWhitespace(String text) {
        if (text != null) {
            // "\\s*" can also match empty runs, but replaceAll still removes every whitespace
            // char, since tab, CR and LF are themselves in \s. Example: "a b\tc\n" becomes "abc".
            // By default \s does not cover the full-width space U+3000, so that char stays.
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(text);
            return m.replaceAll("");
        }
        // null yields "".
        return "";
    }
}
