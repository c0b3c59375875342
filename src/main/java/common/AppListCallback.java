package common;

import com.valreza.videostatusdownloader.Activity_Splash;
import com.valreza.videostatusdownloader.model.AppList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the promoted apps for the finish screen, then lets the splash move on, also when the
 * request fails.
 */
public class AppListCallback implements Callback<AppList> {
    private final Activity_Splash activity;

    public AppListCallback(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AppList> call, Response<AppList> response) {
        // An empty body or a missing "DATA" list adds nothing, and the splash still moves on.
        if (response.body() != null && response.body().data != null) {
            Activity_Splash.appList.addAll(response.body().data);
        }
        activity.showNextScreen();
    }

    @Override
    public void onFailure(Call<AppList> call, Throwable t) {
        // A failed request must not leave the splash waiting.
        activity.showNextScreen();
    }
}
