/*
 * Robolectric tests for the social-media and emergency screens. They check link icons and row
 * texts, and that the phone icon calls the number with its spaces removed. The map icon must start
 * Kaart with the entry's name and coordinates, and text must be drawn at the text_size dimension.
 */
package za.ac.brarano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SosiaalNoodTest {
	@Test
	public void sosiaalIconOpensItsLink() {
		Sosiaal sosiaal = Screens.fromHome("Sosiaal", Sosiaal.class);
		ViewGroup table = sosiaal.findViewById(R.id.sosiaalTable);
		// Exactly two rows, in this order.
		assertEquals(Arrays.asList("Volg ons op Facebook", "Volg ons op Twitter"), Screens.texts(table));
		Screens.row(table, "Volg ons op Twitter").getChildAt(0).performClick();
		Intent link = shadowOf(sosiaal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://twitter.kollege.example/aros", link.getDataString());
	}

	@Test
	public void noodShowsEachEntryWithoutItsNameRow() {
		ViewGroup table = Screens.fromHome("Nood", Nood.class).findViewById(R.id.noodTable);
		// Every text of both entries in row order: name, phone, address, then coordinates as
		// "lat;lng".
		assertEquals(Arrays.asList("Polisie", "010 555 0111", "Hoofstraat 10, Voorbeeldstad", "-25.7011;28.2301",
				"Ambulans", "010 555 0122", "Kerkstraat 5, Voorbeeldstad", "-25.6950;28.2500"),
				Screens.texts(table));
	}

	@Test
	public void noodPhoneIconCallsTheNumberWithoutSpaces() {
		Nood nood = Screens.fromHome("Nood", Nood.class);
		// Selects the row by its number; child 0 is the phone icon.
		Screens.row(nood.findViewById(R.id.noodTable), "010 555 0122").getChildAt(0).performClick();
		Intent call = shadowOf(nood).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// "010 555 0122" is dialled as tel:0105550122.
		assertEquals("tel:0105550122", call.getDataString());
	}

	@Test
	public void noodMapIconOpensKaartAtTheEntrysPlace() {
		Nood nood = Screens.fromHome("Nood", Nood.class);
		// Selects the coordinates row; its icon opens Kaart.
		Screens.row(nood.findViewById(R.id.noodTable), "-25.7011;28.2301").getChildAt(0).performClick();
		Intent intent = Screens.started(nood, Kaart.class);
		// The title is passed lowercased, and the "lat;lng" text is split into two double extras.
		assertEquals("polisie", intent.getStringExtra("MyTitel"));
		assertEquals(-25.7011, intent.getDoubleExtra("MyLat", 0), 0);
		assertEquals(28.2301, intent.getDoubleExtra("MyLng", 0), 0);
		Kaart kaart = Robolectric.buildActivity(Kaart.class, intent).setup().get();
		// Kaart puts "lat,lng" both in the geo path and in the q query, with the title in
		// parentheses.
		assertEquals("geo:-25.7011,28.2301?q=-25.7011,28.2301(polisie)",
				shadowOf(kaart).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void sosiaalAndNoodTextIsTheDimensionSizeOnADenseScreen() {
		Sosiaal sosiaal = Screens.fromHome("Sosiaal", Sosiaal.class);
		float size = sosiaal.getResources().getDimension(R.dimen.text_size);
		assertEquals(size, Screens.textSize(sosiaal.findViewById(R.id.sosiaalTable), "Volg ons op Twitter"), 0);
		ViewGroup nood = Screens.fromHome("Nood", Nood.class).findViewById(R.id.noodTable);
		// The same size must hold on a second screen, for the phone row's text.
		assertEquals(size, Screens.textSize(nood, "010 555 0111"), 0);
	}
}
