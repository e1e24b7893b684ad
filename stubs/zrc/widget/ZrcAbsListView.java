package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the zrc pull-to-refresh list library (zrc.widget.ZrcAbsListView), which can't be
 * had here. Only the base type that the screens' scroll callbacks name; the work is in ZrcListView.
 */
public abstract class ZrcAbsListView extends ListView {

	public ZrcAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
