// Stand-in for the RecyclerViewPager library's fragment adapter (served only on the old support
// library, which the app's androidx code can't use): each page is a
// container of its own id that holds the fragment from getItem while the page is attached.
package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MediaFragmentAdapter extends RecyclerView.Adapter<MediaFragmentAdapter.PageHolder> {
    private final FragmentManager fragmentManager;

    public MediaFragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    public int getItemCount() {
        return getCount();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setId(View.generateViewId());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        // Here getItem always receives a null saved state, so a page's fragment starts fresh each
        // time it is reattached, unlike the library adapter, which saves a removed fragment's
        // state and passes it back.
        holder.fragment = getItem(holder.getAdapterPosition(), null);
        if (holder.fragment != null) {
            fragmentManager.beginTransaction().add(holder.itemView.getId(), holder.fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PageHolder holder) {
        if (holder.fragment != null) {
            fragmentManager.beginTransaction().remove(holder.fragment).commitNowAllowingStateLoss();
            onDestroyItem(holder.getAdapterPosition(), holder.fragment);
            holder.fragment = null;
        }
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        Fragment fragment;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
