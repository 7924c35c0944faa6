package com.base.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.base.R;

/**
 * Advert screen shown when the editor is left. Its close button ends it.
 */
public class AdvertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
