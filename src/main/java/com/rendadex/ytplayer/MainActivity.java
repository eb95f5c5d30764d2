/*
 * Hosts the app's three tabs in one fragment container, plus the toolbar menu. On creation it
 * picks the dark or light theme from the night-mode setting, asks Play for a flexible update, and
 * shows the home tab. It also asks for the write-settings permission on Android 6.0 and later and
 * starts the rate-dialog monitor. The bottom navigation and the search menu both swap fragments
 * with a replace transaction. Whether the home item is checked decides if onPostResume rebuilds
 * the home list.
 */
package com.rendadex.ytplayer;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rendadex.ytplayer.fragment.home;
import com.rendadex.ytplayer.fragment.mostPlayed;
import com.rendadex.ytplayer.fragment.videoFolders;
import com.rendadex.ytplayer.setting.permissionDialog;
import com.rendadex.ytplayer.setting.setting;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class MainActivity extends AppCompatActivity implements permissionDialog.permissionSettingInterface {




    /**
     * Set in onCreate. The navigation listener, the search menu and onPostResume all read its
     * checked item.
     */
    private BottomNavigationView bottomNavigation;

    private AppUpdateManager appUpdateManager;

    /**
     * BottomNavigationView calls this before it checks the tapped item, so isChecked tells whether
     * that tab is already showing, and tapping it again builds no new fragment. Returning true
     * lets the view select the item; false, for unknown ids, keeps the old selection.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
       @Override
       public boolean onNavigationItemSelected(@NonNull MenuItem item) {
          switch (item.getItemId()){
             case R.id.home:
                if(!bottomNavigation.getMenu().findItem(R.id.home).isChecked()){
                   loadFragment(new home());
                }
                return true;
             case R.id.folder:
                if(!bottomNavigation.getMenu().findItem(R.id.folder).isChecked()){
                   loadFragment(new videoFolders());
                }
                return true;
             case R.id.most_played:
                if(!bottomNavigation.getMenu().findItem(R.id.most_played).isChecked()){
                   loadFragment(new mostPlayed());
                }
                return true;
          }

          return false;
       }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // The theme must be set before super.onCreate and setContentView, or the views are inflated
       // with the manifest theme.
       if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
          setTheme(R.style.darkMainTheme);
       else setTheme(R.style.mainTheme);

       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_main);

       checkForUpdate();

       bottomNavigation=findViewById(R.id.bottomNavigationView);
       bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
       loadFragment(new home());
       // Marks home to match the fragment just loaded, so a later tap on home counts as a reselect
       // and onPostResume treats home as current.
       bottomNavigation.getMenu().findItem(R.id.home).setChecked(true);

       Toolbar toolbar=findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
       toolbar.setTitleTextAppearance(this,R.style.toolbar_title_font);
       writeSettingPermission();

       rate();

    }

    /**
     * Replaces whatever is in fragment_holder, using the four custom animations. Nothing is added
     * to the back stack, so Back leaves the activity instead of returning to the previous tab.
     */
    private void loadFragment(Fragment fragment) {
       FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
       transaction.setCustomAnimations(R.anim.enter_left,R.anim.exit_right,R.anim.enter_right,R.anim.exit_left);
       transaction.replace(R.id.fragment_holder,fragment);
       transaction.commit();
    }
    /**
     * Runs the same replace transaction as loadFragment; onPostResume uses it.
     */
    private void loadFragmentSilently(Fragment fragment) {
       FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
       transaction.setCustomAnimations(R.anim.enter_left,R.anim.exit_right,R.anim.enter_right,R.anim.exit_left);
       transaction.replace(R.id.fragment_holder,fragment);
       transaction.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.search,menu);
       SearchView searchView=(SearchView)menu.findItem(R.id.search_menu).getActionView();
       searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
       // Each text change is passed to the filter of the adapter held statically by home, so the
       // list narrows while the user types. Submit adds nothing, because the filter has already
       // run.
       searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
             return false;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
             home.videoAdapter.getFilter().filter(newText);
             return false;
          }
       });
       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
          // Search switches to the home tab, since the query filters home's adapter.
          case R.id.search_menu:
             bottomNavigation.getMenu().findItem(R.id.home).setChecked(true);
             loadFragment(new home());
             break;
          case R.id.setting_menu:
             Intent intent=new Intent(this,setting.class);
             startActivity(intent);
             break;
       }
       return super.onOptionsItemSelected(item);
    }


    /**
     * From Android 6.0 the user must grant system-settings writes in Settings. While canWrite is
     * false, a frameless dialog asks for it, and its cancel button calls
     * permissionSettingCancelButton.
     */
    public void writeSettingPermission(){
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!Settings.System.canWrite(this)) {
             permissionDialog permissionDialog=new permissionDialog();
             permissionDialog.setStyle(DialogFragment.STYLE_NO_FRAME,R.style.setting_dialog);
             permissionDialog.show(getSupportFragmentManager(),"permissionRequired");
          }
       }
    }
    @Override
    public void permissionSettingCancelButton() {
       finish();
       Toast.makeText(this, "please allow the permission to start the app", Toast.LENGTH_LONG).show();
    }
    public void checkForUpdate(){
       appUpdateManager=AppUpdateManagerFactory.create(this);

       com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask= appUpdateManager.getAppUpdateInfo();
       appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
          @Override
          public void onSuccess(AppUpdateInfo appUpdateInfo) {
             // The flow starts only when an update is available and the flexible type is allowed.
             // A failure to launch it is only printed.
             if(appUpdateInfo.updateAvailability()==UpdateAvailability.UPDATE_AVAILABLE&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                try {
                   requestUpdate(appUpdateInfo);
                } catch (IntentSender.SendIntentException e) {
                   e.printStackTrace();
                }
          }
       });
    }
    public void requestUpdate(AppUpdateInfo appUpdateInfo) throws IntentSender.SendIntentException {
       // A flexible flow downloads while the app stays usable; 201 is its request code.
       appUpdateManager.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.FLEXIBLE,this,201);
    }

    @Override
    protected void onPostResume() {
       super.onPostResume();
       // Each time the activity resumes with home selected, a fresh home fragment replaces the
       // current one, for example after returning from settings.
       if(bottomNavigation.getMenu().findItem(R.id.home).isChecked()){
          loadFragmentSilently(new home());
       }
    }

    public void rate(){
       // The dialog may appear once the app has been installed for at least 1 day and launched at
       // least once, with a 2-day remind interval. The tapped button's index is only logged.
       AppRate.with(this)
               .setInstallDays(1)
               .setLaunchTimes(1)
               .setRemindInterval(2)
               .setShowLaterButton(false)  //for later button
               .setDebug(false)
               .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                  @Override
                  public void onClickButton(int which){
                     Log.d(MainActivity.class.getName(), Integer.toString(which));
                  }
               })
               .monitor();
       AppRate.showRateDialogIfMeetsConditions(this);
    }



}
