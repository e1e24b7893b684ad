package zrc.widget;

import android.content.Context;

/**
 * Stand-in for the zrc pull-to-refresh list library (zrc.widget.SimpleFooter). The list's footer
 * row; it looks and behaves like SimpleHeader (text while loading more, no height otherwise).
 */
public class SimpleFooter extends SimpleHeader {

	public SimpleFooter(Context context) {
		super(context);
	}
}
