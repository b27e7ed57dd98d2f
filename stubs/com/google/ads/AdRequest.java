/* Stand-in for AdMob's ad request (com.google.ads.AdRequest): the app sends a plain one. */
package com.google.ads;

public class AdRequest {
}
