/*
 * Robolectric tests for the contact screens. KontakOns must mail, call and open the department and
 * lecturer lists. The department list must mail the chosen row's address, and the lecturer table
 * must group its entries with only the mail rows tappable. Text must be drawn at the shared
 * text_size dimension.
 */
package za.ac.brarano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KontakTest {
	private static KontakOns kontakOns() {
		return Screens.fromHome("Kontak ons", KontakOns.class);
	}

	@Test
	public void kontakOnsMailsCallsAndOpensTheLists() {
		KontakOns kontak = kontakOns();
		ViewGroup table = kontak.findViewById(R.id.kontakTable);
		// Texts are collected row by row, so this checks both content and order.
		assertEquals(Arrays.asList("E-pos: info@college.example", "Tel: 010 555 0100",
				"Posbus 1, Voorbeeldstad, 0000"), Screens.texts(table));

		ViewGroup epos = Screens.row(table, "E-pos");
		// Icon (child 0) and text (child 1) of the mail row must both start a mail to the same
		// address.
		for (int i = 0; i < 2; i++) {
			epos.getChildAt(i).performClick();
			Intent mail = Screens.mail(kontak);
			Screens.assertMailTo("info@college.example", mail);
			assertEquals("Aros toep navraag", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
		Screens.row(table, "Tel").getChildAt(0).performClick();
		Intent call = shadowOf(kontak).getNextStartedActivity();
		// ACTION_CALL dials directly; the spaces are stripped, so "010 555 0100" becomes
		// tel:0105550100.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0105550100", call.getDataString());

		kontak.findViewById(R.id.afdelingButton).performClick();
		Screens.started(kontak, KontakAfdelings.class);
		kontak.findViewById(R.id.dosenteButton).performClick();
		Screens.started(kontak, KontakDosente.class);
	}

	@Test
	public void onlyEposAndTelEntriesReactToTaps() {
		ViewGroup table = kontakOns().findViewById(R.id.kontakTable);
		assertFalse(Screens.row(table, "Tel").getChildAt(1).hasOnClickListeners());
		// The postal address row has no tappable cell at all.
		ViewGroup adres = Screens.row(table, "Posbus");
		assertFalse(adres.getChildAt(0).hasOnClickListeners());
		assertFalse(adres.getChildAt(1).hasOnClickListeners());
	}

	@Test
	public void afdelingsRowMailsItsAddress() {
		KontakOns kontak = kontakOns();
		kontak.findViewById(R.id.afdelingButton).performClick();
		KontakAfdelings afdelings = Screens.open(kontak, KontakAfdelings.class);
		ListView list = afdelings.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Builds the view for position 1, the second department, straight from the adapter.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Studente-administrasie", ((TextView) row.findViewById(R.id.opskrif)).getText().toString());
		// Position and id 1 select the second row, whose address must be mailed.
		list.performItemClick(row, 1, 1);
		Screens.assertMailTo("studente@college.example", Screens.mail(afdelings));
	}

	@Test
	public void dosenteShowsThreeGroupsAndMailsAnAddress() {
		KontakOns kontak = kontakOns();
		kontak.findViewById(R.id.dosenteButton).performClick();
		KontakDosente dosente = Screens.open(kontak, KontakDosente.class);
		ViewGroup table = dosente.findViewById(R.id.dosenteTable);
		List<String> texts = Screens.texts(table);
		assertEquals(Arrays.asList("Lektore:", "Dr A Botha", "e-Pos: abotha@college.example",
				"Junior lektore:", "Mnr B Venter", "e-Pos: bventer@college.example",
				"Administasiewe beamptes:", "Mev C Pretorius", "e-Pos: cpretorius@college.example"), texts);
		// A name row is not tappable; only the mail row below it is.
		assertFalse(Screens.row(table, "Mnr B Venter").getChildAt(0).hasOnClickListeners());
		Screens.row(table, "e-Pos: bventer").getChildAt(0).performClick();
		Screens.assertMailTo("bventer@college.example", Screens.mail(dosente));
	}

	/** On an xhdpi screen the 14sp text_size is 28 pixels, and the text is that size. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void contactTextIsTheDimensionSizeOnADenseScreen() {
		KontakOns kontak = kontakOns();
		float size = kontak.getResources().getDimension(R.dimen.text_size);
		// A delta of 0 demands exact equality between the dimension and the text size in pixels.
		assertEquals(size, Screens.textSize(kontak.findViewById(R.id.kontakTable), "Tel"), 0);
		kontak.findViewById(R.id.dosenteButton).performClick();
		ViewGroup table = Screens.open(kontak, KontakDosente.class).findViewById(R.id.dosenteTable);
		assertEquals(size, Screens.textSize(table, "Lektore:"), 0);
		assertEquals(size, Screens.textSize(table, "Dr A Botha"), 0);
	}
}
