/*
 * Robolectric tests for the screens fed from the server: posts and accommodation under
 * Snuffelgids, and announcements. They check what is fetched, stored in SQLite and shown, and that
 * a reopened screen asks only from its highest stored id. They also check that a repeated id is
 * not added twice, and that stored rows survive a server that is down or answers broken XML. The
 * database persists between opens within one test, which is what the follow-up queries rely on.
 */
package za.ac.brarano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;

import collegeserver.CollegeServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	private HttpServer college;
	private HttpServer other;
	/**
	 * Query strings seen by the second server, in arrival order.
	 */
	private final List<String> asked = new ArrayList<>();

	@Before
	public void startCollegeServer() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		college = CollegeServer.start();
	}

	@After
	public void stopServers() {
		college.stop(0);
		// Only tests that call answerWith create the second server.
		if (other != null)
			other.stop(0);
	}

	/** Sends the app's requests to a server that answers body and notes each query. */
	private void answerWith(String body) throws IOException {
		// Port 0 lets the OS pick a free port on the loopback address.
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			// getQuery returns the decoded query part, for example "id=3".
			asked.add(exchange.getRequestURI().getQuery());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is taken from the UTF-8 bytes, not the characters, because text such as
			// "Hoërskool" holds multi-byte characters.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		other.start();
		// Sets the JVM's http.proxyPort to this server's port; the tests then expect the app's
		// next requests to arrive here, as the recorded queries show.
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
	}

	private static <T extends Activity> T open(Class<T> cls, String tipe) {
		// The "tipe" extra may be null, as for Afkondigings, which does not use it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("tipe", tipe);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String page(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.snuffelWeb)).getLastLoadDataWithBaseURL().data;
	}

	private static long stored(String table) {
		// Counts the rows of table through a fresh helper on the application context, so it sees
		// what the screens stored.
		return DatabaseUtils.queryNumEntries(
				new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), table);
	}

	/** Opens the screen behind the Snuffelgids row entry, from the home screen. */
	private static <T extends Activity> T fromSnuffelgids(String entry, Class<T> cls) {
		Snuffelgids gids = Screens.fromHome("Snuffelgids", Snuffelgids.class);
		// Child 0 of the row is its icon, which starts the screen.
		Screens.row(gids.findViewById(R.id.snuffelgidsTabel), entry).getChildAt(0).performClick();
		return Screens.open(gids, cls);
	}

	@Test
	public void snuffelgidsIconsOpenPosteAndVerblyf() {
		Snuffelgids gids = Screens.fromHome("Snuffelgids", Snuffelgids.class);
		ViewGroup table = gids.findViewById(R.id.snuffelgidsTabel);
		assertEquals(Arrays.asList("Poste", "Verblyf"), Screens.texts(table));
		Screens.row(table, "Poste").getChildAt(0).performClick();
		// Each icon starts its screen with a lowercase "tipe" extra naming its table.
		assertEquals("poste", Screens.started(gids, VertoonSnuffelgidsPoste.class).getStringExtra("tipe"));
		Screens.row(table, "Verblyf").getChildAt(0).performClick();
		assertEquals("verblyf", Screens.started(gids, VertoonSnuffelgidsVerblyf.class).getStringExtra("tipe"));
	}

	@Test
	public void posteShowsTheOpenPostsFetchedAndStored() {
		String page = page(fromSnuffelgids("Poste", VertoonSnuffelgidsPoste.class));
		assertTrue(page.contains("Laerskool Voorbeeld"));
		assertTrue(page.contains("Hoërskool Monster"));
		// The apostrophe in the stored text appears HTML-escaped as &#39; in the page.
		assertTrue(page.contains("Wiskunde &#39;n voordeel"));
		// An entry that is no longer open is left off the page.
		assertFalse(page.contains("Laerskool Ou Pos"));
		assertEquals(3, stored("poste"));
	}

	@Test
	public void verblyfShowsTheOpenAccommodationFetchedAndStored() {
		String page = page(fromSnuffelgids("Verblyf", VertoonSnuffelgidsVerblyf.class));
		assertTrue(page.contains("Kollegepark"));
		assertTrue(page.contains("Sentraal"));
		assertFalse(page.contains("Ou Woonbuurt"));
		assertEquals(3, stored("verblyf"));
	}

	@Test
	public void afkondigingsShowsTheNewestFirst() {
		Afkondigings afkondigings = Screens.fromHome("Afkondiging", Afkondigings.class);
		ListAdapter list = afkondigings.getListAdapter();
		assertEquals(3, list.getCount());
		// Items are maps keyed "afkondiging" and "datum"; item 0 must be the newest and item 2 the
		// oldest.
		assertEquals("Die kollege sluit op 18 Desember vir die vakansie.", ((Map<?, ?>) list.getItem(0)).get("afkondiging"));
		assertEquals("2026-12-10", ((Map<?, ?>) list.getItem(0)).get("datum"));
		assertEquals("2026-11-02", ((Map<?, ?>) list.getItem(2)).get("datum"));
	}

	@Test
	public void posteAsksFromTheHighestIdAndAddsPastARepeat() throws IOException {
		// The first open fills the poste table from the college server with three posts.
		open(VertoonSnuffelgidsPoste.class, "poste");
		answerWith("<items><item><posid>3</posid><skoolnaam>Herhaling</skoolnaam><sluitingsdatum>2099-01-01</sluitingsdatum></item>"
				+ "<item><posid>4</posid><skoolnaam>Nuwe Skool</skoolnaam><sluitingsdatum>2099-01-01</sluitingsdatum></item></items>");
		String page = page(open(VertoonSnuffelgidsPoste.class, "poste"));
		// Only the second open reaches this server, and it asks only from the highest stored id,
		// 3.
		assertEquals(Arrays.asList("id=3"), asked);
		assertTrue(page.contains("Nuwe Skool"));
		assertTrue(page.contains("Hoërskool Monster"));
		// The incoming id 3 is already stored, so its new name is not added and the stored post
		// stays.
		assertFalse(page.contains("Herhaling"));
		// 3 stored posts plus the new id 4 make 4.
		assertEquals(4, stored("poste"));
	}

	@Test
	public void verblyfAndAfkondigingsAskFromTheirHighestId() throws IOException {
		open(VertoonSnuffelgidsVerblyf.class, "verblyf");
		open(Afkondigings.class, null);
		answerWith("<items/>");
		open(VertoonSnuffelgidsVerblyf.class, "verblyf");
		open(Afkondigings.class, null);
		// Each table holds ids up to 3 after its first open, so each reopen asks with id=3.
		assertEquals(Arrays.asList("id=3", "id=3"), asked);
	}

	@Test
	public void storedPostsStayWhenTheServerFailsOrAnswersBroken() throws IOException {
		open(VertoonSnuffelgidsPoste.class, "poste");
		// With the college server stopped the fetch fails, yet the page is still built from stored
		// rows.
		college.stop(0);
		assertTrue(page(open(VertoonSnuffelgidsPoste.class, "poste")).contains("Laerskool Voorbeeld"));
		// The reply is cut off mid-element, so it does not parse and nothing is stored from it.
		answerWith("<items><item><posid>9</posid>");
		assertTrue(page(open(VertoonSnuffelgidsPoste.class, "poste")).contains("Laerskool Voorbeeld"));
		assertEquals(3, stored("poste"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void snuffelgidsTextIsTheDimensionSizeOnADenseScreen() {
		Snuffelgids gids = Screens.fromHome("Snuffelgids", Snuffelgids.class);
		// A delta of 0 demands an exact match between the dimension and the text size in pixels.
		assertEquals(gids.getResources().getDimension(R.dimen.text_size),
				Screens.textSize(gids.findViewById(R.id.snuffelgidsTabel), "Poste"), 0);
	}
}
