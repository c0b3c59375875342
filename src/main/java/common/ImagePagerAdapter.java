/*
 * Backs a ViewPager with one ImageView per MediaItem. The file at the item's path is decoded when
 * the page is created, and the view is removed when the pager drops the page.
 */
package common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per image file, shown whole.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<MediaItem> images;

    public ImagePagerAdapter(Context context, List<MediaItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null for a file it cannot decode, which leaves the page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).path));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
