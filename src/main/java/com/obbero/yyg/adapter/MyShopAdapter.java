/*
 * Binds a list of MyShop records to rows built from a caller-supplied layout, showing each shop's
 * image, name and discount text, and opens ShopActivity_ for the tapped shop. getView stores the
 * row position as the tag of the row's shop layout, and the one shared click listener reads that
 * tag back to index the same list, so a click picks whatever entry the list holds at that index
 * when tapped.
 */
package com.obbero.yyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.activity.ShopActivity_;
import com.obbero.yyg.api.model.MyShop;
import com.obbero.yyg.utils.ImageLoader;

import java.util.List;

/**
 * 商家平台
 *
 */
public class MyShopAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private List<MyShop> list;

	private ImageLoader mImageLoader;
	/**
	 * Layout resource id inflated for every new row; it must contain message_image, message_info,
	 * text_message and shop_item_layout, or the holder fields stay null and binding fails.
	 */
	private int item;

	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder {

		private ImageView img;

		private TextView name;
		
		private TextView text_message;
		
		private RelativeLayout shopLayout;
	}

	public MyShopAdapter(Context context, int item, List<MyShop> list) {
		this.context = context;
		this.list = list;
		this.item=item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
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
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.message_info);
			viewHolder.text_message=(TextView) convertView.findViewById(R.id.text_message);
			viewHolder.shopLayout=(RelativeLayout) convertView.findViewById(R.id.shop_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// recycled rows must carry the current position
		viewHolder.shopLayout.setTag(Integer.valueOf(position));
	    // ImageLoader loads the shop's image URL into the holder's view, so a recycled row is
	    // given the new row's image.
	    mImageLoader.DisplayImage(list.get(position).getImgUrl(),
				viewHolder.img,false);
		viewHolder.name.setText(list.get(position).getShopName());
		viewHolder.text_message.setText(list.get(position).getDiscountIntroduction());
		// The same listener instance is attached to every row.
		viewHolder.shopLayout.setOnClickListener(click);
		return convertView;
	}

private View.OnClickListener click=new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		int position=(Integer) v.getTag();
		Intent in =new Intent();
		// The shop object is passed as the "shop" extra, so MyShop must be Serializable or
		// Parcelable for this putExtra overload to apply.
		in.putExtra("shop", list.get(position));
		in.setClass(context, ShopActivity_.class);
		context.startActivity(in);
	}
};
}
