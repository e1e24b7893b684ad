/*
 * List adapter for the products of an order: each row shows the product image, name and actual
 * price. Rows are recycled through a ViewHolder, and images go through one ImageLoader made per
 * adapter, which is handed the row's ImageView.
 */
package com.obbero.yyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.api.model.Produck;
import com.obbero.yyg.utils.ImageLoader;

import java.util.List;

/**
 * 订单中的商品
 *
 */
public class ProduckAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Produck> list;

	private ImageLoader mImageLoader;

	private int item;

	class ViewHolder {

		private ImageView image;

		private TextView name;// 商品名称

		private TextView money;// 价格
	}

	public ProduckAdapter(Context context, int item, List<Produck> list) {
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Produck produck = list.get(position);
		// Called on every bind, recycled or not, so the ImageView is asked to show the current
		// product's image instead of the image of its old row.
		mImageLoader.DisplayImage(produck.getImage(), viewHolder.image, false);
		viewHolder.name.setText(produck.getProduckName());
		// The price string is shown as received, without formatting.
		viewHolder.money.setText(produck.getActualPrice());
		return convertView;
	}
}
