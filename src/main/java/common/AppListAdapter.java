/*
 * Binds the promoted apps to plain centred text cells. A tap on a cell opens that app's store page
 * through openStorePage, which the update dialog also uses for the app's own page.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.videostatusdownloader.model.AppList;

import java.util.List;

/**
 * The promoted apps on the finish screen: a cell shows an app's name, a tap opens its store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private final Context context;
    private final List<AppList.DATum> apps;

    public AppListAdapter(Context context, List<AppList.DATum> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Tries the market: scheme first; when no activity can handle it, falls back to the web store
     * page for the same package id.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are built in code with no layout file; the padding is in pixels.
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 24, 8, 24);
        return new AppHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        // app is final so the click listener can capture it.
        final AppList.DATum app = apps.get(position);
        holder.name.setText(app.appName);
        // Set on every bind so a recycled cell opens the app it now shows, not the one it showed
        // before.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(context, app.packageName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AppHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
