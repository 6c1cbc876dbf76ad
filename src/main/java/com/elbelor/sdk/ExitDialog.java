/*
 * Shows an exit prompt on UnityActivity.mn that back presses cannot dismiss. Yes finishes the
 * activity through ExitDialogYesListener; No just closes the dialog.
 */
package com.elbelor.sdk;

import android.app.AlertDialog;

import com.elbelor.player.UnityActivity;

class ExitDialog implements Runnable {
                @Override
                public void run() {
                    new AlertDialog.Builder(UnityActivity.mn).setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new ExitDialogYesListener()).setNegativeButton("No", null).show();
                }
            }
