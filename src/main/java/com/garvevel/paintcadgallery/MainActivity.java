/*
 * Full-screen activity hosting one WebView that shows a remote gallery page. On creation it picks
 * Russian or English from the device language and checks connectivity. It then either loads the
 * matching page or shows a dialog whose OK button exits the process. The back key walks WebView
 * history before leaving the activity.
 */
package com.garvevel.paintcadgallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class MainActivity extends Activity
{
	public Integer localeIndex = 0;
	public Boolean launched = false;
	private WebView webView;
	private String language;

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * yields false.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

	@Override
	public void onBackPressed()
	{
		if(webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both window requests come before setContentView, since requestWindowFeature fails once
		// content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.activity_main);
		webView = findViewById(R.id.webView1);
		webView.setWebViewClient(new ExternalLinkWebViewClient(this));
		if(!launched)
		{
			launched = true;
			language = Locale.getDefault().getLanguage();
			// Russian, Ukrainian and Belarusian device languages get the Russian page and dialog
			// with localeIndex 0; any other language, such as "de", falls to English with
			// localeIndex 1.
			if(language.equals("ru")|language.equals("uk")|language.equals("be"))
			{
				localeIndex = 0;
				if(!isNetworkAvailable())
				{
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Конец рулю, потухли фары...");
					alertDialog.setMessage("Нет связи с интернетом =( Выходим...");
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new RussianExitListener(this));
					alertDialog.show();
				}
				else
					webView.loadUrl("http://gallery.example/pg.php?lang=ru&num=0&w=1&h=1&s=&rnum=");
			}
			else
			{
			    localeIndex = 1;
				if(!isNetworkAvailable())
				{
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Oh no...");
					alertDialog.setMessage("No internet connection =( Quitting...");
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new EnglishExitListener(this));
					alertDialog.show();
				}
				else
				    webView.loadUrl("http://gallery.example/pg.php?lang=en&num=0&w=1&h=1&s=&rnum=");
			}
		}
	}
}
