/*
 * Checks the second SMS blocker, which keeps blocked numbers in tbl7, logged messages in tbl8 and
 * exceptions in tbl9, by reusing BlockSmsTest's helpers. The later tests fix the receiver's
 * decision order. Service numbers pass first, and then an enabled exception passes. After that, an
 * enabled blocked number or any non-mobile sender is kept. Other mobile numbers pass.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.db;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.deleteAll;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.deliver;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.open;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.row;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.rows;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.text;
import static com.welvivex.cafeandroid.BlockSms.BlockSmsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welvivex.cafeandroid.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockSmsHamrahTest {

	static BSHListView list() {
		return Robolectric.buildActivity(BSHListView.class).setup().get();
	}

	@Test
	public void addsABlockedNumber() {
		BSHListView l = list();
		l.Add.performClick();
		AddBSH a = open(l, AddBSH.class);
		// "+98" is stripped even from a short non-mobile number, giving "2000123", and the list
		// shows "02000123".
		type(a, "تبلیغ", "+982000123");
		assertEquals("2000123|تبلیغ|1;", rows("tbl7_data_smart"));
		assertEquals("02000123", text(row(open(a, BSHListView.class), 0), R.id.txt_phn_number));
	}

	@Test
	public void addsAnExceptionThroughTheTick() {
		BSHListView l = list();
		l.exception.performClick();
		BSH_EcxeptionListView x = open(l, BSH_EcxeptionListView.class);
		x.Add.performClick();
		// The same AddBSH class serves both lists: opened from the exception list, it writes to
		// tbl9 and returns there.
		AddBSH a = open(x, AddBSH.class);
		type(a, "بانک", "02000456");
		assertEquals("2000456|بانک|1;", rows("tbl9_data_smart"));
		x = open(a, BSH_EcxeptionListView.class);
		row(x, 0).findViewById(R.id.chbx_xnable).performClick();
		assertEquals("2000456|بانک|0;", rows("tbl9_data_smart"));
		assertFalse(((CheckBox) row(x, 0).findViewById(R.id.chbx_xnable)).isChecked());
	}

	@Test
	public void editsABlockedNumberAndDeletesAnException() {
		db().AddRowtable("tbl7_data_smart", "تبلیغ", "2000123", 1);
		db().AddRowtable("tbl9_data_smart", "بانک", "2000456", 1);
		BSHListView l = list();
		row(l, 0).findViewById(R.id.img_edit).performClick();
		EditBShHActivity e = open(l, EditBShHActivity.class);
		// The edit keeps the name and stores the new number without its 0.
		type(e, "تبلیغ", "02000789");
		assertEquals("2000789|تبلیغ|1;", rows("tbl7_data_smart"));
		open(e, BSHListView.class);
		// Built on its own, with no incoming intent, and it still lists tbl9.
		BSH_EcxeptionListView x = Robolectric.buildActivity(BSH_EcxeptionListView.class).setup().get();
		row(x, 0).findViewById(R.id.img_edit).performClick();
		e = open(x, EditBShHActivity.class);
		// As in BlockSmsTest, cancel on the edit screen deletes the row.
		e.findViewById(R.id.btn_cancel_spesial).performClick();
		assertEquals("", rows("tbl9_data_smart"));
		open(e, BSH_EcxeptionListView.class);
	}

	@Test
	public void deleteAllEmptiesNumbersMessagesAndExceptions() {
		db().AddRowtable("tbl7_data_smart", "تبلیغ", "2000123", 1);
		db().AddRowtable("tbl8_data_smart", "2000123", "تخفیف");
		db().AddRowtable("tbl9_data_smart", "بانک", "2000456", 1);
		deleteAll(list());
		// Delete all on this list clears all three tables.
		assertEquals("", rows("tbl7_data_smart") + rows("tbl8_data_smart") + rows("tbl9_data_smart"));
	}

	@Test
	public void theBlockedMessagesListShowsTbl8AndSearchesIt() {
		db().AddRowtable("tbl8_data_smart", "2000123", "تخفیف ویژه");
		db().AddRowtable("tbl8_data_smart", "2000456", "قرعه کشی ویژه");
		BSHListView l = list();
		l.findViewById(R.id.btn_addfield).performClick();
		TextBlockPublicityListView t = open(l, TextBlockPublicityListView.class);
		// Position 1 is the second inserted row, so rows appear in insertion order.
		View r = row(t, 1);
		assertEquals("02000456 قرعه کشی ویژه", text(r, R.id.txt_pnumber) + " " + text(r, R.id.txt_text));
		t.search.performClick();
		SearchActivity s = open(t, SearchActivity.class);
		View root = s.findViewById(android.R.id.content);
		((EditText) s.findViewById(R.id.edt_search)).setText("ویژه");
		s.findViewById(R.id.img_search).performClick();
		// Both messages contain the word, and the first inserted is shown.
		assertEquals("2000123 تخفیف ویژه", text(root, R.id.txt_number) + " " + text(root, R.id.txt_message));
		((EditText) s.findViewById(R.id.edt_search)).setText("سلام");
		s.findViewById(R.id.img_search).performClick();
		// This not-found text differs from the one shown by the tbl6 search.
		assertEquals(" کلمه مورد نظر در پیام ها یافت نشد!", text(root, R.id.txt_number) + " " + text(root, R.id.txt_message));
	}

	// SmsTest's rules, in their order, through MySMSReceiver.

	@Test
	public void aServiceNumberPassesEvenWhenBlocked() {
		db().AddRowtable("tbl7_data_smart", "", "9914", 1);
		// false means no receiver aborted: 9914 passes and is not logged, even as an enabled
		// blocked number.
		assertFalse(deliver("9914", "شارژ"));
		assertEquals("", rows("tbl8_data_smart"));
	}

	@Test
	public void anEnabledExceptionPassesBeforeTheBlockListAndNonMobileRule() {
		db().AddRowtable("tbl7_data_smart", "", "2000456", 1);
		db().AddRowtable("tbl9_data_smart", "", "2000456", 1);
		assertFalse(deliver("2000456", "قسط"));
		// Once the exception is disabled, the same sender is kept as a blocked non-mobile number.
		db().getWritableDatabase().execSQL("update tbl9_data_smart set enable = 0");
		assertTrue(deliver("2000456", "قسط"));
		assertEquals("2000456|قسط;", rows("tbl8_data_smart"));
	}

	@Test
	public void anEnabledBlockedMobileNumberIsKept() {
		db().AddRowtable("tbl7_data_smart", "", "9121234567", 1);
		db().AddRowtable("tbl7_data_smart", "", "9351234567", 0);
		// The "+98" form matches the stored short number, while the disabled row's mobile sender
		// passes.
		assertTrue(deliver("+989121234567", "خرید"));
		assertFalse(deliver("09351234567", "فروش"));
		assertEquals("9121234567|خرید;", rows("tbl8_data_smart"));
	}

	@Test
	public void aSenderThatIsNotAMobileNumberIsKept() {
		// With every list empty, a non-mobile sender is still kept and logged under its short
		// form.
		assertTrue(deliver("+982000123", "تخفیف"));
		assertEquals("2000123|تخفیف;", rows("tbl8_data_smart"));
	}

	@Test
	public void mobileNumbersPass() {
		// With empty lists, the 0-prefixed, +98 and bare mobile forms all pass.
		assertFalse(deliver("09121234567", "سلام"));
		assertFalse(deliver("+989221234567", "سلام"));
		assertFalse(deliver("9351234567", "سلام"));
		assertEquals("", rows("tbl8_data_smart"));
	}
}
