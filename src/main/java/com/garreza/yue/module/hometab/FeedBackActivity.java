/*
 * Lets the user type feedback and submit it. Empty text is rejected with a toast; otherwise a
 * thank-you toast is shown and the screen closes. The text itself is not stored or sent by this
 * code.
 */
package com.garreza.yue.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        Button btnSubmit = findViewById(R.id.feed_back_btn);
        final EditText etContent = findViewById(R.id.feed_back_et);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected, so text made only of spaces is accepted.
                if (etContent.getText().toString().isEmpty()) {
                    Toast.makeText(FeedBackActivity.this, "反馈信息不可为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(FeedBackActivity.this, "谢谢你的反馈, 我们会尽快处理", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
