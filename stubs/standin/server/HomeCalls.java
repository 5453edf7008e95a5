/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the home screen's and found tab's other controls (parts home, found, flower, splashad, xiaoeshop).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeCalls {

    private HomeCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        registerTeenager(s, store);
    }

    // ---------------------------------------------------------------- teenager mode

    /** The teenager mode's password: set once (or again, to change it), then checked to turn the mode on or off. */
    private static void registerTeenager(StandInServer s, Store store) {
        s.post("/api/v6/member/set-teenager-pwd", c -> {
            String pwd = c.str("pwd");
            if (!pwd.matches("\\d{4}")) {
                throw new Fail(400, "请输入4位数字密码");
            }
            JSONObject row = store.row("teenagerPasswords", "uid", c.uid());
            if (row == null) {
                row = new JSONObject();
                row.put("uid", c.uid());
                store.table("teenagerPasswords").add(row);
            }
            row.put("pwd", pwd);
            c.me().put("isSetTeenagerPwd", 1);
            return new JSONObject();
        });
        s.post("/api/v6/member/check-teenager-pwd", c -> {
            JSONObject row = store.row("teenagerPasswords", "uid", c.uid());
            if (row == null) {
                throw new Fail(400, "请先设置青少年模式密码");
            }
            if (!row.getString("pwd").equals(c.str("pwd"))) {
                throw new Fail(400, "密码错误，请重新输入");
            }
            return new JSONObject();
        });
    }
}
