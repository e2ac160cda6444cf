package net.welmetor.android_wingsmaker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.common.android.ads.AdsManager;
import com.common.android.analyticscenter.AnalyticsCenterJni;
import com.common.android.analyticscenter.utils.AppPlateform;
import com.common.android.newsblast.ErrorCode;
import com.common.android.newsblast.NewsBean;
import com.common.android.newsblast.NewsBlast;
import com.common.android.newsblast.NewsBlastListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements NewsBlastListener{

    private NewsBlast mNewsBlast;
    private static AppActivity sActivity = null;
    private boolean isNewsBlastShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // openURL reads this static, so it works only after onCreate has run at least once.
        sActivity = this;

        //setup Plateform
        AppPlateform.setPlateform(2);

        // 33: Amazon, 32: Google Play
        if(this.getPlatformCode() == 33)
        {
            setAmazonIAP();
        }
        else if(this.getPlatformCode() == 32)
        {
            setGooglePlayIAP();
        }

        // initailize NewsBlast
        mNewsBlast = new NewsBlast(this, this.getPlatformCode());
        mNewsBlast.registerListener(this);

        // Set AdsManager
        AdsManager.getInstance(this).setup(BuildConfig.VERSION_CODE, this.getDebugMode());

        // setup Analytics framework
        AnalyticsCenterJni.getInstace().setDebugMode(this.getDebugMode());
        AnalyticsCenterJni.getInstace().setPlateform(this.getPlatformCode());
        // AdsManager and analytics are set up before setupNativeEnvironment, so they are ready
        // when native code starts.
        AnalyticsCenterJni.getInstace().startSession(this, 7);

        setupNativeEnvironment();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag makes NewsBlast start only on the first resume of this activity, not on every
        // return to the foreground.
        if(!isNewsBlastShowing) {
            mNewsBlast.continueNews();
            mNewsBlast.doNewsBlast_always();
            isNewsBlastShowing = true;
        }
    }

    @Override
    public void onMessage( NewsBean message)
    {
    }

    @Override
    public void onClose()
    {
    }

    @Override
    public void onRedirectAndClose()
    {
    }

    @Override
    public void onError( ErrorCode code)
    {
        if(getDebugMode())
            Log.w("", "NEWSBLAST onError:"+ code);
    }

    @Override
    public int getPlatformCode() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle, info.metaData is null and this throws; that
            // case is not caught here.
            return info.metaData.getInt("PlatformCode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the package cannot be found, the code falls back to 32, the Google Play case.
        return 32;
    }

    @Override
    public boolean getDebugMode() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean enableEvent() {
        // Events are turned on only in release builds.
        return !getDebugMode();
    }

    // Amazon
    public void setAmazonIAP()
    {
    }
    // Google
    public void setGooglePlayIAP()
    {
    }

    public static boolean openURL(String url)
    {
        boolean ret = false;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // A bad URL or no handler app is caught and reported as false.
            sActivity.startActivity(i);
            ret = true;
        }catch(Exception e)
        {

        }
        return ret;
    }
}
