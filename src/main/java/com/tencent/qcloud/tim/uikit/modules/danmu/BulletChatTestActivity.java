/*
 * Manual test screen for BulletChatView. onCreate inflates the layout and calls initView, which
 * binds the view and buttons and sets a line count of four. It then calls initListener, whose
 * buttons add short, long and very long entries or clear the view. initView must run before
 * initListener, because setting a listener on a still-null button field would throw.
 */
package com.tencent.qcloud.tim.uikit.modules.danmu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.R;

public class BulletChatTestActivity extends AppCompatActivity {
    private Button btnClear;
    private Button btnSendLong;
    private Button btnSendShort;
    private Button btnSendVeryLong;
    private BulletChatView bulletChatView;

    private void initListener() {
        this.btnSendShort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click adds a new entry made with the name-and-text constructor, so it
                // carries no uid or avatar.
                BulletChatTestActivity.this.bulletChatView.addBulletChat(new BulletChatBean("测试用户", "这是一条短弹幕测试内容"));
            }
        });
        this.btnSendLong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text long enough to exceed part of the screen width, to check that the whole
                // entry stays readable.
                BulletChatTestActivity.this.bulletChatView.addBulletChat(new BulletChatBean("测试用户", "这是一条较长的弹幕内容，测试弹幕在超出部分屏幕宽度时的显示效果，确保弹幕能够完整显示并且有足够的时间让用户阅读。"));
            }
        });
        this.btnSendVeryLong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text far wider than the screen, built from four concatenated parts, to exercise
                // animation timing for very wide entries.
                BulletChatTestActivity.this.bulletChatView.addBulletChat(new BulletChatBean("测试用户", "这是一条超长弹幕内容，用于测试弹幕在宽度远超过屏幕宽度时的显示效果，" + "系统应该能够正确计算动画时长并降低速度，确保用户有足够的时间阅读完整的弹幕内容。" + "通过优化后的弹幕显示算法，超长弹幕会以合适的速度滚动，并且不会被截断或隐藏。" + "这是测试的最后部分，确保整个弹幕都能完整显示。"));
            }
        });
        this.btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes every entry currently held by the view.
                BulletChatTestActivity.this.bulletChatView.clearAllBulletChat();
            }
        });
    }

    private void initView() {
        this.bulletChatView = (BulletChatView) findViewById(R.id.bullet_chat_view);
        this.btnSendShort = (Button) findViewById(R.id.btn_send_short);
        this.btnSendLong = (Button) findViewById(R.id.btn_send_long);
        this.btnSendVeryLong = (Button) findViewById(R.id.btn_send_very_long);
        this.btnClear = (Button) findViewById(R.id.btn_clear);
        // The line count is set once, before any entry can be added.
        this.bulletChatView.setLineCount(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bullet_chat_test);
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.bulletChatView != null) {
            this.bulletChatView.clearAllBulletChat();
        }
    }
}
