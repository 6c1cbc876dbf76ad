package com.elbelor.sdk;

import android.app.AlertDialog;

import com.elbelor.player.UnityActivity;

class ElbelorSDKClosure5 implements Runnable {
                ElbelorSDKClosure5() {
                }

                @Override
                public void run() {
                    new AlertDialog.Builder(UnityActivity.mn).setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new ElbelorSDKClosure5x1(this)).setNegativeButton("No", null).show();
                }
            }
