/*
 * Shows business contact details with two actions: opening the dialer for a preset number and
 * emailing a preset address. For email, the package manager is asked which apps handle mailto. If
 * any do, a chooser opens; if none do, the address is copied to the clipboard and a toast confirms
 * it.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/BusinessCooperationActivity")
public class BusinessCooperationActivity extends BaseActivity {
    private TextView contactDetailsTv;
    private TextView callTv;
    private TextView mailTv;
    /**
     * These values feed the two buttons. The address is also written literally into the HTML text
     * in initViews, so the two must be changed together.
     */
    private String phoneNumber = "13000000000";
    private String mail = "business@company.example";
    public void callPhone(String phoneNumber){
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, and no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().setTitle("商务合作");
        contactDetailsTv = (TextView) findViewById(R.id.contactDetailsTv);
        callTv = (TextView) findViewById(R.id.callTv);
        mailTv = (TextView) findViewById(R.id.mailTv);


        // Html.fromHtml styles the three fragments with font tags; the address is shown in blue
        // between two dark text segments.
        contactDetailsTv.setText(Html.fromHtml("<font color='#1E1E1E' size='18px'>"+"请将您的具体合作意向及合作资料发送至邮箱"+"</font>"+ "<font color='#1896FF' size='18px'>" + "business@company.example" + "</font><font color='#1E1E1E' size='18px'>"+", 非常感谢您的关注！"+"</font>"));
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phoneNumber);
            }
        });
        mailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(mContext,"商务合作","",mail);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_business_cooperation;
    }

    public void sendEmail(Context context, String title, String body, String address) {
        Uri uri = Uri.parse("mailto:" + address);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The handlers found for a bare mailto intent decide whether a chooser can be offered.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        List<String> packageNames = new ArrayList<>();
        List<Intent> launchIntents = new ArrayList<>();
        for(ResolveInfo resolveInfo: list) {
            String packageName = resolveInfo.activityInfo.packageName;
            // A package can expose several matching activities, so each package name is counted
            // only once.
            if(!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                launchIntents.add(getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }
        // An empty list means no mail app is installed, which leads to the clipboard fallback.
        if(!launchIntents.isEmpty()) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(emailIntent, "选择邮箱"));
        } else {
            // Copies the mail field rather than the address parameter; both hold the same value in
            // this activity.
            ClipBoardUtil.copyTextToClipboard(mContext, "Label", mail);
            AppToast.makeToast(mContext, "已复制邮箱");
        }
    }

}
