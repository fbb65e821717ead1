/*
 * Renders the user's course purchase history from a list supplied by the caller. getView binds
 * each MyPayHisData to a recycled row held in PayHistoryViewHolder. The row shows the name, the
 * price in 元, the lesson count and a time line that depends on the payment code. updateItems swaps
 * the list and redraws.
 */
package com.ralledex.myapplication.my;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.MyPayHisData;
import com.ralledex.myapplication.utils.DateUtils;

import java.util.List;

public class PayHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<MyPayHisData> items;
    private LayoutInflater inflater;

    public PayHistoryAdapter(Context context, List<MyPayHisData> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and asks the attached view to redraw.
     */
    public void updateItems(List<MyPayHisData> items) {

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
        PayHistoryViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and stores its views in the tag; recycled rows
        // reuse that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.mypayhislistitem, null, false);
            viewHolder = new PayHistoryViewHolder();
            viewHolder.courseName = (TextView) view.findViewById(R.id.paygrade_name);
            viewHolder.coursePrice = (TextView) view.findViewById(R.id.paygrade_price);
            viewHolder.courseNum = (TextView) view.findViewById(R.id.paygrade_num);
            viewHolder.payTime = (TextView) view.findViewById(R.id.paygrade_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PayHistoryViewHolder) view.getTag();
        }

        MyPayHisData info = (MyPayHisData) getItem(i);

        viewHolder.courseName.setText(info.getCourse_name());

        // The price is concatenated as returned, so "30" shows as 30元 with no formatting or
        // rounding.
        viewHolder.coursePrice.setText(info.getCourse_price() + "元");

        viewHolder.courseNum.setText("已更新" + info.getClassinfo_num() + "节课");

        // Codes "0" and "1" show the time plus 购买. Code "4" shows the time plus 赠送 in orange.
        // Empty or any other code shows no time text.
        viewHolder.payTime.setText("");
        // The clearing above matters for recycled rows: without it, a row with an empty or unknown
        // code would keep the time text of the item that last used the view.
        String payment = info.getPayment();
        if (!TextUtils.isEmpty(payment)) {
            if (payment.equals("0") || payment.equals("1")) {
                // create_time must be a numeric timestamp string, or Long.parseLong throws.
                viewHolder.payTime.setText(DateUtils.timestampToDateTime(Long.parseLong(info.getCreate_time())) + "购买");
            } else if (payment.equals("4")) {
                String text = DateUtils.timestampToDateTime(Long.parseLong(info.getCreate_time())) + "赠送";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // If the time text is n characters long, the span runs from n to n+2, which covers
                // exactly the two appended characters.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
                // highlight the trailing "赠送"
                builder.setSpan(colorSpan, text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.payTime.setText(builder);
            }

        }
        return view;
    }

    /**
     * Caches one row's child views so repeat lookups are skipped on recycled rows.
     */
    class PayHistoryViewHolder {
        TextView courseName;
        TextView coursePrice;
        TextView courseNum;
        TextView payTime;
    }
}
