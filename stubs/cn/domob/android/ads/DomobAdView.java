/* Stand-in for Domob's banner view (cn.domob.android.ads.DomobAdView): Domob's servers can't be
 * reached here, so the view only keeps how often it would ask for a new ad. */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class DomobAdView extends View {
	public int requestInterval;

	public DomobAdView(Context context) {
		super(context);
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}
}
