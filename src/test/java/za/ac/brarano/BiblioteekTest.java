/*
 * Robolectric tests for the library screens, reached the way a user reaches them: from the home
 * screen's Biblioteek popup to BibAanlyn or BibKampus. They check the link and mail Intents, which
 * table cells react to taps, and the search path. That path runs from BibKampus's form through
 * BibDeursoek to the page loaded in Internet. Every test gets a fresh local college server that is
 * stopped afterwards.
 */
package za.ac.brarano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import collegeserver.CollegeServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BiblioteekTest {
	private HttpServer college;

	@Before
	public void startCollegeServer() throws IOException {
		// Runs AsyncTask bodies inline on the test thread at execute(), so the search fetch has
		// finished by the time the test looks for the started screen.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		college = CollegeServer.start();
	}

	@After
	public void stopCollegeServer() {
		// A delay of 0 stops the server at once, freeing it before the next test starts another.
		college.stop(0);
	}

	/** Opens the screen behind item i of the Biblioteek popup. */
	private static <T extends Activity> T fromPopup(int i, Class<T> cls) {
		// Item 0 of the popup leads to BibAanlyn and item 1 to BibKampus, as
		// popupOpensBibAanlynAndBibKampus checks.
		MainActivity home = Screens.home();
		Screens.tap(home, "Biblioteek");
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// onMenuItemClick must return true, meaning the listener handled the item.
		assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i)));
		return Screens.open(home, cls);
	}

	/** The page that Internet shows for a search typed into BibKampus's form. */
	private static String search(String titel, String outeur, String onderwerp) {
		BibKampus kampus = fromPopup(1, BibKampus.class);
		((EditText) kampus.findViewById(R.id.titelEdit)).setText(titel);
		((EditText) kampus.findViewById(R.id.outeurEdit)).setText(outeur);
		((EditText) kampus.findViewById(R.id.onderwerpEdit)).setText(onderwerp);
		// Each step asserts the screen that should start next, so a break anywhere in form, search
		// or display fails here.
		kampus.findViewById(R.id.soekButton).performClick();
		BibDeursoek deursoek = Screens.open(kampus, BibDeursoek.class);
		// True only if the task ran and onPostExecute called finish().
		assertTrue(deursoek.isFinishing());
		Internet internet = Screens.open(deursoek, Internet.class);
		// Returns the HTML string Internet passed to loadDataWithBaseURL, i.e. the page
		// BibDeursoek built.
		return shadowOf((WebView) internet.findViewById(R.id.aros_web)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void popupOpensBibAanlynAndBibKampus() {
		fromPopup(0, BibAanlyn.class);
		fromPopup(1, BibKampus.class);
	}

	@Test
	public void bibAanlynIconsOpenTheSitesAndTheContactPersonMails() {
		BibAanlyn aanlyn = fromPopup(0, BibAanlyn.class);
		ViewGroup table = aanlyn.findViewById(R.id.bibAanlynTable);
		// Each pair is a row's leading text and the exact URL its icon must open; row() matches by
		// prefix.
		String[][] sites = { { "Aanlyn", "http://www.christelikebiblioteek.co.za/chrmedia/aros" },
				{ "EBSCOhost", "http://search.ebscohost.com/" },
				{ "JSTOR", "https://www.jstor.org/action/showLogin?redirectUri=%2F%20&" },
				{ "Sabinet", "http://reference.sabinet.co.za/" } };
		for (String[] site : sites) {
			Screens.row(table, site[0]).getChildAt(0).performClick();
			Intent link = shadowOf(aanlyn).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(site[1], link.getDataString());
		}
		assertMailsTheLibrary(aanlyn, Screens.row(table, "Bib-kontakpersoon"));
	}

	private static void assertMailsTheLibrary(Activity screen, ViewGroup row) {
		// Both child 0 (icon) and child 1 (text) of the contact row must start the same mail.
		for (int i = 0; i < 2; i++) {
			row.getChildAt(i).performClick();
			Intent mail = Screens.mail(screen);
			Screens.assertMailTo("biblioteek@college.example", mail);
			assertEquals("Aros toep biblioteek navraag", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}

	@Test
	public void bibKampusMailsAndOpensKontakOns() {
		BibKampus kampus = fromPopup(1, BibKampus.class);
		ViewGroup table = kampus.findViewById(R.id.bibKampusTable);
		assertEquals(Arrays.asList("Bib-kontakpersoon: biblioteek@college.example", "Kontak ons",
				"Oop: Ma–Vr 07:30–16:30"), Screens.texts(table));
		assertMailsTheLibrary(kampus, Screens.row(table, "Bib-kontakpersoon"));
		Screens.row(table, "Kontak ons").getChildAt(0).performClick();
		Screens.started(kampus, KontakOns.class);
	}

	@Test
	public void onlyNamedEntriesReactToTaps() {
		ViewGroup aanlyn = fromPopup(0, BibAanlyn.class).findViewById(R.id.bibAanlynTable);
		// In a link row only the icon (child 0) is tappable; the text beside it is not.
		assertFalse(Screens.row(aanlyn, "Sabinet").getChildAt(1).hasOnClickListeners());
		ViewGroup kampus = fromPopup(1, BibKampus.class).findViewById(R.id.bibKampusTable);
		assertFalse(Screens.row(kampus, "Kontak ons").getChildAt(1).hasOnClickListeners());
		ViewGroup oop = Screens.row(kampus, "Oop:");
		assertFalse(oop.getChildAt(0).hasOnClickListeners());
		assertFalse(oop.getChildAt(1).hasOnClickListeners());
	}

	@Test
	public void searchShowsTheMatchingBooks() {
		// Empty fields are still sent, as empty parameters, so only the author filter narrows the
		// result.
		String page = search("", "botha", "");
		assertTrue(page.contains("Onderrig in die grondslagfase"));
		assertTrue(page.contains("Klaskamerbestuur"));
		assertFalse(page.contains("Wiskunde vir onderwysers"));
	}

	@Test
	public void emptySearchShowsAllAndNoMatchShowsNone() {
		String all = search("", "", "");
		// Splitting on the item heading marker yields one more piece than there are items, so
		// subtracting 1 counts items: 4 means an empty search returns every book.
		assertEquals(4, all.split("<div><h2>").length - 1);
		assertTrue(all.contains("Taal &amp; letterkunde"));
		// No "<div>" at all means the reply had no item elements and the body stayed empty.
		assertFalse(search("geen so boek", "", "").contains("<div>"));
	}

	@Test
	public void searchValuesWithSpacesAndAmpersandsReachTheServerWhole() {
		String page = search("taal & letter", "C Pretorius", "");
		// Exactly one match shows the whole title and author values reached the server intact.
		assertEquals(1, page.split("<div><h2>").length - 1);
		assertTrue(page.contains("Taal &amp; letterkunde"));
	}

	@Test
	public void linkInInternetLoadsInTheSameView() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Internet.class)
				.putExtra("ArosWeb", "<a href=\"http://www.kollege.example/\">Tuis</a>");
		WebView web = Robolectric.buildActivity(Internet.class, intent).setup().get().findViewById(R.id.aros_web);
		ShadowWebView shadow = shadowOf(web);
		// Returning true means the WebViewClient handles the link itself, and the URL is then
		// loaded into the same WebView.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.kollege.example/"));
		assertEquals("http://www.kollege.example/", shadow.getLastLoadedUrl());
	}
}
