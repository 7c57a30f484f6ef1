/*
 * Binds one coin record to a row showing a title picked by record type, a trimmed creation time
 * and a signed gold amount with a matching icon and color. The four views are looked up once in
 * initViews, so they must exist before bind is called.
 */
package com.web.ibook.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.widget.LanguageTextView;

public class CoinRecordViewHolder extends BaseItemHolder<CoinRecord> {

    TextView dateView;
    ImageView iconView;
    TextView numView;
    LanguageTextView titleView;

    @Override
    public void initViews() {
        titleView = (LanguageTextView) findView(R.id.item_coin_title);
        dateView = (TextView) findView(R.id.item_coin_date);
        numView = (TextView) findView(R.id.item_coin_num);
        iconView = (ImageView) findView(R.id.image_coin);
    }

    @Override
    public void bind(CoinRecord data, int pos) {
        // Each type code maps to a fixed title string. Codes with no case, such as 9, leave the
        // title as it was, which on a reused row is the previous record's text.
        switch (data.getType()) {
            case 0://阅读任务
                titleView.setText(R.string.coin_read_title);
                break;
            case 1://阅读任务奖励
                titleView.setText(R.string.coin_read_reward_title);
                break;
            case 2://签到任务
                titleView.setText(R.string.coin_sign_title);
                break;
            case 3://签到任务奖励
                titleView.setText(R.string.coin_sign_reward_title);
                break;
            case 4://分享任务
                titleView.setText(R.string.coin_share_title);
                break;
            case 5://分享任务奖励
                titleView.setText(R.string.coin_share_reward_title);
                break;
            case 6://转盘
                titleView.setText(R.string.coin_whell_title);
                break;
            case 7://转盘奖励
                titleView.setText(R.string.coin_whell_reward_title);
                break;
            case 8://无广告周卡
                titleView.setText(R.string.coin_no_ad_week);
                break;
            case 10:
                titleView.setText(R.string.coin_look_rule);
                break;
            case 11:
                titleView.setText(R.string.coin_look_reward_rule);
                break;
            case 12:
                titleView.setText(R.string.coin_look_coin);
                break;
            case 13:
                titleView.setText(R.string.coin_look_reward_coin);
                break;
            case 14:
                titleView.setText(R.string.coin_first_coin);
                break;
            case 15://转换所得
                titleView.setText("转换所得");
                break;
        }
        String dateStr;
        // A time of the form "dayThh:mm:ss.fraction" becomes "day hh:mm:ss". With no "." present,
        // indexOf returns -1 and substring throws, so the raw string is shown; a null time is also
        // caught and shown as null.
        try {
            dateStr = data.getCreateTime();
            dateStr = dateStr.substring(0, dateStr.indexOf("."));
            dateStr = dateStr.replace("T", " ");
        } catch (Exception e) {
            dateStr = data.getCreateTime();
        }
        dateView.setText(dateStr);
        long num = data.getGold();
        // Positive amounts show "+ n" in orange with the earn icon. Zero and negative amounts show
        // the spend icon and the negated value, so -30 becomes "- 30" and 0 becomes "- 0".
        if (num > 0) {
            numView.setText("+ " + num);
            iconView.setImageResource(R.mipmap.ic_coin_get);
            numView.setTextColor(Color.parseColor("#fe9c02"));
        } else {
            iconView.setImageResource(R.mipmap.ic_coin_use);
            numView.setTextColor(Color.parseColor("#bcbcbc"));
            numView.setText("- " + (-num));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_coin_layout;
    }
}
