/*
 * Drives the ticket screens: the coupon list with its tabs, paging and retry row, coupon detail,
 * the merchant list and detail with dialing and the map, and the online coupon list. startApp
 * starts the app before each test, and most tests then log in. The helpers read rows through the
 * card_list adapter, where position 0 is a header and, in the coupon list, the last position holds
 * the load-more or error cell when one is shown.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.evvinia.EvviniaClient.Controller.BaseMapController;
import com.evvinia.EvviniaClient.Controller.Ticket.CouponDetailController;
import com.evvinia.EvviniaClient.Controller.Ticket.CouponListController;
import com.evvinia.EvviniaClient.Controller.Ticket.CouponMerchDetailController;
import com.evvinia.EvviniaClient.Controller.Ticket.CouponMerchListController;
import com.evvinia.EvviniaClient.Controller.Ticket.XianshangCouponListController;
import com.evvinia.edu.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

public class CouponJobsTest extends AppTestBase {
	@Before
	public void startApp() {
		start();
	}

	/** Taps a row of a list (header rows count). */
	static void tapRow(ListView list, int position) {
		// performItemClick needs a row view, so one is built from the adapter for the same
		// position, which also serves as the id. Host.settle is called afterwards so the next
		// assertion sees the screen after the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.settle();
	}

	static ListView list() {
		return (ListView) view(R.id.card_list);
	}

	static String rowName(int position) {
		// Adapter items are maps, and promoName holds the coupon title shown in the row.
		return (String) ((Map) list().getAdapter().getItem(position)).get("promoName");
	}

	static String cellText() {
		// The cell text is read by building the view of the last adapter row and looking up its
		// load_more_text label.
		ListView list = list();
		return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.load_more_text)).getText().toString();
	}

	@Test
	public void validTabPagesOnLoadMoreTap() {
		login();
		tap("我的票券");
		top(CouponListController.class);
		// header, five coupons, load-more cell
		assertEquals(7, list().getAdapter().getCount());
		assertEquals("咖啡买一送一", rowName(1));
		assertEquals("点击加载更多", cellText());
		// Tapping the cell at position 6 loads the next page. The count stays 7, but position 6
		// now holds the sixth coupon, so the list is a header plus six coupons and no cell.
		tapRow(list(), 6);
		assertEquals(7, list().getAdapter().getCount());
		assertEquals("鲜花九折", rowName(6));
	}

	@Test
	public void failedLoadShowsErrorRowAndRetries() {
		// Launched before login, the load fails and leaves only the header and the error row.
		// After login, tapping that row at position 1 reloads the first full page.
		Host.launch(CouponListController.class, null);
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("加载失败，点击重试", cellText());
		login();
		tapRow(list(), 1);
		assertEquals(7, list().getAdapter().getCount());
		assertEquals("咖啡买一送一", rowName(1));
	}

	@Test
	public void usedCouponDetailListsItsMerchants() {
		login();
		Host.launch(CouponListController.class, null);
		// Switching to the used tab replaces the rows, so position 1 now holds the used coupon.
		tap("已使用");
		assertEquals("电影票立减10元", rowName(1));
		tapRow(list(), 1);
		top(CouponDetailController.class);
		// The detail shows the title, the number 880087654321 and a count of 0张.
		assertTrue(Host.visibleTexts().containsAll(java.util.Arrays.asList("电影票立减10元", "880087654321", "0张")));
		tap("适用商户");
		top(CouponMerchListController.class);
		tapRow(list(), 1);
		top(CouponMerchDetailController.class);
		assertTrue(Host.visibleTexts().contains("海滨影城"));
	}

	@Test
	public void merchantShowsMapAndCalls() {
		login();
		Host.launch(CouponListController.class, null);
		tapRow(list(), 1);
		tap("街角咖啡");
		assertTrue(Host.visibleTexts().contains("街角咖啡（人民路店）"));
		// Clicking the phone text starts an ACTION_CALL intent whose number has the dash and the
		// space dropped: 0532-8000 0008 becomes tel:053280000008.
		find(Host.top().getWindow().getDecorView(), "0532-8000 0008").performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:053280000008", call.getDataString());
		tap("人民路8号");
		top(BaseMapController.class);
		// The marker is read through reflection, from the map's overlays list and then the
		// marker's position field, and its latitude must be 36.07.
		Object map = ((MapView) view(R.id.bmapView)).getMap();
		Object marker = ((java.util.List) ReflectionHelpers.getField(map, "overlays")).get(0);
		assertEquals(36.07, (Double) ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "position"), "latitude"), 1e-9);
		// Launching the map screen directly with no extras gives null from Host.launch, unlike the
		// open from the merchant address.
		assertNull(Host.launch(BaseMapController.class, null));
	}

	@Test
	public void onlineCouponsListByTab() {
		login();
		tap("优惠券");
		top(XianshangCouponListController.class);
		// The available tab shows three rows, with the second coupon at position 2. The used tab
		// shows a single row.
		assertEquals(3, list().getAdapter().getCount());
		assertEquals("母婴馆9折", rowName(2));
		tap("已使用");
		assertEquals(1, list().getAdapter().getCount());
	}
}
