// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk): the picture selector screen. It lists the phone's pictures (the media store), newest first, one check box each, and its done button hands the checked paths back as the SDK does (extra "select_result").
package lib.webview.internal.core.jssdk.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MAX = "max_select_num";
    static final String EXTRA_SELECTED = "selected_paths";
    public static final String EXTRA_RESULT = "select_result";

    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private Button done;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setId(android.R.id.button1);
        done.setOnClickListener(v -> finishWithSelection());
        list.addView(done);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                CheckBox box = new CheckBox(this);
                box.setId(android.R.id.text1);
                box.setText(cursor.getString(1));
                box.setChecked(selected != null && selected.contains(path));
                box.setOnCheckedChangeListener((view, checked) -> {
                    if (checked && checkedPaths().size() > max) {
                        view.setChecked(false);
                    }
                    showCount();
                });
                paths.add(path);
                boxes.add(box);
                list.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        showCount();
    }

    private List<String> checkedPaths() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                checked.add(paths.get(i));
            }
        }
        return checked;
    }

    private void showCount() {
        done.setText("完成(" + checkedPaths().size() + "/" + max + ")");
    }

    private void finishWithSelection() {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(checkedPaths()));
        setResult(RESULT_OK, result);
        finish();
    }
}
