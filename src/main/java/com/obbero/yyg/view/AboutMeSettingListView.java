package com.obbero.yyg.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.activity.AddPartnerActivity;
import com.obbero.yyg.activity.MenberActivity;
import com.obbero.yyg.activity.MyShareActivity;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;

/**
 * 设置页的条目列表：行名来自 am_setting_layout_attay，每行打开自己的界面。
 */
public class AboutMeSettingListView extends LinearLayout {

	// 与 am_setting_layout_attay 的顺序一致：个人信息、我的分享、添加分销商
	private static final Class<?>[] TARGETS = { MenberActivity.class,
			MyShareActivity.class, AddPartnerActivity.class };

	public AboutMeSettingListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * (重新)生成各行；个人信息一行右侧显示当前用户的手机号。
	 */
	public void loadData() {
		removeAllViews();
		Context context = getContext();
		String[] names = context.getResources().getStringArray(
				R.array.am_setting_layout_attay);
		User user = new UserDataControl(context).getCurrentUser();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < TARGETS.length; i++) {
			View row = inflater.inflate(R.layout.aboutme_listview_item, this, false);
			((TextView) row.findViewById(R.id.leftinfo)).setText(names[i]);
			((TextView) row.findViewById(R.id.rightinfo)).setText(i == 0
					&& user != null ? user.getPhone() : "");
			View item = row.findViewById(R.id.am_item_layout);
			item.setTag(TARGETS[i]);
			item.setOnClickListener(click);
			addView(row);
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getContext().startActivity(
					new Intent(getContext(), (Class<?>) v.getTag()));
		}
	};
}
