/*
 * Main screen that hosts three fragments in one container, each looked up by tag: allvideo,
 * downloadvideo and whatsappvideo. Bottom buttons and drawer items swap them. The allvideo
 * fragment goes in through showFragment with no back stack entry, while the other two are added to
 * the back stack so back pops to whatever the container held before. Storage permission gates the
 * allvideo fragment: onCreate requests it, and onRequestPermissionsResult and onResume show the
 * fragment once it is granted.
 */
package com.valreza.videostatusdownloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import common.WhatsappFragment;
import common.AdConfig;
import common.SettingsCancelListener;
import common.GoToSettingsListener;
import androidx.fragment.app.FragmentManager;
import common.DownloadFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import common.AllVideoFragment;
import androidx.core.app.ActivityCompat;

public class Activity_Home extends FragmentActivity implements NavigationView.OnNavigationItemSelectedListener {
    public RelativeLayout allVideoButton;
    /**
     * Static view fields are reassigned in each onCreate and can be reached through the class
     * without an instance; they hold the views of the most recently created Activity_Home.
     */
    public static ImageView videoIcon, allIcon;
    public LinearLayout downloadButton, whatsappButton;
    public Fragment currentFragment;
    public ImageView searchButton;
    /**
     * Static and set in onCreate before any listener or permission check runs; every tag lookup
     * and transaction in this class goes through it.
     */
    public static FragmentManager fragmentManager;
    public static RelativeLayout titleLayout, searchLayout;
    public static ImageView titleBack, mainBack;
    public static EditText searchEdit;
    public static DrawerLayout drawerLayout;

    /**
     * Counts permission results that came back with a rationale; onRequestPermissionsResult shows
     * its dialog only when this reaches 2, returns at 3, and the dialog's Allow button resets it
     * to 1.
     */
    public int rationaleCount = 0;
    /**
     * When true, the next onResume clears it and re-checks storage permission; the rationale
     * dialog's Allow button sets it false.
     */
    public boolean resumeCheckPending = false;
    public static RelativeLayout mainRootLayout;

    /**
     * Kept so that repeated permission results reuse one settings dialog instead of stacking new
     * ones.
     */
    public AlertDialog permissionDialog;

    /**
     * Handles back according to which tagged fragment is visible and never calls super, so with
     * none of the three visible the key does nothing.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager.findFragmentByTag("allvideo") != null && fragmentManager.findFragmentByTag("allvideo").isVisible()) {
            // The keyboard is hidden on every back press from allvideo, even when the search bar
            // is already closed.
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            // Each press undoes one level: an open drawer closes first, then a visible search bar
            // is hidden and its text cleared, and only after both does the exit flow run.
            boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.START);
            if (drawerOpen) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                searchEdit.setText("");
            } else {
                if (fragmentManager.findFragmentByTag("allvideo").isAdded()) {
                    // Online, exit goes through Activity_Finish, which carries an ad; offline, an
                    // in-place dialog offers the same rate, stay and quit choices without ads.
                    if (AdConfig.isOnline(this)) {
                        startActivity(new Intent(this, Activity_Finish.class));
                    } else {
                        final Dialog b = new Dialog(this);
                        // A transparent window background lets the dialog_exit layout draw its own
                        // shape.
                        b.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        b.setContentView(R.layout.dialog_exit);
                        b.show();
                        TextView tvno = (TextView) b.findViewById(R.id.tvno);
                        TextView tvyes = (TextView) b.findViewById(R.id.tvyes);
                        TextView rateus = (TextView) b.findViewById(R.id.rateus);
                        rateus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                b.dismiss();
                            }
                        });
                        tvno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                b.dismiss();

                            }
                        });
                        tvyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                b.dismiss();
                                // The dialog is dismissed before finishAffinity closes this
                                // activity and those below it in the task.
                                finishAffinity();

                            }
                        });
                    }
                } else {
                    Toast.makeText(this, "no added", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (fragmentManager.findFragmentByTag("downloadvideo") != null && fragmentManager.findFragmentByTag("downloadvideo").isVisible()) {
            // Leaving downloads restores the unselected download icon; popBackStack reverses the
            // replace that brought downloads in, restoring the previous fragment, and the guard
            // skips it when the stack is empty.
            videoIcon.setImageResource(R.drawable.downloadicon);
            if (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStack();
            }
        } else if (fragmentManager.findFragmentByTag("whatsappvideo") != null && fragmentManager.findFragmentByTag("whatsappvideo").isVisible()) {
            // Same as the downloads branch, restoring the unselected icon for the whatsappvideo
            // tab before popping.
            allIcon.setImageResource(R.drawable.whatsapp);
            if (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before checkStoragePermission below, which may call showFragment and needs it.
        fragmentManager = getSupportFragmentManager();
        allVideoButton = findViewById(R.id.main_video);
        mainRootLayout = findViewById(R.id.aaaaa);
        downloadButton = findViewById(R.id.download_video);
        whatsappButton = findViewById(R.id.whatsapp);
        videoIcon = findViewById(R.id.iv_video);
        allIcon = findViewById(R.id.iv_alll);
        searchButton = findViewById(R.id.serch);
        mainBack = findViewById(R.id.main_back);
        titleBack = findViewById(R.id.title_back);
        searchLayout = findViewById(R.id.serch_lay);
        titleLayout = findViewById(R.id.title_lay);
        searchEdit = findViewById(R.id.edit_serch);
        drawerLayout = findViewById(R.id.drawer_layout);
        // On API 23 and up, this either requests both storage permissions or, if both are already
        // held, shows the allvideo fragment at once.
        checkStoragePermission();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the left edge; onBackPressed closes it with Gravity.START,
                // which is the left edge in left-to-right layouts.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the title bar for the search bar, focuses the field and asks for the
                // keyboard; onBackPressed reverses this.
                searchLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        allVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when no allvideo fragment exists or it is not visible, so tapping the
                // current tab does nothing; both other icons return to their unselected images.
                if (fragmentManager.findFragmentByTag("allvideo") == null) {
                    allIcon.setImageResource(R.drawable.whatsapp);
                    videoIcon.setImageResource(R.drawable.downloadicon);
                    currentFragment = new AllVideoFragment();
                    showFragment(currentFragment, "allvideo");
                } else if (!fragmentManager.findFragmentByTag("allvideo").isVisible()) {
                    allIcon.setImageResource(R.drawable.whatsapp);
                    videoIcon.setImageResource(R.drawable.downloadicon);
                    currentFragment = new AllVideoFragment();
                    showFragment(currentFragment, "allvideo");
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike showFragment, this replace is added to the back stack, so back from
                // downloads pops to whatever the container held.
                if (fragmentManager.findFragmentByTag("downloadvideo") == null) {
                    allIcon.setImageResource(R.drawable.whatsapp);
                    videoIcon.setImageResource(R.drawable.selecteddownload);
                    currentFragment = new DownloadFragment();
                    FragmentTransaction supportfragmentTransaction = fragmentManager.beginTransaction();
                    supportfragmentTransaction.replace(R.id.add_fragment, currentFragment, "downloadvideo");
                    supportfragmentTransaction.addToBackStack(null);
                    supportfragmentTransaction.commit();
                } else if (!fragmentManager.findFragmentByTag("downloadvideo").isVisible()) {
                    allIcon.setImageResource(R.drawable.whatsapp);
                    videoIcon.setImageResource(R.drawable.selecteddownload);
                    currentFragment = new DownloadFragment();
                    FragmentTransaction supportfragmentTransaction = fragmentManager.beginTransaction();
                    supportfragmentTransaction.replace(R.id.add_fragment, currentFragment, "downloadvideo");
                    supportfragmentTransaction.addToBackStack(null);
                    supportfragmentTransaction.commit();
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as downloads: a new fragment under the whatsappvideo tag replaces
                // the container and is pushed on the back stack, with its own icon shown as
                // selected.
                if (fragmentManager.findFragmentByTag("whatsappvideo") == null) {
                    allIcon.setImageResource(R.drawable.selectedwhatsapp);
                    videoIcon.setImageResource(R.drawable.downloadicon);
                    currentFragment = new WhatsappFragment();
                    FragmentTransaction supportfragmentTransaction = fragmentManager.beginTransaction();
                    supportfragmentTransaction.replace(R.id.add_fragment, currentFragment, "whatsappvideo");
                    supportfragmentTransaction.addToBackStack(null);
                    supportfragmentTransaction.commit();
                } else if (!fragmentManager.findFragmentByTag("whatsappvideo").isVisible()) {
                    allIcon.setImageResource(R.drawable.selectedwhatsapp);
                    videoIcon.setImageResource(R.drawable.downloadicon);
                    currentFragment = new WhatsappFragment();
                    FragmentTransaction fg = fragmentManager.beginTransaction();
                    fg.replace(R.id.add_fragment, currentFragment, "whatsappvideo");
                    fg.addToBackStack(null);
                    fg.commit();
                }
            }
        });


    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, the code both checkStoragePermission and the Allow
        // button use; an empty result, as when the request is interrupted, is ignored.
        if (requestCode != 1 || grantResults.length <= 0) {
            return;
        }
        for (int i2 = 0; i2 < permissions.length; i2++) {
            // shouldShowRequestPermissionRationale is true after a plain denial and false once
            // further prompts are refused, giving three branches: denied but still askable,
            // granted, and denied for good.
            if (Build.VERSION.SDK_INT >= 23 ? shouldShowRequestPermissionRationale(permissions[i2]) : false) {
                // Worked count: the first askable denial takes rationaleCount from 0 to 1 and
                // continues; the second makes it 2 and shows the dialog; a third makes it 3 and
                // returns. Allow resets it to 1, so the next askable denial reaches 2 again.
                int i3 = this.rationaleCount + 1;
                this.rationaleCount = i3;
                if (i3 == 2 || i3 == 3) {
                    if (i3 == 3) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle("Allow Permission");
                    builder.setMessage("Now Need to allow Permission for media files.").setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            // Allow asks only for write access this time, again under request code
                            // 1 so the answer returns here.
                            String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                            ActivityCompat.requestPermissions(Activity_Home.this, strArr, 1);
                            Activity_Home.this.rationaleCount = 1;
                            Activity_Home.this.resumeCheckPending = false;
                        }
                    }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Activity_Home.this.finish();
                        }
                    });
                    AlertDialog create = builder.create();
                    create.isShowing();
                    create.show();
                    create.setCancelable(false);
                } else {
                    continue;
                }
            } else if (ContextCompat.checkSelfPermission(this, permissions[i2]) == 0) {
                currentFragment = new AllVideoFragment();
                showFragment(currentFragment, "allvideo");
            } else {
                // A denial with no rationale cannot be re-requested from the app, so the dialog
                // points to the app settings; the null and isShowing check keeps one dialog on
                // screen.
                if (permissionDialog == null || !permissionDialog.isShowing()) {
                    android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this);
                    builder2.setMessage("You must allow to access  media and files on your device from Settings");
                    permissionDialog = builder2.setPositiveButton("Go to Settings", new GoToSettingsListener(this)).setNegativeButton("Cancel", new SettingsCancelListener(this)).create();
                    permissionDialog.show();
                    permissionDialog.setCancelable(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when resumeCheckPending was set; clearing it first keeps later resumes from
        // checking again.
        if (resumeCheckPending) {
            resumeCheckPending = false;
            if (!checkStoragePermission()) {
                checkStoragePermission();
            } else {
                // With permission held, AdConfig.appFolder is created if missing before the
                // allvideo list is shown.
                if (!AdConfig.appFolder.exists()) {
                    AdConfig.appFolder.mkdirs();
                }
                currentFragment = new AllVideoFragment();
                showFragment(currentFragment, "allvideo");
            }
        }
    }

    /**
     * Returns false after starting a request when either storage permission is missing, and the
     * answer then arrives in onRequestPermissionsResult. Below API 23 permissions are granted at
     * install, so it returns true without showing any fragment.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0 || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                return false;
            }
            currentFragment = new AllVideoFragment();
            showFragment(currentFragment, "allvideo");
            return true;
        }
        return true;
    }

    /**
     * Replaces the container's content with no back stack entry, so popBackStack never undoes it;
     * the parameter shadows the currentFragment field.
     */
    public final void showFragment(Fragment currentFragment, String str) {
        FragmentTransaction supportfragmentTransaction = this.fragmentManager.beginTransaction();
        supportfragmentTransaction.replace(R.id.add_fragment, currentFragment, str);
        supportfragmentTransaction.commit();
    }

    /**
     * A drawer item does what its bottom button does, then closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_all_videos) {
            allVideoButton.performClick();
        } else if (item.getItemId() == R.id.nav_downloads) {
            downloadButton.performClick();
        } else if (item.getItemId() == R.id.nav_whatsapp) {
            whatsappButton.performClick();
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }
}
