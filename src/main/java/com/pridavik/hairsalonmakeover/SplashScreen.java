/*
 * Forwards straight to HairSalon and finishes, so the splash activity never stays on the back
 * stack.
 */
package com.pridavik.hairsalonmakeover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, HairSalon.class));
        finish();
    }
}
