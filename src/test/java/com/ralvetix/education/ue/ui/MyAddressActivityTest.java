/*
 * Checks the address book and the add/edit address screen against the stub server, which stores
 * addresses per phone. A test opens the book through an ActivityController, builds the add or edit
 * screen from the intent the book started, fills the fields, and then checks the server's stored
 * records and the book's rows after a pause and resume. The region is chosen through a three-wheel
 * picker dialog; turn moves a wheel and calls its change listener, as a swipe would, so the
 * dependent wheels refill.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest extends ServerTestBase {

    private static final String PHONE = "13800000016";

    @Test
    public void addingAnAddressWithTheDefaultSwitchOnListsItAsTheDefault() {
        logIn(PHONE);
        // The controller is kept so that the book can later be paused and resumed, which lists the
        // addresses again.
        ActivityController<MyAddressActivity> book = Robolectric.buildActivity(MyAddressActivity.class).setup();
        View empty = book.get().findViewById(R.id.emptyView);
        // The empty view shows because this phone has no addresses yet.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        tap(book.get().findViewById(R.id.btnAdd));

        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.btn_submit_address)).setText("李四");
        ((TextView) add.findViewById(R.id.et_tel)).setText("13911112222");
        ((TextView) add.findViewById(R.id.tv_address_region)).setText("人民路2号");
        // The region data must be ready before the picker opens; the picker's wheels are built
        // from it.
        waitFor(() -> add.dataReady);
        tap(add.findViewById(R.id.rl_region_picker));
        // The dialog's content holds one child: its child 1 is the row of three wheels, and its
        // child 0 holds the buttons.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        turn((NumberPicker) wheels.getChildAt(0), 2); // 浙江省: its cities and districts refill the others
        assertEquals("[杭州市, 宁波市]", Arrays.toString(((NumberPicker) wheels.getChildAt(1)).getDisplayedValues()));
        // Picks index 1 on the district wheel after the city wheel was refilled.
        turn((NumberPicker) wheels.getChildAt(2), 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The picked region shows with its parts joined by spaces.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) add.findViewById(R.id.rl_region_picker)).getText().toString());
        tap(add.findViewById(R.id.iv_default_address));
        tap(add.findViewById(R.id.btn_submit));
        waitFor(add::isFinishing);

        List<JSONObject> stored = server.addresses(PHONE);
        assertEquals(1, stored.size());
        // The server keeps the region joined by commas, while the screen shows it joined by
        // spaces.
        assertEquals("浙江省,杭州市,西湖区", stored.get(0).getString("region"));
        // The default switch tapped above is stored as is_default 1.
        assertEquals(1, stored.get(0).getIntValue("is_default"));

        book.pause().resume();
        RecyclerView list = book.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_address_item_default).getVisibility());
        // The row shows the region followed directly by the street, with no separator between
        // them.
        assertEquals("浙江省 杭州市 西湖区人民路2号",
                ((TextView) row.findViewById(R.id.my_address_item_address)).getText().toString());
        // The empty view hides once one row is listed.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void editingAnAddressChangesItOnTheServerAndATapPicksIt() {
        logIn(PHONE);
        int id = server.addAddress(PHONE, "张三", "13900000000", "上海市,上海市,黄浦区", "中山路3号", false);
        // With type 1, tapping a row finishes the book and returns that address as the result.
        ActivityController<MyAddressActivity> book = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent().putExtra("type", 1)).setup();
        RecyclerView list = book.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.my_address_item_edit).performClick();

        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        TextView name = edit.findViewById(R.id.btn_submit_address);
        // The edit screen opens filled with the stored name.
        assertEquals("张三", name.getText().toString());
        name.setText("王五");
        tap(edit.findViewById(R.id.btn_submit));
        waitFor(edit::isFinishing);
        List<JSONObject> stored = server.addresses(PHONE);
        assertEquals(1, stored.size());
        assertEquals("王五", stored.get(0).getString("name"));
        // Only the name was changed, so the region is kept as it was stored.
        assertEquals("上海市,上海市,黄浦区", stored.get(0).getString("region"));

        book.pause().resume();
        waitFor(() -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0)
                .findViewById(R.id.my_address_item_name)).getText().toString().equals("王五"));
        list.getChildAt(0).performClick();
        assertTrue(book.get().isFinishing());
        Intent picked = shadowOf(book.get()).getResultIntent();
        // The result carries the server's id as aid, and addname as name, phone, a newline, then
        // the region with spaces and the street.
        assertEquals(id, picked.getIntExtra("aid", 0));
        assertEquals("王五 13900000000\n上海市 上海市 黄浦区 中山路3号", picked.getStringExtra("addname"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        logIn(PHONE);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ((TextView) add.findViewById(R.id.et_tel)).setText("13911112222");
        ((TextView) add.findViewById(R.id.rl_region_picker)).setText("江苏省 南通市 崇川区");
        ((TextView) add.findViewById(R.id.tv_address_region)).setText("人民路2号");
        tap(add.findViewById(R.id.btn_submit));
        // The refusal happens before any request: the toast shows at once, nothing is stored, and
        // the screen stays open.
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        assertTrue(server.addresses(PHONE).isEmpty());
        assertFalse(add.isFinishing());
    }

    /** Turns a wheel to the index as a user's swipe would, telling its listener. */
    static void turn(NumberPicker wheel, int index) {
        // The old value is kept so the listener receives both the old and the new value, as on a
        // swipe.
        int old = wheel.getValue();
        wheel.setValue(index);
        // setValue does not notify the listener, so the test calls the listener itself; a wheel
        // without a listener only changes its value.
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, index);
        }
    }
}
