/*
 * Ends the game by finishing UnityActivity.mn when the exit prompt's Yes button is pressed; the
 * button index is ignored.
 */
package com.elbelor.sdk;

import android.content.DialogInterface;

import com.elbelor.player.UnityActivity;

class ExitDialogYesListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UnityActivity.mn.finish();
                }
            }
