// Stand-in for UpdateAppUtils 2.x (com.teprinciple:updateapputils, not served): the update dialog, over the screen
// on top. Shows the
// new version's title and text with "立即更新" (android:id/button1) and, unless the update is forced,
// "暂不更新" (android:id/button2); updating downloads the package from apkUrl into the cache and hands it to
// the system installer through the app's FileProvider (authority <package>.fileProvider).
package update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.OnBtnClickListener;

public class UpdateAppDialog extends Dialog {

    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView message;
    private Button update;
    private final Activity activity;
    private final boolean force;

    UpdateAppDialog(Activity activity, UpdateAppUtils request) {
        super(activity);
        this.activity = activity;
        force = request.getUpdateConfig() != null && request.getUpdateConfig().getForce();
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        build(request);
    }

    private void build(UpdateAppUtils request) {
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText(request.getUpdateTitle());
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(request.getUpdateContent());
        message.setTextSize(15);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        update = new Button(context);
        update.setId(android.R.id.button1);
        CharSequence label = request.getUiConfig() == null ? null : request.getUiConfig().getUpdateBtnText();
        update.setText(label == null ? "立即更新" : label);
        update.setOnClickListener(v -> {
            OnBtnClickListener listener = request.getUpdateBtnClickListener();
            if (listener != null && listener.onClick()) {
                return;
            }
            download(request.getApkUrl());
        });
        root.addView(update);

        if (!force) {
            Button cancel = new Button(context);
            cancel.setId(android.R.id.button2);
            cancel.setText("暂不更新");
            cancel.setOnClickListener(v -> {
                OnBtnClickListener listener = request.getCancelBtnClickListener();
                if (listener != null && listener.onClick()) {
                    return;
                }
                dismiss();
            });
            root.addView(cancel);
        }
        setContentView(root);
    }

    private void download(String apkUrl) {
        update.setEnabled(false);
        message.setText("正在下载…");
        new Thread(() -> {
            File apk = new File(new File(activity.getCacheDir(), "update"), "update.apk");
            try {
                apk.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long percent = total > 0 ? done * 100 / total : 0;
                        main.post(() -> message.setText("正在下载… " + percent + "%"));
                    }
                } finally {
                    connection.disconnect();
                }
                main.post(() -> install(apk));
            } catch (Exception e) {
                main.post(() -> {
                    message.setText("下载失败，请稍后重试");
                    update.setEnabled(true);
                });
            }
        }, "update-download").start();
    }

    private void install(File apk) {
        message.setText("下载完成");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (!force) {
            dismiss();
        }
    }
}
