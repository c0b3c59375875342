package com.valreza.videostatusdownloader.wp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valreza.videostatusdownloader.R;

import java.io.File;
import java.util.ArrayList;

import common.AdConfig;
import common.ImagePagerAdapter;
import common.MediaItem;
import common.BannerAdListener;

public class Activity_Selected_Image extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so the list is shared by all instances and stays set after this activity closes
     * until the next onCreate with extras decodes a new one.
     */
    public static ArrayList<MediaItem> items;
    public LinearLayout deleteLayout, instaLayout, shareLayout, facebookLayout, whatsappLayout;
    public ImageView backButton;
    public int position;
    public TextView adMessage;
    public FrameLayout adContainer;
    public LinearLayout bannerContainer;
    public com.google.android.gms.ads.AdView adViewGms;
    public com.facebook.ads.AdView adView;

    public String currentPath;
    /**
     * Rebuilt on each share from currentPath.
     */
    public Uri shareUri;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // ViewPager passes the index of the first page currently shown.
        this.position = i;
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the path that every button acts on in step with the selected page.
        this.currentPath = items.get(i).path;
    }

    /**
     * appPackage is the package to target and check for; app is only the label shown in the toast
     * when it is missing.
     */
    public void shareToApp(String appPackage, String app) {
        File file = new File(this.currentPath);
        if (Build.VERSION.SDK_INT >= 24) {
            this.shareUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority),
                    file);
        } else {
            this.shareUri = Uri.fromFile(file.getAbsoluteFile());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.SUBJECT", "Video Status");
        intent.putExtra("android.intent.extra.TEXT", "Best app for Video Status\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra("android.intent.extra.STREAM", this.shareUri);
        boolean installed = true;
        try {
            // The lookup throws NameNotFoundException when no such package is installed; that
            // exception alone marks it missing.
            getPackageManager().getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            // setPackage limits the chooser to activities of that one package.
            intent.setPackage(appPackage);
            startActivity(Intent.createChooser(intent, "Share Image"));
            return;
        }
        // For example, a missing package shared with label "Facebook" shows "Please Install
        // Facebook".
        Toast.makeText(getApplicationContext(), "Please Install " + app, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        backButton = findViewById(R.id.backbtn);
        deleteLayout = findViewById(R.id.img_delete);
        shareLayout = findViewById(R.id.img_share);
        instaLayout = findViewById(R.id.linear_insta);
        facebookLayout = findViewById(R.id.linear_fb);
        whatsappLayout = findViewById(R.id.linear_wp);
        adContainer = findViewById(R.id.adView);
        bannerContainer = findViewById(R.id.banner_container);
        adMessage = findViewById(R.id.txtMessageAds);
        // The banner is only built and loaded when AdConfig.isOnline reports a connection;
        // otherwise all three ad views are hidden.
        if (AdConfig.isOnline(this)) {
            adView = new AdView(this, AdConfig.bannerAdPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd();
        } else {
            bannerContainer.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adMessage.setVisibility(View.GONE);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when "Position" is absent.
            this.position = extras.getInt("Position");
            String list_as_string = extras.getString("list_as_string");
            // The anonymous TypeToken subclass carries the generic type so Gson builds MediaItem
            // elements.
            items = new Gson().fromJson(list_as_string, new TypeToken<ArrayList<MediaItem>>() {
            }.getType());
            // The index must lie inside the decoded list, or get throws IndexOutOfBoundsException.
            this.currentPath = items.get(this.position).path;
        }
        ViewPager pager = findViewById(R.id.view_pager);

        // Without extras, items keeps whatever list an earlier instance left in the static field.
        pager.setAdapter(new ImagePagerAdapter(this, items));
        pager.setCurrentItem(this.position);
        // The listener is added after setCurrentItem, so the first page's currentPath comes from
        // the extras block rather than from onPageSelected.
        pager.addOnPageChangeListener(this);
        pager.getCurrentItem();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each of the three app buttons passes a package name and a label to shareToApp.
        this.instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });
        this.facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.facebook.katana", "Facebook");
            }
        });
        this.whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });
        this.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken before the dialog so the scan callback can use it.
                final ContentResolver resolver = Activity_Selected_Image.this.getContentResolver();
                new AlertDialog.Builder(Activity_Selected_Image.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("Are you sure you want to delete?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The file is scanned first so the callback gets its MediaStore URI, which
                        // is then deleted through the resolver; only a file with no media row is
                        // deleted directly.
                        MediaScannerConnection.scanFile(Activity_Selected_Image.this, new String[]{Activity_Selected_Image.this.currentPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String str, Uri uri) {
                                // uri is null when the scan finds no media row.
                                if (uri != null) {
                                    // Deletes the media row for the scanned file through the
                                    // content resolver.
                                    resolver.delete(uri, null, null);
                                } else {
                                    // str is the scanned path, here the same as currentPath.
                                    new File(str).delete();
                                }
                            }
                        });
                        // Posted on a new Handler and run 1000 ms after the Yes click, separately
                        // from the scan callback.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(Activity_Selected_Image.this, "Delete Succesfully", Toast.LENGTH_SHORT).show();
                                // Uses the default back handling, which closes the viewer.
                                Activity_Selected_Image.this.onBackPressed();
                            }
                        }, 1000);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // Same URI choice as shareToApp: a content URI from API 24 and a file URI
                    // below it.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Activity_Selected_Image.this.shareUri = FileProvider.getUriForFile(Activity_Selected_Image.this, getString(R.string.file_provider_authority), new File(Activity_Selected_Image.this.currentPath));
                    } else {
                        Activity_Selected_Image.this.shareUri = Uri.fromFile(new File(Activity_Selected_Image.this.currentPath).getAbsoluteFile());
                    }
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.SUBJECT", "Video Status");
                    intent.putExtra("android.intent.extra.TEXT", "Best app for Video Status\n\n" + "https://play.google.com/store/apps/details?id=" + Activity_Selected_Image.this.getPackageName());
                    intent.putExtra("android.intent.extra.STREAM", Activity_Selected_Image.this.shareUri);
                    // Sent without a chooser or a target package; exceptions, such as none from
                    // getUriForFile or startActivity, are only printed.
                    Activity_Selected_Image.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
