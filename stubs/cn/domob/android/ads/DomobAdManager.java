/* Stand-in for Domob's ad manager (cn.domob.android.ads.DomobAdManager): keeps the publisher id. */
package cn.domob.android.ads;

public class DomobAdManager {
	public static String publisherId;

	public static void setPublisherId(String id) {
		publisherId = id;
	}
}
