/*
 * Shows the version name while storage is scanned for videos, then opens the main screen. Half a
 * second after creation it either starts the scan thread or requests storage write permission. A
 * granted request starts that thread, and a refusal ends in a dialog that closes the activity. The
 * thread fills PublicUse.allVideoList from the media query and PublicUse.folderList from a walk of
 * external storage. A check repeating every three seconds opens MainActivity once the permission
 * holds and the thread has finished.
 */
package com.rendadex.ytplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rendadex.ytplayer.VideoList.MediaQuery;
import com.rendadex.ytplayer.folderView.FolderInfo;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.ArrayList;

public class splashScreen extends AppCompatActivity{

    private File directory;
    /**
     * A Thread can be started only once. The two start paths are exclusive: a direct start when
     * permission already holds, otherwise a start from the permission result.
     */
    public static Thread scanThread;
    private VideoScan videoScan;
    private MediaQuery mediaQuery;
    private static final int PERMISSION_REQUEST_CODE=100; //permission code
    /**
     * Accumulator shared by every recursive getFolders call; it is never cleared, so each call
     * appends.
     */
    private ArrayList<FolderInfo> folderList;
    /**
     * Read from the "rState" preference (0 when unset) and passed to getAllVideo.
     */
    private int removeVideo;
    private SharedPreferences sets;
    private Handler handler;
    private TextView version;
    private String versionName;
    private BottomNavigationView bottomNavigation;
    private Toolbar toolbar;


    /**
     * Polls every 3 s and opens MainActivity only once storage permission is granted and the scan
     * thread has finished.
     */
    private Runnable next=new Runnable() {
        @Override
        public void run() {
            // getState stays NEW until the thread starts, so while permission is pending or
            // refused this check keeps rescheduling itself.
            if(checkPermission()&&scanThread.getState()==Thread.State.TERMINATED){           // checking permission and scan
                Intent intent=new Intent(splashScreen.this,MainActivity.class);
                startActivity(intent);
                finish();
            }else handler.postDelayed(this,3000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh_screen);
        versionName="version "+BuildConfig.VERSION_NAME;
        version=findViewById(R.id.version_name);
        version.setText(versionName);

        sets= PreferenceManager.getDefaultSharedPreferences(this);
        removeVideo=sets.getInt("rState",0);
        videoScan = new VideoScan();
        scanThread = new Thread( videoScan );
        mediaQuery=new MediaQuery(this);
        directory=new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        folderList=new ArrayList<>();
        handler=new Handler();
        handler.postDelayed(next,3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(checkPermission()){
                    scanThread.start();
                }else {
                    requestPermission();
                }
            }
        },500);
    }
    private boolean checkPermission(){
        int result= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result== PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(){
        // Both branches send the same request; the rationale case only shows a toast first.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Toast.makeText(this,"Please allow required permission in App Settings.",Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
        }else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was interrupted, and it is handled like
                // a denial.
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    scanThread.start();
                else {
                    AlertDialog.Builder alert=new AlertDialog.Builder(this);
                    alert.setMessage("please allow the permissions");
                    alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.setCancelable( true );
                            finish();
                        }
                    });
                    alert.show();
                }
                break;
        }
    }
    // recursively collects folders that directly contain .mp4 or .mkv files, skipping hidden, Android and "com." folders
    public ArrayList<FolderInfo> getFolders(File root){

        File[] files=root.listFiles();
        if(files==null) return folderList;
        int videoSize=0;
        for(File f:files){
            String name=f.getName();
            // Filters apply to files as well as folders, so a file named com.clip.mp4 is not
            // counted; a "." prefix also covers "..".
            if(!name.startsWith(".")&& !name.startsWith("..")&&!name.equals("Android")&&!name.startsWith("com.")){
                if(f.isFile()){
                    // The extension test is case-sensitive, so clip.MP4 is skipped.
                    if (!(f.getName().endsWith(".mp4") || f.getName().endsWith(".mkv"))) continue;
                    videoSize++;

                }else {
                    getFolders(f);
                }
            }
        }

        // A folder is added after its subfolders were walked, so descendants come before their
        // parent. For example, a folder holding a.mp4, b.mkv and notes.txt is added with count
        // "2", and one holding only subfolders is not added.
        if(videoSize>0){
            folderList.add(new FolderInfo(root.getName(),root.getPath(),""+videoSize));
        }
        return folderList;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Drops the pending checks, so a splash screen that was left opens nothing later.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
    class VideoScan implements Runnable {
        @Override
        public void run() {
            // Both lists are stored in PublicUse before the thread terminates, which is the state
            // the three-second check waits for.
            PublicUse.allVideoList= mediaQuery.getAllVideo(removeVideo);
            PublicUse.folderList=getFolders(directory);
        }
    }
}
