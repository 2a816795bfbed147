/*
 * Robolectric tests for the home screen, MainActivity. They check its ten labelled buttons, whose
 * view ids run 1 to 10 in LABELS order, how the buttons wrap into rows, and what each one starts.
 * They also check the map Intent from Kaart, device registration stored in the "MainActivity"
 * preferences, and the daghuis popup. AsyncTasks run inline so that registration finishes before
 * the asserts.
 */
package za.ac.brarano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Order must match the button ids (index + 1) and the appItems array that Screens.tap
	 * searches.
	 */
	private static final String[] LABELS = { "Kaart", "e-Klas", "Kontak ons", "Sosiaal", "Biblioteek",
			"Daghuise", "Nood", "Snuffelgids", "Afkondiging", "Alumni" };

	@Before
	public void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static SharedPreferences prefs() {
		// The same preferences file RegisterApp writes, named after MainActivity's simple class
		// name.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	}

	@Test
	public void homeShowsTenLabelledIconButtons() {
		MainActivity home = Screens.home();
		for (int i = 0; i < LABELS.length; i++) {
			ImageButton button = home.findViewById(i + 1);
			// A positive intrinsic width shows that an image was set on the button.
			assertTrue(button.getDrawable().getIntrinsicWidth() > 0);
			ViewGroup column = (ViewGroup) button.getParent();
			// The label is the second child of the column holding the button.
			assertEquals(LABELS[i], ((TextView) column.getChildAt(1)).getText().toString());
		}
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainItemTable)).getChildAt(0);
		// More than one and fewer than ten buttons in the first row means the buttons wrap over
		// several rows.
		assertTrue(firstRow.getChildCount() > 1 && firstRow.getChildCount() < LABELS.length);
	}

	@Test
	public void buttonsOpenTheirScreensAndLinks() {
		MainActivity home = Screens.home();
		// null marks buttons that open a link, a popup or Kaart; those are checked below or in
		// other tests.
		Class<?>[] screens = { null, null, KontakOns.class, Sosiaal.class, null, null, Nood.class,
				Snuffelgids.class, Afkondigings.class, null };
		for (int i = 0; i < screens.length; i++)
			if (screens[i] != null) {
				Screens.tap(home, LABELS[i]);
				Screens.started(home, screens[i]);
			}
		String[][] links = { { "e-Klas", "http://eklas.kollege.example" },
				{ "Daghuise", "http://www.kollege.example/index.php/sr" },
				{ "Alumni", "http://www.kollege.example/index.php/alumni" } };
		for (String[] link : links) {
			Screens.tap(home, link[0]);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
		Screens.tap(home, "Biblioteek");
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertEquals("Aanlyn biblioteek", menu.getItem(0).getTitle().toString());
	}

	@Test
	public void kaartHandsTheCollegeToTheMapApp() {
		MainActivity home = Screens.home();
		Screens.tap(home, "Kaart");
		Kaart kaart = Screens.open(home, Kaart.class);
		Intent map = shadowOf(kaart).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The title after the coordinates is Uri-encoded: spaces become %20 and commas %2C.
		assertEquals("geo:-25.6991981,28.2437923?q=-25.6991981,28.2437923"
				+ "(100%20Voorbeeld%20Street%2C%20Sample%20City%2C%200000)", map.getDataString());
		// Kaart hands off to the map app and closes itself at once.
		assertTrue(kaart.isFinishing());
	}

	@Test
	public void startRegistersOnceAndKeepsTheId() {
		Screens.home();
		// The default "" makes a missing id read as empty.
		String id = prefs().getString(MainActivity.PROPERTY_REG_ID, "");
		assertFalse(id.isEmpty());
		assertEquals(1, prefs().getInt("appVersion", 0));
		Screens.home();
		// A second start leaves the id from the first start unchanged.
		assertEquals(id, prefs().getString(MainActivity.PROPERTY_REG_ID, ""));
	}

	@Test
	public void idOfAnotherAppVersionIsReplaced() {
		// Stores an id with version 0, which differs from the current version 1, so start must
		// register again and overwrite both values.
		prefs().edit().putString(MainActivity.PROPERTY_REG_ID, "oud").putInt("appVersion", 0).commit();
		Screens.home();
		assertNotEquals("oud", prefs().getString(MainActivity.PROPERTY_REG_ID, ""));
		assertEquals(1, prefs().getInt("appVersion", 0));
	}

	@Test
	public void failedRegisterStoresNothing() {
		// register throws, and RegisterApp catches the IOException before any preference is
		// written.
		GoogleCloudMessaging failing = new GoogleCloudMessaging() {
			@Override
			public String register(String... senderIds) throws IOException {
				throw new IOException("SERVICE_NOT_AVAILABLE");
			}
		};
		// Runs doInBackground inline, so the preferences can be checked on the next line.
		new RegisterApp(RuntimeEnvironment.getApplication(), failing, 1).execute();
		assertFalse(prefs().contains(MainActivity.PROPERTY_REG_ID));
		assertFalse(prefs().contains("appVersion"));
	}

	@Test
	public void daghuisPopupHandlesConcordiaAndRigters() {
		MainActivity home = Screens.home();
		// Button id 1 serves only as the popup's anchor view.
		home.showDaghuisMenu(home.findViewById(1));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
		Menu menu = popup.getMenu();
		assertEquals(2, menu.size());
		assertEquals("Concordia", menu.getItem(0).getTitle().toString());
		assertEquals("Rigters", menu.getItem(1).getTitle().toString());
		// Both items must return true, meaning the listener handled them.
		assertTrue(listener.onMenuItemClick(menu.getItem(0)));
		assertTrue(listener.onMenuItemClick(menu.getItem(1)));
	}
}
