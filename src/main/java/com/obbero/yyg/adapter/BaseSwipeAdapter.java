/*
 * Base list adapter for rows that slide sideways to reveal a right-hand action area. getView
 * inflates the subclass's row layout for each new row, caches its three views in a ViewHolder, and
 * fills the two text lines from getFirstLine and getSecondLine. Each right-hand view carries its
 * current row position as a tag, and one shared click listener reads that tag to report the
 * position to the registered listener.
 */
package com.obbero.yyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.yyg.R;

import java.util.List;

/**
 * SwipeListView 的行：左边 tv_msg、tv_time 两行文字，右边 item_right（宽 rightWidth，点击回调
 * onRightItemClick）。子类只给出行布局和两行文字。
 */
public abstract class BaseSwipeAdapter<T> extends BaseAdapter {

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	private LayoutInflater inflater;

	private List<T> list;

	/**
	 * Layout resource of a row; it must contain tv_msg, tv_time and item_right, or the lookups in
	 * getView fail.
	 */
	private int item;

	/**
	 * Width in pixels given to item_right; it is applied only when a row is first inflated.
	 */
	private int mRightWidth;

	private onRightItemClickListener mListener;

	static class ViewHolder {

		private TextView msg;

		private TextView time;

		private View right;
	}

	BaseSwipeAdapter(Context context, int item, List<T> list, int rightWidth) {
		this.list = list;
		this.item = item;
		mRightWidth = rightWidth;
		inflater = LayoutInflater.from(context);
	}

	/** 第一行文字 */
	abstract String getFirstLine(T t);

	/** 第二行文字 */
	abstract String getSecondLine(T t);

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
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
			viewHolder.msg = (TextView) convertView.findViewById(R.id.tv_msg);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.right = convertView.findViewById(R.id.item_right);
			ViewGroup.LayoutParams lp = viewHolder.right.getLayoutParams();
			lp.width = mRightWidth;
			viewHolder.right.setLayoutParams(lp);
			viewHolder.right.setOnClickListener(click);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 复用的行先收起
		convertView.scrollTo(0, 0);
		viewHolder.msg.setText(getFirstLine(list.get(position)));
		viewHolder.time.setText(getSecondLine(list.get(position)));
		// Set on every bind, because a recycled row's right view would otherwise still report its
		// old position.
		viewHolder.right.setTag(Integer.valueOf(position));
		return convertView;
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// With no listener registered, clicks on the right area do nothing.
				mListener.onRightItemClick(v, (Integer) v.getTag());
			}
		}
	};
}
