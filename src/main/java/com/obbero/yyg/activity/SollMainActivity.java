/*
 * Shop order screen: five TabFragment pages in a ViewPager, with a row of five tab labels above
 * them. Clicking a label moves the pager, and the pager's page-change callback then recolours the
 * labels, so both ways of reaching a page end in selectTab. TAB_IDS fixes the number and order of
 * tabs, and the page count is taken from it.
 */
package com.obbero.yyg.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.fragment.TabFragment;
import com.obbero.yyg.globel.BusinessApplication;

/**
 * 商家订单：五个 TabFragment（状态 0..4）在 ViewPager 中翻页，点击顶部标签切换，当前标签高亮。
 */
public class SollMainActivity extends FragmentActivity {

	/**
	 * Index i is both the label's position and the pager page it selects, so adding an id here
	 * also adds a page.
	 */
	private static final int[] TAB_IDS = { R.id.tab_one, R.id.tab_tow,
			R.id.tab_three, R.id.tab_four, R.id.tab_five };

	private ViewPager mViewPager;
	private TextView[] mTabs = new TextView[TAB_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soll_main);
		BusinessApplication.getInstance().addActivity(this);

		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
			// The index is kept as the tag so that the one shared tabClick listener can tell which
			// page to show.
			mTabs[i].setTag(Integer.valueOf(i));
			mTabs[i].setOnClickListener(tabClick);
		}

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return TAB_IDS.length;
			}

			@Override
			public Fragment getItem(int position) {
				// TITLE 既选布局又是订单状态筛选
				TabFragment fragment = new TabFragment();
				Bundle args = new Bundle();
				// The position is passed as text, so page 2 gets TITLE "2".
				args.putString(TabFragment.TITLE, String.valueOf(position));
				fragment.setArguments(args);
				return fragment;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The pager starts on page 0 without a page change, so the first tab is highlighted by
		// hand.
		selectTab(0);
	}

	private View.OnClickListener tabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer set in onCreate; when the page actually changes,
			// onPageSelected recolours the tabs.
			mViewPager.setCurrentItem((Integer) v.getTag());
		}
	};

	/** 当前标签用 tab_pressed_color，其余用 tab_normal_color */
	private void selectTab(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getResources().getColor(
					i == position ? R.color.tab_pressed_color : R.color.tab_normal_color));
		}
	}
}
