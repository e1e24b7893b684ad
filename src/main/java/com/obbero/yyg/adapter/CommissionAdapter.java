/*
 * List adapter that shows one commission record per row: shop name, order money, commission and
 * time, each set as a string from Commission. Rows are inflated from the given layout, and their
 * four text views are cached in a ViewHolder tag, so recycled rows skip the lookups.
 */
package com.obbero.yyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.api.model.Commission;

import java.util.List;

/**
 * 佣金记录
 *
 */
public class CommissionAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Commission> list;

	private int item;

	class ViewHolder {

		private TextView name;// 商家名称

		private TextView money;// 消费金额

		private TextView commission;// 佣金

		private TextView time;// 时间
	}

	public CommissionAdapter(Context context, int item, List<Commission> list) {
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem has no null check of its own; while getCount returns 0, the list does not ask
		// for items.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
			viewHolder.commission = (TextView) convertView.findViewById(R.id.message_commission);
			viewHolder.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every bind, so no text from the row's previous record is left
		// behind.
		Commission commission = list.get(position);
		viewHolder.name.setText(commission.getShopName());
		viewHolder.money.setText(commission.getMoney());
		viewHolder.commission.setText(commission.getCommission());
		viewHolder.time.setText(commission.getTime());
		return convertView;
	}
}
