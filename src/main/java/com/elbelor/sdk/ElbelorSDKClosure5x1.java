package com.elbelor.sdk;

import android.content.DialogInterface;

import com.elbelor.player.UnityActivity;

class ElbelorSDKClosure5x1 implements DialogInterface.OnClickListener {
                ElbelorSDKClosure5x1(ElbelorSDKClosure5 closure) {
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UnityActivity.mn.finish();
                }
            }
