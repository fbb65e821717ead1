/*
 * Adapts a list of maps into popup rows, each an icon beside a text. Each map must hold an Integer
 * drawable resource id under "popImg" and a String under "popTxt". getView inflates a row once,
 * keeps its two views in a ViewHolder tag, and on every call sets both from the map at that
 * position.
 */
package com.ralledex.myapplication.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledex.myapplication.R;

import java.util.List;
import java.util.Map;

public class PopupAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor, so changes the caller makes to this list show up
     * after the next redraw.
     */
    private List<Map<String, Object>> items;
    private Context context;
    private final LayoutInflater inflater;

    public PopupAdapter(Context context, List<Map<String, Object>> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void refresh(String[] text, ImageView[] images) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (items == null)
            return 0;
        if (items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // 获取popupitem_layout布局文件的视图
            convertView = inflater.inflate(R.layout.popupitem_layout, null, false);
            holder = new ViewHolder();
            // 获取控件对象
            holder.icon = (ImageView) convertView.findViewById(R.id.window_Image);
            holder.text = (TextView) convertView.findViewById(R.id.window_Txt);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A missing popImg entry unboxes null and throws NullPointerException, and a non-Integer
        // value throws ClassCastException.
        holder.icon.setImageResource((Integer) items.get(position).get("popImg"));
        holder.text.setText((String)items.get(position).get("popTxt"));

        return convertView;
    }



    // 控件对象类
    class ViewHolder {
        ImageView icon;
        TextView  text;
    }
}
