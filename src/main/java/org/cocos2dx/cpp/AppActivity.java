package org.cocos2dx.cpp;

import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
    /**
     * Holds the most recently created activity. It is null until the first onCreate, and this
     * class never clears it.
     */
    protected static AppActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set first: the game's classes reach the activity through getInstance() during creation.
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    public static AppActivity getInstance()
    {
        return mActivity;
    }

    public FrameLayout getContentLayout()
    {
        return mFrameLayout;
    }
}
