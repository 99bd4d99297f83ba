/*
 * Base activity that downloads and installs an on-demand feature module, named by the string
 * passed to onTextSelected, through the Play Core split install API. onCreate builds a state
 * listener, onStart creates the manager and registers that listener, and onStop unregisters it.
 * startDownload shows progressBar, starts the install and stores the returned session id. State
 * updates for other sessions are ignored. For the tracked session, progress is logged, and
 * INSTALLED hides the bar, shows a snackbar and refreshes the app info on Android O and above.
 */
package com.briravik.biblequotes.activity;

import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.listener.StateUpdatedListener;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.briravik.biblequotes.common.StringListener;

public class InAppUpdateActivity extends AppCompatActivity implements StringListener, StateUpdatedListener<SplitInstallSessionState> {
    private int updateRequestCode = 1122;
    /**
     * Protected and never assigned here, so a subclass must set it before onTextSelected triggers
     * a download; both the success and failure paths use it.
     */
    protected ProgressBar progressBar;
    private String downloadName;
    /**
     * Holds 0 until the start task's success callback stores the real id; both state handlers
     * compare incoming session ids against it.
     */
    private int downloadSessionId;
    private SplitInstallManager appUpdateManager;
    private SplitInstallStateUpdatedListener installStateListener;

    /**
     * Needs appUpdateManager, which onStart creates, so it only works after onStart. A second call
     * before the first finishes switches downloadName, and on success downloadSessionId, to the
     * newer request.
     */
    private void startDownload(final String item) {
        downloadName = item;

        SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
        builder.addModule(item);
        SplitInstallRequest request = builder.build();
        progressBar.setVisibility(View.VISIBLE);
        // The task resolves with the session id; progress and completion arrive separately through
        // the registered state listener.
        Task<Integer> download = appUpdateManager.startInstall(request);
        download.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.w("tagbiblequotes", "Download success:" + downloadSessionId);
                downloadSessionId = integer;
            }
        });

        // No session id is recorded on failure, so the bar is hidden and the user is told here
        // rather than in the state listener.
        download.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("tagbiblequotes", "Download failed:" + e.getMessage());
                progressBar.setVisibility(View.GONE);
                Snackbar.make(progressBar, downloadName + " download failed!", Snackbar.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Built once in onCreate, so onStart and onStop register and unregister the same instance.
     */
    private void createInstallListener() {
        installStateListener = new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState state) {
                if (state.sessionId() != downloadSessionId) {
                    return;
                }
                switch (state.status()) {
                    case SplitInstallSessionStatus.DOWNLOADING:
                        if (!TextUtils.isEmpty(downloadName))
                            Log.w("tagbiblequotes", "Downloading " + downloadName + " listner:" + ((int) state.bytesDownloaded() + "::" + (int) state.totalBytesToDownload()));
                        break;
                    case SplitInstallSessionStatus.INSTALLED:

                        Log.w("tagbiblequotes", "Downloaded listener:" + downloadSessionId);
                        progressBar.setVisibility(View.GONE);
                        Snackbar.make(progressBar, downloadName + " downloaded!", Snackbar.LENGTH_SHORT).show();
                        // updateAppInfo is called only on Android O and above.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            SplitInstallHelper.updateAppInfo(InAppUpdateActivity.this);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState appUpdateState) {
        if (appUpdateState.status() == SplitInstallSessionStatus.FAILED && appUpdateState.errorCode() == SplitInstallErrorCode.SERVICE_DIED) {
            return;
        }
        if (appUpdateState.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
            // A new manager is created here instead of using the appUpdateManager field.
            SplitInstallManager appUpdateManager = SplitInstallManagerFactory.create(this);
            try {
                appUpdateManager.startConfirmationDialogForResult(appUpdateState, this, 123);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

        if (appUpdateState.sessionId() != downloadSessionId) {
            return;
        }

        switch (appUpdateState.status()) {
            case SplitInstallSessionStatus.DOWNLOADING:
                if (!TextUtils.isEmpty(downloadName))
                    Log.w("tagbiblequotes", "Downloading " + downloadName + ":" + ((int) appUpdateState.bytesDownloaded() + "::" + (int) appUpdateState.totalBytesToDownload()));
                break;
            case SplitInstallSessionStatus.INSTALLED:

                Log.w("tagbiblequotes", "Downloaded:" + downloadSessionId);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    SplitInstallHelper.updateAppInfo(this);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createInstallListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (installStateListener != null) {
            // The manager is created once and kept across stop and start cycles.
            if (appUpdateManager == null) {
                appUpdateManager = SplitInstallManagerFactory.create(InAppUpdateActivity.this);
            }
            appUpdateManager.registerListener(installStateListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // An IllegalArgumentException from unregistering is printed instead of propagating out
            // of onStop.
            if (installStateListener != null)
                appUpdateManager.unregisterListener(installStateListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onTextSelected(String item) {
        startDownload(item);
    }
}
