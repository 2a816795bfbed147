package za.ac.brarano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Opens screens the way the app does: from MainActivity, then by taps. */
final class Screens {
	private Screens() {
	}

	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the home button whose label is label. */
	static void tap(MainActivity home, String label) {
		String[] items = home.getResources().getStringArray(R.array.appItems);
		for (int i = 0; i < items.length; i++)
			if (items[i].equals(label))
				home.findViewById(i + 1).performClick();
	}

	/** Opens the screen cls by tapping the home button label. */
	static <T extends Activity> T fromHome(String label, Class<T> cls) {
		MainActivity home = home();
		tap(home, label);
		return open(home, cls);
	}

	/** The Intent that from started last, checked to be for cls. */
	static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that from started last, checked to be cls. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** The mail Intent inside the chooser that from started last. */
	static Intent mail(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void assertMailTo(String address, Intent mail) {
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(address, mail.getData().getSchemeSpecificPart());
	}

	/** The table row (icon, text) whose text starts with text. */
	static ViewGroup row(ViewGroup table, String text) {
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View child = row.getChildAt(j);
				if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(text))
					return row;
			}
		}
		throw new AssertionError("No row " + text);
	}

	/** The size in pixels of the text in the row whose text starts with text. */
	static float textSize(ViewGroup table, String text) {
		ViewGroup row = row(table, text);
		for (int j = 0; j < row.getChildCount(); j++)
			if (row.getChildAt(j) instanceof TextView)
				return ((TextView) row.getChildAt(j)).getTextSize();
		throw new AssertionError("No text in row " + text);
	}

	/** The texts in table, row by row. */
	static List<String> texts(ViewGroup table) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++)
				if (row.getChildAt(j) instanceof TextView)
					texts.add(((TextView) row.getChildAt(j)).getText().toString());
		}
		return texts;
	}
}
