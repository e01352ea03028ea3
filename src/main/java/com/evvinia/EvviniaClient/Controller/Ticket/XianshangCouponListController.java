/*
 * Shows three tabs of coupons backed by separate lists and fetched through the XianshangCoupon
 * event functions. Selecting a tab stores its index and dispatches reqCardList with isUsed,
 * activityEndtime and the tab index. Replies arrive through setViewProperty, where list replaces
 * and addList appends the selected tab's items; the refresh is posted to the handler through
 * ListUpdateRunnable. XianshangItemClickListener reads showTabHeader, getSelectedList and
 * buildRequestParams to ask for more rows. Leaving with the back key sets a result code first.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.CouponListAdapter;
import com.evvinia.EvviniaClient.util.FormListParser;
import com.evvinia.edu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XianshangCouponListController extends BaseController {
    /**
     * Items of tab 0. Like usedList and expiredList, it is created in onCreate and filled only by
     * appendList.
     */
    private List validList;
    private List usedList;
    private List expiredList;
    /**
     * One load-more flag per tab, indexed by selectedTab and written on each hasMore reply.
     */
    private boolean hasMoreFlags[] = new boolean[3];

    private ListView listView;
    CouponListAdapter adapter;

    /**
     * Stays -1 until a tab is selected, and getSelectedList returns null for it.
     */
    private int selectedTab = -1;
    private View selectedTabView = null;

    /**
     * XianshangItemClickListener also reads this to skip the header at position 0; when false, no
     * tab is selected in onCreate.
     */
    boolean showTabHeader = true;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_card_list);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_XianshangCouponList);
    }

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_XianshangCouponList);
    }

    @Override
    protected final String getLoadFunc() {
        return getString(R.string.controllerJSName_XianshangCouponList);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base setup already sees false.
        customTitleBar = false;

        super.onCreate(savedInstanceState);

        // These must exist before setList below hands the selected list to the adapter.
        validList = new ArrayList();
        usedList = new ArrayList();
        expiredList = new ArrayList();

        listView = (ListView) findViewById(R.id.card_list);
        adapter = new CouponListAdapter(this);
        if (showTabHeader) {
            View head = LayoutInflater.from(this).inflate(R.layout.item_coupon_status_tab, null);
            listView.addHeaderView(head);
            // The adapter already exists, so it receives the default index, and the first request
            // goes out here.
            onSegmentChanged(findViewById(R.id.item_coupon_status_default)); // set default selection
        }
        adapter.setList(getSelectedList());
        listView.setAdapter(adapter);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        // 11 dp converted to pixels sets equal side margins, leaving top and bottom as laid out.
        int px = com.evvinia.EvviniaClient.util.DisplayUtil.dipToPx(this, 11.0F);
        lp.setMargins(px, lp.topMargin, px, lp.bottomMargin);
        listView.setLayoutParams(lp);

        listView.setOnItemClickListener(itemClickListener);
    }

    public void onSegmentChanged(View sender) {
        // The tag must be a String of digits, 0 to 2 for the three lists; a tag that is not
        // numeric makes parseInt throw.
        int index = Integer.parseInt((String) (sender.getTag()));
        sender.setSelected(true);

        // Only a different previous tab is deselected, so tapping the active tab keeps it selected
        // and still re-sends the request.
        if (null != selectedTabView && selectedTabView != sender) {
            selectedTabView.setSelected(false);
        }
        selectedTabView = sender;
        selectedTab = index;

        if (adapter != null) {
            adapter.setSegmentIndex(selectedTab);
        }

        // The click listener reuses the same parameters for load-more requests, so both kinds of
        // request describe the current tab.
        dispatchEvent("window.Controller.XianshangCoupon.reqCardList", buildRequestParams());
    }

    /** Returns the list of the selected tab. */
    final List getSelectedList() {
        switch (selectedTab) {
            case 0: return validList;
            case 1: return usedList;
            case 2: return expiredList;
            default: return null;
        }
    }

    final JSONObject buildRequestParams() {
        JSONObject data  = new JSONObject();
        try {
        	// These defaults stay when no tab is selected: isUsed 0 and an empty end time.
        	String isUsedStr = "0";
        	String activityEndtimeStr = "";
        	if (selectedTab == 0) {
        		isUsedStr = "0";
        		// Tab 0 sends isUsed 0 with a fixed end-time string.
        		activityEndtimeStr = "99991231115959";
            } else if (selectedTab == 1) {
            	// Tab 1 sends isUsed 1 and keeps the empty end time.
            	isUsedStr = "1";
            } else if (selectedTab == 2) {
            	isUsedStr = "0";
            	// Tab 2 sends isUsed 0 with the current time as 14 digits in yyyyMMddHHmmss order.
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            	sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

                // The Date is an instant, so the formatter's GMT+8 zone alone decides the digits;
                // the calendar's zone does not change them.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                Date today = cal.getTime();
            	activityEndtimeStr = sdf.format(today);
            }
            data.put("isUsed", isUsedStr);
            data.put("activityEndtime", activityEndtimeStr);
            // Sent as a string, and it is -1 when no tab is selected.
            data.put("segControlIndex", "" + selectedTab);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void appendList(JSONObject data) {
        JSONArray array = data.optJSONArray("list");
        List list = getSelectedList(); // append to origin list
        // Appends to the selected tab's own list: addList grows it, and list rebuilds it after the
        // clear.
        list.addAll(FormListParser.parse(array));
        // Posted to the handler, so the adapter refresh happens when the handler runs it.
        handler.post(new ListUpdateRunnable(adapter, list));
    }

    @Override
    protected final View findViewByName(String sender) {
        // table and loadMoreCell both map to the ListView; other non-null names go to the base
        // lookup.
        if (sender == null)
            return null;
        else if ("table".equals(sender))
            return listView;
        else if ("loadMoreCell".equals(sender))
            return listView; // loadMoreCell
        else
            return super.findViewByName(sender);
    }

    @Override
    protected final void setViewProperty(View sender, String name, Object value) {
        if (name != null) {
            if ("hasMore".equals(name)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
                // key disables load more.
                String enableStr = ((JSONObject)value).optString("loadMoreEnable");
                adapter.setLoadMoreEnabled(Boolean.parseBoolean(enableStr));
                hasMoreFlags[selectedTab] = adapter.isLoadMoreEnabled();
            } else if ("addList".equals(name)) { // append list
                appendList((JSONObject)value);
            } else if ("list".equals(name)) {
                // A full list reply clears the tab's items first, then reuses the append path.
                getSelectedList().clear();
                appendList((JSONObject)value);
            } else if ("responseError".equals(name)) {
                // Error replies redraw the list directly, not through the handler.
                adapter.onResponseError();
                adapter.notifyDataSetChanged();
            } else {
                super.setViewProperty(sender, name, value);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new XianshangItemClickListener(this);

    @Override
	public void onBackPressed() {
		// Set before the base back handling runs, so the code is in place if the activity finishes
		// there.
		setResult(10);
		super.onBackPressed();
	}
}
