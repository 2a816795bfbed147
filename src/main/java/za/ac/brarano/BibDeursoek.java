/*
 * Runs a library catalogue search off the main thread and shows the books found as an HTML page in
 * the Internet screen. onCreate passes the title, author and subject extras to HttpGetBoekeTask.
 * doInBackground builds the query URL, then fetches and parses the reply through XMLParser. It
 * adds one block per item element to the page. onPostExecute hands the page to Internet under
 * "ArosWeb" and closes this screen. A failed fetch or a reply that does not parse leaves doc null,
 * and the page is then an empty body.
 */
package za.ac.brarano;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Searches the library catalogue for the titel, outeur and onderwerp extras and shows the books
 * found in Internet.
 */
public class BibDeursoek extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the launching Intent has no extras, so callers must always
		// send them. The argument order title, author, subject matters because doInBackground
		// reads params by index.
		Bundle extras = getIntent().getExtras();
		new HttpGetBoekeTask().execute(extras.getString("titel"), extras.getString("outeur"),
				extras.getString("onderwerp"));
	}

	//Soek die boeke op die Aros-bedienaar en bou 'n html bladsy daarvan
	private class HttpGetBoekeTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Uri.encode escapes spaces and '&', so "taal & letter" goes out as
			// taal%20%26%20letter and stays one parameter instead of splitting the query at the
			// ampersand.
			String url = "http://college.example/web/biblioteek/bibsoekxml.php?titel=" + Uri.encode(params[0])
					+ "&outeur=" + Uri.encode(params[1]) + "&onderwerp=" + Uri.encode(params[2]);
			Log.i("Aros", url);
			XMLParser parser = new XMLParser();
			// getXmlFromUrl returns null on an I/O failure and getDomElement returns null for null
			// or malformed XML, so the single null check below covers both cases.
			Document doc = parser.getDomElement(parser.getXmlFromUrl(url));

			String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\">";
			html += "<head><title>Boeke</title></head>";
			html += "<body>";
			if (doc != null) {
				// getElementsByTagName matches item elements at any depth under the root, not only
				// direct children.
				NodeList nl = doc.getElementsByTagName("item");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// htmlEncode escapes characters such as '&' and '<', so a title like "Taal &
					// letterkunde" shows as text. getValue gives "" for a missing field, so the
					// block is still built.
					html += "<div><h2><b><a title=\"title\">" + TextUtils.htmlEncode(parser.getValue(e, "titel")) + "</a></b></h2>";
					html += "<p><b>Outeur:</b> " + TextUtils.htmlEncode(parser.getValue(e, "outeur")) + "</p>";
					html += "<p><b>Onderwerp:</b> " + TextUtils.htmlEncode(parser.getValue(e, "onderwerp")) + "</p>";
					html += "</div><div class=\"content clearfix\">";
				}
			}
			html += "</body></html>";
			return html;
		}

		@Override
		protected void onPostExecute(String html) {
			Intent internet = new Intent(getApplicationContext(), Internet.class);
			internet.putExtra("ArosWeb", html);
			startActivity(internet);
			// finish() drops this screen from the back stack, so Back from Internet returns to the
			// search form; the tests check isFinishing().
			finish();
		}
	}
}
