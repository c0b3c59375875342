/*
 * Shows status images in a ViewPager and lets the user share the page on screen or copy it from
 * the status folder into a downloads subfolder. onCreate reads the start index from the intent,
 * binds the pager to the shared ImageStore.images list, and sets currentPath and currentName for
 * the first page. onPageSelected updates those fields on each swipe. The download button then goes
 * through copyFile, and the share button sends currentPath as a FileProvider URI. The download
 * icon is set in three places, each time from whether a file named currentName already exists in
 * downloadDir.
 */
package com.valreza.videostatusdownloader.wp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.valreza.videostatusdownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import common.AdConfig;
import common.ImagePagerAdapter;
import common.ImageStore;
import common.BannerAdListener;
import common.MediaItem;

public class Activity_Image extends Activity implements ViewPager.OnPageChangeListener {
    public static final int FIRST_INDEX = 0;
    public ArrayList<MediaItem> items;
    public File downloadDir;
    public LinearLayout downloadLayout, shareLayout;
    public ImageView downloadIcon, backButton;
    /**
     * Set from the "Position" extra and then by onPageScrolled; copyFile reads it to choose which
     * item's file to copy.
     */
    public int position;
    public File currentFile;
    public TextView adMessage;
    public FrameLayout adContainer;
    public LinearLayout bannerContainer;
    public com.google.android.gms.ads.AdView adViewGms;
    public com.facebook.ads.AdView adView;

    public File whatsappDir;
    public String currentPath;
    /**
     * Used to check downloadDir for an existing copy, while copyFile takes the name from items at
     * position.
     */
    public String currentName;

    public Activity_Image() {
        // Source folder for downloads; copyFile joins it with an item's name, so items are
        // expected to name files directly inside it.
        this.whatsappDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        // Destination for copies; copyFile creates it on the first download if it is missing.
        this.downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/VideoStatus/StatusImages/");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the first page currently shown, so while swiping from page
        // 2 to page 3 this stays 2 until page 3 fills the screen.
        this.position = position;
    }

    @Override
    public void onPageSelected(int position) {
        // items is only assigned in onCreate when extras exist, and this callback only fires after
        // the listener is added there.
        currentPath = items.get(position).path;
        currentName = items.get(position).name;
        File file = new File(downloadDir, currentName);
        currentFile = file;
        // For example, selecting an item named a.jpg while downloadDir/a.jpg exists shows the
        // undownload drawable; otherwise it shows the download drawable.
        if (file.exists()) {
            downloadIcon.setImageResource(R.drawable.undownload);
        } else {
            downloadIcon.setImageResource(R.drawable.downloadvideo);
        }
    }


    /**
     * For a directory, the file at this.position is copied into it once; for a file, its bytes
     * are copied and a MediaStore row is added.
     */
    public void copyFile(File src, File dst) throws IOException {
        // Called from the download button as copyFile(whatsappDir, downloadDir); that call
        // recurses once with a file pair, which takes the else branch.
        if (src.isDirectory()) {
            if (!dst.exists()) {
                dst.mkdirs();
            }
            // If the inner copy throws, the IOException skips the toast and icon refresh below and
            // reaches the click handler.
            copyFile(new File(src, items.get(this.position).name),
                    new File(dst, items.get(this.position).name));

            Toast.makeText(Activity_Image.this, "Download Succesfully", Toast.LENGTH_SHORT).show();
            // The icon is refreshed by currentName, so it reflects the selected page after a
            // successful copy.
            File file3 = new File(downloadDir, currentName);
            currentFile = file3;
            if (file3.exists()) {
                downloadIcon.setImageResource(R.drawable.undownload);
            } else {
                downloadIcon.setImageResource(R.drawable.downloadvideo);
            }
        } else {
            // try-with-resources closes both streams even when a read or write throws;
            // FileOutputStream creates dst or overwrites it.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out file
                byte[] buf = new byte[1024];
                int len;
                // Copies up to 1024 bytes per pass until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            // Create a ContentValues object.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Title");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Description");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // The bucket id is the hash of the lowercased full destination path, and the bucket
            // name is the lowercased file name.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, dst.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, dst.getName().toLowerCase(Locale.US));
            // The raw path column points the new media row at the copied file.
            values.put("_data", dst.getAbsolutePath());

            // Insert into the media store.
            this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagerecent_story_activity);

        downloadLayout = findViewById(R.id.img_download);
        shareLayout = findViewById(R.id.img_share);
        downloadIcon = findViewById(R.id.downloadicon);
        adContainer = findViewById(R.id.adView);
        bannerContainer = findViewById(R.id.banner_container);
        adMessage = findViewById(R.id.txtMessageAds);

        // The banner is only built and loaded when AdConfig.isOnline reports a connection;
        // otherwise the banner, its frame and the message text are all hidden.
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
            position = extras.getInt("Position");

            ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
            backButton = findViewById(R.id.backbtn);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The adapter and items both use ImageStore.images, so pager indices match items
            // indices.
            pager.setAdapter(new ImagePagerAdapter(this, ImageStore.images));
            pager.setCurrentItem(this.position);

            // The listener is registered after setCurrentItem, so the first page's selection
            // callback does not reach onPageSelected(); the fields are set by hand below.
            pager.addOnPageChangeListener(this);

            // Read back from the pager so the fields match the page actually shown.
            int currentItem = pager.getCurrentItem();
            items = ImageStore.images;
            currentPath = items.get(currentItem).path;
            currentName = items.get(currentItem).name;
        }
        // Sets the icon for the first page at startup, using the same existence check as
        // onPageSelected.
        File file = new File(downloadDir, currentName);
        currentFile = file;
        if (file.exists()) {
            downloadIcon.setImageResource(R.drawable.undownload);
        } else {
            downloadIcon.setImageResource(R.drawable.downloadvideo);
        }
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                Intent shareIntent = new Intent("android.intent.action.SEND");
                // The read grant lets the receiving app open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {

                    // The authority comes from a string resource; getUriForFile throws when the
                    // path is outside the provider's configured roots, and the catch below then
                    // starts nothing.
                    Uri photoURI = FileProvider.getUriForFile(Activity_Image.this, getString(R.string.file_provider_authority),
                            (new File(currentPath)));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", "Video Status");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Best app for Video Status\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
                    startActivity(shareIntent);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click, since a copy may have been made after the page was
                // selected.
                File file = new File(downloadDir, currentName);
                currentFile = file;
                if (file.exists()) {
                    Toast.makeText(Activity_Image.this, "Alearady Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Copies the item at position from the status folder into downloadDir.
                        copyFile(whatsappDir, downloadDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy would count as downloaded, so it is removed.
                        file.delete();
                        Toast.makeText(Activity_Image.this, "Download Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
