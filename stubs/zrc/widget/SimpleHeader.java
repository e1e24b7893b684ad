package zrc.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the zrc pull-to-refresh list library (zrc.widget.SimpleHeader). The list's header
 * row: a line of text (in the text colour) after a small dot (in the circle colour); it takes no
 * height while it has no text.
 */
public class SimpleHeader extends TextView {

	public SimpleHeader(Context context) {
		super(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		setPadding(0, pad, 0, pad);
		setCompoundDrawablePadding(pad);
	}

	public void setCircleColor(int color) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(color);
		int size = (int) (getTextSize() / 2);
		dot.setBounds(0, 0, size, size);
		setCompoundDrawables(dot, null, null, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (length() == 0) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
