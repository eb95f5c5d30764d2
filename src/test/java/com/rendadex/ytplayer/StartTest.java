package com.rendadex.ytplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Device.rows.clear();
        Device.sampleVideos();
    }

    @Test
    public void startsOnHomeListingTheScannedVideos() throws Exception {
        Activity main = Device.start();
        assertTrue(main instanceof MainActivity);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        assertTrue(nav.getMenu().findItem(R.id.home).isChecked());
        RecyclerView list = main.findViewById(R.id.video_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_video_name)).getText()).append("; ");
        System.out.println("Landed on " + main.getClass().getSimpleName() + ", Home lists: " + shown);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
