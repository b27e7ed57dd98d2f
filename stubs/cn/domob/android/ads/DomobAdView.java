/* Stand-in for Domob's banner view (cn.domob.android.ads.DomobAdView): Domob's servers can't be
 * reached here, so the view shows as a plain blue-grey band of a banner's 48dip height and only
 * keeps how often it would ask for a new ad. */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class DomobAdView extends View {
	public int requestInterval;

	public DomobAdView(Context context) {
		super(context);
		setBackgroundColor(0xFFCFD8DC);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (48 * getResources().getDisplayMetrics().density));
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}
}
