package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.mine.activity.GiftRecordActivity;
import com.eltaria.mine.activity.WithdrawPasswordVerifyActivity;
import com.eltaria.mine.v6100.UserInfoDetailV6100Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

/** 春风 from the start: a gift she gave 老张 in their chat under 送礼记录, a photo of her photo wall in her profile's album (the profile reading 属猴), a wrong code on the withdraw password check refused and a right one with a leading 0 opening the reset; 美食王姐's autofilled gift wall keeping its empty places when re-sorted. */
@RunWith(RobolectricTestRunner.class)
public class GiftRecordPhotoWallTest {

    private static final String SIGN_IN = String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose";

    /** 春风 signs in and puts off the newer version, offered once a process. */
    private static Phone signIn() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN, false);
        return phone.dialog() == null ? phone : phone.play("dialog:button2", false);
    }

    @Test
    public void aGiftSheGaveIsListedUnderSentGifts() throws Exception {
        // She puts up an avatar (chatting needs one), opens 老张's profile from 附近, gives him a 鲜花束 (66 gold) in their chat,
        // and opens the mine tab's gift records.
        Phone phone = signIn().play("tap:tv_tab_name#4;tap:editInfoIv;tap:headIV;dialog:uploadAlbumIv;tap:fl_select_state;tap:tvConfirm;back"
                + ";tap:tv_tab_name#0;text:附近;text:老张;tap:chatLl;dialog:ll;dialog:ll;dialog:ll;back"
                + ";tap:send_gift_btn;tap:giftImage#2;tap:giftGiveIv;back;back;tap:tv_tab_name#4;tap:giftRecordsCl;text:送礼记录", false);
        assertEquals(GiftRecordActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("赠送鲜花束给老张") && phone.text().contains("+66魅力 | 价值66金币"));
    }

    @Test
    public void aPhotoAddedToHerPhotoWallShowsInHerProfile() throws Exception {
        // From the mine tab's 相册: the add cell, a gallery photo, 保存; then her profile through 编辑资料's 预览.
        Phone phone = signIn().play("tap:tv_tab_name#4;text:相册;tap:tv_artist#0;tap:fl_select_state;text:Confirm;text:保存"
                + ";tap:editInfoIv;text:预览", false);
        List<JSONObject> photos = phone.server.store.rows("photos", "uid", 1001);
        assertEquals(1, photos.size());
        assertEquals(UserInfoDetailV6100Activity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("属猴")); // born 1968
        RecyclerView album = (RecyclerView) phone.find("userAlbumRv", true);
        assertEquals(1, album.getAdapter().getItemCount());
    }

    @Test
    public void aWrongCodeOnTheWithdrawPasswordCheckIsRefused() throws Exception {
        // Settings › 提现设置: she sets a password, forgets it, has the code sent to her phone and types another.
        Phone phone = signIn().play("tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:mineWithdrawSettingLL"
                + ";tap:passwordCl;type:passwordEt=135790;type:passwordEt=135790;tap:forgetPasswordCl;tap:sendCodeTv", false);
        String wrong = "0000".equals(phone.server.store.smsCode("13900000001")) ? "1111" : "0000";
        phone.play("type:passwordEt=" + wrong, false);
        assertEquals(WithdrawPasswordVerifyActivity.class, phone.top().getClass());
        assertEquals("验证码错误，请重新输入", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("验证码错误，请重新输入"));

        // The right code, here one with a leading 0 (one code in ten has it), opens the reset.
        while (!phone.server.store.sendSms("13900000001").startsWith("0")) {
            // the stand-in sends codes at random
        }
        phone.play("clear:passwordEt;sms:passwordEt", false);
        assertTrue(phone.text(), phone.text().contains("重置提现密码"));
    }

    @Test
    public void aPhotoDeletedFromHerWallIsNotPublished() throws Exception {
        // 相册: two gallery photos added, the newer one deleted, then 保存 with the box ticked that posts the photos added.
        Phone phone = signIn().play("tap:tv_tab_name#4;text:相册;tap:tv_artist#0;tap:fl_select_state#0;tap:fl_select_state#1;text:Confirm"
                + ";tap:iv_flag#0;tap:checkBox;text:保存", false);
        JSONArray pics = phone.server.store.row("works", "unType", 9).getJSONArray("pics");
        assertEquals(1, pics.size());
        assertTrue(pics.toString(), !phone.server.store.rows("photos", "photoUrl", pics.getJSONObject(0).getString("baseUrl")).isEmpty());
    }

    @Test
    public void anAutofilledWallKeepsItsEmptySlotsWhenTheSortChanges() throws Exception {
        // 美食王姐, who has received a 玫瑰 and an 爱心, autofills her 4-place wall and then sorts by 魅力.
        gift(1004, 1005, "1", 3);
        gift(1004, 1005, "2", 1);
        Phone phone = SignedIn.open(1005, "/app/EditGiftWallActivity").play("tap:autofillTv;tap:screenLl;tap:charmPopTv", false);
        String wall = phone.text();
        assertTrue(wall, wall.contains("玫瑰") && wall.contains("爱心"));
        assertEquals(wall, 2, wall.split("未配置", -1).length - 1);
    }

    /** A gift uid gave toUid, as the stand-in records it. */
    private static void gift(int uid, int toUid, String giftId, int number) throws Exception {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("toUid", toUid);
        row.put("giftId", giftId);
        row.put("number", number);
        row.put("created_at", Store.now());
        StandInServer.start().store.table("giftRecords").add(row);
    }
}
