/*
 * Stand-in for play-services-oss-licenses (com.google.android.gms.oss.licenses), which no registry
 * serves. It lists no licences (the real list is made by a build plugin): the screen shows the
 * title that was set, in its action bar and as its text.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        TextView text = new TextView(this);
        text.setText(getTitle());
        setContentView(text);
    }
}
