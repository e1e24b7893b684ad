/*
 * Swipe-to-delete rows for the member's distributors: the first line shows the partner's name and
 * the second the phone number, with partner_swipe_list_item as the row layout.
 */
package com.obbero.yyg.adapter;

import android.content.Context;

import com.obbero.yyg.R;
import com.obbero.yyg.api.model.Partner;

import java.util.List;

/**
 * 我的分销商（可侧滑删除）
 */
public class PartnerSwipeAdapter extends BaseSwipeAdapter<Partner> {

	public PartnerSwipeAdapter(Context context, List<Partner> list, int rightWidth) {
		super(context, R.layout.partner_swipe_list_item, list, rightWidth);
	}

	@Override
	String getFirstLine(Partner partner) {
		return partner.getMemberName();
	}

	@Override
	String getSecondLine(Partner partner) {
		return partner.getMemberPhone();
	}
}
