/*
 * Exercises the address book screens: the list with copy, edit and add, the picker that returns an
 * address to the transfer-out screen, and the editor that adds, edits and deletes. Fixtures and
 * checks call the backend's member address endpoints directly over HttpURLConnection with the
 * token the app saved, so they see exactly what the app stored. Editor tests build the same intent
 * the list sends, then wait for the success toast and for the activity to finish with RESULT_OK
 * before reading the book again.
 */
package com.xt.qxzc.wallet;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.google.gson.Gson;
import com.xt.qxzc.R;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.my.mentionmoney.AddressmanagementActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress.AddAdressActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress.ForwardAddressActivity;
import com.xt.qxzc.ui.bean.forwardaddress.ForwardaddressBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** My address book: list, copy, pick, add, edit, delete, and the one default address. */
public class AddressTest extends WalletAppTest {

    private String call(String method, String path, String json) throws IOException {
        // The request URL is the server base joined with the relative path, and the token header
        // is the one the app saved at login.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", AccountManager.getToken());
        // A body is written only when JSON is given; setDoOutput has to come before
        // getOutputStream.
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(UTF_8));
        }
        // getInputStream throws IOException on an error status, so a failed call fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    private List<ForwardaddressBean.child> book() throws IOException {
        // Rows keep the server's order, which the tests index by: the address added first is row
        // 0.
        return new Gson().fromJson(call("GET", "member/getAddress?type=0", null), ForwardaddressBean.class).rows;
    }

    /** Me with two addresses, the second one the default. */
    private void twoAddresses() throws IOException {
        me = loginAs("addresses@qq.com");
        // flgDefault "1" marks the default address and "0" a plain one.
        call("POST", "member/addAddress", "{\"name\":\"Binance\",\"address\":\"TBinanceAddr01\",\"flgDefault\":\"0\"}");
        call("POST", "member/addAddress", "{\"name\":\"OKX\",\"address\":\"TOkxAddr02\",\"flgDefault\":\"1\"}");
    }

    private static Intent edit(ForwardaddressBean.child row) {
        // Tag "2" opens the editor in edit mode, with the row's id, name, address and default flag
        // as extras, matching what the list sends in h12.
        return new Intent().putExtra("tag", "2").putExtra("addressid", row.id).putExtra("name", row.name)
                .putExtra("address", row.address).putExtra("ismr", row.flgDefault);
    }

    private static void saved(Activity a, String toast) {
        waitToast(toast);
        // Half a second of looper time is allowed for the finish that follows the toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Reset so a later waitToast cannot match this toast.
        ShadowToast.reset();
    }

    // H9: each address with its initial, name and address; the default one marked.
    @Test
    public void h9ListAddresses() throws IOException {
        twoAddresses();
        AddressmanagementActivity a = start(AddressmanagementActivity.class, null);
        waitFor(() -> list(a).getChildCount() == 2);
        // Row text in order: the name's initial, name, address, and the copy and edit labels; the
        // non-default row has no default mark.
        assertEquals("B\nBinance\n钱包地址：TBinanceAddr01\n复制\n编辑\n", texts(list(a).getChildAt(0)));
        assertEquals(View.GONE, list(a).getChildAt(0).findViewById(R.id.moren).getVisibility());
        // The default row also shows the default label between name and address.
        assertEquals("O\nOKX\n默认\n钱包地址：TOkxAddr02\n复制\n编辑\n", texts(list(a).getChildAt(1)));
    }

    // H10
    @Test
    public void h10CopyAnAddress() throws IOException {
        twoAddresses();
        AddressmanagementActivity a = start(AddressmanagementActivity.class, null);
        waitFor(() -> list(a).getChildCount() == 2);
        list(a).getChildAt(1).findViewById(R.id.fuzhi).performClick();
        // Copy puts the row's address, not its name, on the clipboard.
        assertEquals("TOkxAddr02", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制!", ShadowToast.getTextOfLatestToast());
    }

    // H11: 新增 opens the editor to add; the list reloads when it reports success.
    @Test
    public void h11AddFromTheList() throws IOException {
        twoAddresses();
        AddressmanagementActivity a = start(AddressmanagementActivity.class, null);
        waitFor(() -> list(a).getChildCount() == 2);
        ((CustomToolbar) a.findViewById(R.id.toolbar)).getTvRight().performClick();
        // The add button starts the editor in add mode, tag "1".
        Intent add = next(a, AddAdressActivity.class);
        assertEquals("1", add.getStringExtra("tag"));
        // The address is added through the API as the editor would do, then the editor's RESULT_OK
        // is delivered, which makes the list reload to 3 rows.
        call("POST", "member/addAddress", "{\"name\":\"Kraken\",\"address\":\"TKrakenAddr03\",\"flgDefault\":\"0\"}");
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, new Intent());
        waitFor(() -> list(a).getChildCount() == 3);
    }

    // H12: 编辑 opens the editor with the address.
    @Test
    public void h12EditFromTheList() throws IOException {
        twoAddresses();
        AddressmanagementActivity a = start(AddressmanagementActivity.class, null);
        waitFor(() -> list(a).getChildCount() == 2);
        list(a).getChildAt(1).findViewById(R.id.bianji).performClick();
        Intent edit = next(a, AddAdressActivity.class);
        assertEquals("2", edit.getStringExtra("tag"));
        // The id matches the second book row, the one whose edit button was tapped.
        assertEquals(book().get(1).id, edit.getStringExtra("addressid"));
        assertEquals("OKX", edit.getStringExtra("name"));
        assertEquals("TOkxAddr02", edit.getStringExtra("address"));
        assertEquals("1", edit.getStringExtra("ismr"));
    }

    // H13: tapping an address returns it to the transfer-out screen.
    @Test
    public void h13PickTheTransferOutAddress() throws IOException {
        twoAddresses();
        ForwardAddressActivity a = start(ForwardAddressActivity.class, null);
        waitFor(() -> list(a).getChildCount() == 2);
        // Tapping row 0 finishes the picker with that row's address in the extra code.
        list(a).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("TBinanceAddr01", shadowOf(a).getResultIntent().getStringExtra("code"));
    }

    // H14: a name is required and may hold no special characters, then an address; saved as default.
    @Test
    public void h14AddAnAddress() throws IOException {
        me = loginAs("addresses@qq.com");
        AddAdressActivity a = start(AddAdressActivity.class, new Intent().putExtra("tag", "1"));
        // Delete is hidden in add mode.
        assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());
        // Validation order: empty name, then special characters in the name, then empty address;
        // each blocks the save with its own toast.
        a.findViewById(R.id.commit).performClick();
        assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.inviter_parent, "Bin@nce");
        a.findViewById(R.id.commit).performClick();
        assertEquals("姓名不允许输入特殊字符等!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.inviter_parent, "币安");
        a.findViewById(R.id.commit).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        type(a, R.id.nickname, "TBinanceAddr01");
        ((Switch) a.findViewById(R.id.tool_switch)).setChecked(true);
        // With the switch checked the address is saved as default, flag 1.
        a.findViewById(R.id.commit).performClick();
        saved(a, "添加成功");
        ForwardaddressBean.child row = book().get(0);
        // The book holds only this one row, read back as name, address and flag.
        assertEquals("币安 TBinanceAddr01 1", row.name + " " + row.address + " " + row.flgDefault);
    }

    // H15
    @Test
    public void h15EditAnAddress() throws IOException {
        twoAddresses();
        AddAdressActivity a = start(AddAdressActivity.class, edit(book().get(0)));
        // The editor prefills name and address from the extras.
        assertEquals("Binance", text(a, R.id.inviter_parent));
        assertEquals("TBinanceAddr01", text(a, R.id.nickname));
        type(a, R.id.inviter_parent, "Binance2");
        a.findViewById(R.id.commit).performClick();
        saved(a, "修改成功");
        assertEquals("Binance2", book().get(0).name);
    }

    // H16
    @Test
    public void h16DeleteAnAddress() throws IOException {
        twoAddresses();
        AddAdressActivity a = start(AddAdressActivity.class, edit(book().get(0)));
        a.findViewById(R.id.delete).performClick();
        saved(a, "删除成功");
        // The deleted row is gone and the other one remains.
        assertEquals(1, book().size());
        assertEquals("OKX", book().get(0).name);
    }

    // One default at most: a new default takes the mark from the old one, keeps it through an edit
    // of its name, and switched off leaves none.
    @Test
    public void oneDefaultAddress() throws IOException {
        twoAddresses();
        // Making the first address default must clear the flag on OKX.
        AddAdressActivity a = start(AddAdressActivity.class, edit(book().get(0)));
        ((Switch) a.findViewById(R.id.tool_switch)).setChecked(true);
        a.findViewById(R.id.commit).performClick();
        saved(a, "修改成功");
        assertEquals("1", book().get(0).flgDefault);
        assertEquals("0", book().get(1).flgDefault);

        AddAdressActivity rename = start(AddAdressActivity.class, edit(book().get(0)));
        // Opened with flag 1, the switch starts checked, so renaming keeps the mark.
        assertTrue(((Switch) rename.findViewById(R.id.tool_switch)).isChecked());
        type(rename, R.id.inviter_parent, "Binance2");
        rename.findViewById(R.id.commit).performClick();
        saved(rename, "修改成功");
        assertEquals("1", book().get(0).flgDefault);

        AddAdressActivity off = start(AddAdressActivity.class, edit(book().get(0)));
        ((Switch) off.findViewById(R.id.tool_switch)).setChecked(false);
        // Unchecking saves flag 0 and leaves no default address in the book.
        off.findViewById(R.id.commit).performClick();
        saved(off, "修改成功");
        assertEquals("0", book().get(0).flgDefault);
        assertEquals("0", book().get(1).flgDefault);
    }
}
