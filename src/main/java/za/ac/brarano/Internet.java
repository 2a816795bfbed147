package za.ac.brarano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an HTML string, passed in the "ArosWeb" extra, inside a WebView.
 */
public class Internet extends Activity {

	private String myHtml;
	
	WebView myWeb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet);
		
		// Get the intent that started this activity
	    Intent intent = getIntent();
	    // getExtras returns null when the intent has no extras, so this activity must be started
	    // with the "ArosWeb" extra.
	    Bundle extras = intent.getExtras();
	    
		// The extra holds the HTML content to show
	    myHtml = extras.getString("ArosWeb");
        myWeb=(WebView)findViewById(R.id.aros_web);
        //Allow JavaScript to run
        myWeb.getSettings().setJavaScriptEnabled(true);
        myWeb.setWebViewClient(new ArosWebViewClient());
        // With a null base URL, relative links in the markup resolve against no site.
        myWeb.loadDataWithBaseURL(null, myHtml, "text/html", "utf-8", null);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	  /**
	   * Logs each navigation and loads it in this same WebView instead of handing it to another
	   * app.
	   */
	  private class ArosWebViewClient extends WebViewClient {
	        private static final String TAG = "ArosWebClient"; 
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String sUrl) {
	            Log.i(TAG, "About to load: " + sUrl);
	            view.loadUrl(sUrl);
	            return true;
	        }
	    }

}
