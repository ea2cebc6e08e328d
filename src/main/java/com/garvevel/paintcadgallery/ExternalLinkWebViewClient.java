/*
 * Keeps navigation inside the WebView, handing mailto links to another app through an
 * ACTION_SENDTO intent.
 */
package com.garvevel.paintcadgallery;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkWebViewClient extends WebViewClient
{
	final MainActivity activity;
	ExternalLinkWebViewClient(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true stops the WebView's own load for every URL; if no app handles the mail
		// intent, the link is silently ignored.
		if (url.startsWith("mailto:"))
		{
			   Intent intent = new Intent(Intent.ACTION_SENDTO,
					   Uri.parse(url));
					   try { activity.startActivity(intent); }
					   catch (android.content.ActivityNotFoundException e) {}
		}
		else
		    view.loadUrl(url);
		return true; // Handle URL
	}
}
