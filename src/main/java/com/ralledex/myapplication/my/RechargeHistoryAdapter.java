/*
 * Renders the user's balance history from a list of RechargeData supplied by the caller. getView
 * reuses rows through RechargeHistoryViewHolder, fills the time from create_time, and picks the
 * label and signed amount by payment code. updateItems swaps the list and redraws.
 */
package com.ralledex.myapplication.my;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.RechargeData;
import com.ralledex.myapplication.utils.DateUtils;

import java.util.List;

public class RechargeHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<RechargeData> items;
    private LayoutInflater inflater;

    public RechargeHistoryAdapter(Context context, List<RechargeData> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and asks the attached view to redraw.
     */
    public void updateItems(List<RechargeData> items) {

        this.items = items;

        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RechargeHistoryViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and caches its three text views in the tag;
        // recycled rows read them back.
        if (view == null) {
            view = inflater.inflate(R.layout.rechargehislistitem, null, false);
            viewHolder = new RechargeHistoryViewHolder();
            viewHolder.rechargeName = (TextView) view.findViewById(R.id.recharge_name);
            viewHolder.rechargeTime = (TextView) view.findViewById(R.id.recharge_time);
            viewHolder.rechargeMoney = (TextView) view.findViewById(R.id.recharge_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RechargeHistoryViewHolder) view.getTag();
        }

        RechargeData info = (RechargeData) getItem(i);

        // create_time is parsed as a long timestamp; an empty or non-numeric string throws
        // NumberFormatException.
        viewHolder.rechargeTime.setText(DateUtils.timestampToDateTime(Long.parseLong(info.getCreate_time())));

        // Codes "2" and "3" are top-ups shown with +. Code "5" is a gift shown with + and an
        // orange label. Code "1" is a course purchase shown with −. Other codes show an empty name
        // and amount, and a null code throws on equals.
        if (info.getPayment().equals("2") || info.getPayment().equals("3")) {
            viewHolder.rechargeName.setText("余额充值");
            // The money value is concatenated as returned, so "50" shows as +50元 with no
            // formatting applied.
            viewHolder.rechargeMoney.setText("+" + info.getMoney() + "元");
        } else {
            if (info.getPayment().equals("5")) {
                SpannableStringBuilder builder = new SpannableStringBuilder("余额赠送");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
                // The span covers all four characters, 0 to 4, of the fixed label, so its range
                // never depends on item data.
                builder.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.rechargeName.setText(builder);
                viewHolder.rechargeMoney.setText("+" + info.getMoney() + "元");
            } else {
                if (info.getPayment().equals("1")) {
                    viewHolder.rechargeName.setText("购买课程");
                    viewHolder.rechargeMoney.setText("-" + info.getMoney() + "元");
                } else {
                    // Both texts are cleared for unknown codes so a recycled row does not keep the
                    // previous item's label and amount.
                    viewHolder.rechargeName.setText("");
                    viewHolder.rechargeMoney.setText("");
                }
            }

        }

        return view;
    }

    /**
     * Caches one row's child views for reuse across recycled rows.
     */
    class RechargeHistoryViewHolder {
        TextView rechargeName;
        TextView rechargeTime;
        TextView rechargeMoney;
    }
}
