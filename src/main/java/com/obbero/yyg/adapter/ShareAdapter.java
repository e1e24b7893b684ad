/*
 * Binds MyShare records to rows from a caller-supplied layout, showing the share name joined to
 * the shop name, the share time, and forward and read counts. Rows are display only and have no
 * click handling. Each count is built as a small HTML snippet and passed through Html.fromHtml, so
 * the label and the number are drawn in different colours.
 */
package com.obbero.yyg.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.api.model.MyShare;

import java.util.List;

/**
 * 发现的分享
 *
 */
public class ShareAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<MyShare> list;

    /**
     * Layout resource id inflated for every new row; it must contain message_info, message_time,
     * message_num_share and message_num_look.
     */
    private int item;

    /**
     * Caches a row's four text views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {

        private TextView title;// 分享的标题

        private TextView time;// 分享的时间

        private TextView shareNum;// 已经发送的次数

        private TextView look;// 被查看的次数
    }

    public ShareAdapter(Context context, int item, List<MyShare> list) {
        this.context = context;
        this.list = list;
        this.item = item;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
            viewHolder.time = (TextView) convertView.findViewById(R.id.message_time);
            viewHolder.shareNum = (TextView) convertView.findViewById(R.id.message_num_share);
            viewHolder.look = (TextView) convertView.findViewById(R.id.message_num_look);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, share name "A" and shop name "B" display as "A —— B".
        viewHolder.title.setText(list.get(position).getShareName() + " —— "
                + list.get(position).getShopName());
        viewHolder.time.setText(list.get(position).getTime());
        // The first font tag colours the "已转发" label and the second colours the count. The
        // trailing "次" takes the view's default colour, so a count of 12 shows as label, 12, then
        // 次.
        String shareNumHtml = "<font color='#FF505050'>" + "已转发" + "</font>"
                + "<font color='#ff5f3a'>" + list.get(position).getShareNum() + "</font>" + "次";
        viewHolder.shareNum.setText(Html.fromHtml(shareNumHtml));
        // Same pattern as the forward count, with the "已阅读" label and the read count.
        String readNumHtml = "<font color='#FF505050'>" + "已阅读" + "</font>"
                + "<font color='#ff5f3a'>" + list.get(position).getReadNum() + "</font>" + "次";
        viewHolder.look.setText(Html.fromHtml(readNumHtml));
        return convertView;
    }
}
