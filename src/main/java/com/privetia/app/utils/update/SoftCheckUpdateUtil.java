/*
 * Runs the in-app update check and download flow. checkSoftUpdate stores the context, clears the
 * shared instance when that context's lifecycle is destroyed, builds the update dialog, prepares
 * the APK directory and asks a VersionViewModel for the latest version. When the server's version
 * code is higher than the installed one, the dialog opens in one of two forms: with an install
 * button if a downloaded APK at least that new already exists, or with an update button otherwise.
 * The update button either opens a browser or starts an MtDownloader on a background thread,
 * passing it the shared handler. The handler treats message 1 as per-part progress and switches
 * the dialog to install once the parts add up to the file length.
 */
package com.privetia.app.utils.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.sylatro.library.util.DeviceUtil;
import com.sylatro.library.util.LogUtil;
import com.privetia.app.R;
import com.privetia.app.model.CheckVersionBean;
import com.privetia.app.model.VersionBean;
import com.privetia.app.router.Router;
import com.privetia.app.ui.MainActivity2;
import com.privetia.app.utils.OnClickLimitListener;
import com.privetia.app.viewmodel.VersionViewModel;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;

public class SoftCheckUpdateUtil {

    /**
     * Shared instance that getInstance creates lazily; the lifecycle observer registered in
     * checkSoftUpdate sets it back to null, so the next getInstance builds a fresh object with a
     * fresh dialog.
     */
    static SoftCheckUpdateUtil instance;

    private Dialog dialog;
    private TextView updateButton, titleView, contentView;
    private TextView progressValueView;

    private Context context;
    private VersionBean versionBean;

    private SoftUpdateView progressView;
    private ViewGroup progressLayout;
    private View cancelView;

    private MtDownloader downloader;

    private SoftUpdateCallBack callBack;

    public static SoftCheckUpdateUtil getInstance() {
        if (instance == null) {
            instance = new SoftCheckUpdateUtil();
        }
        return instance;
    }

    /**
     * Needs context to be set first, which checkSoftUpdate does before calling it; the progress
     * bar and its layout start invisible and stay that way until a download starts.
     */
    private void initDialog() {
        //加载自定义升级布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update_layout, null);
        dialog = new Dialog(context, R.style.Theme_update_Dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Assigning flags replaces every window flag with dim-behind alone, and dimAmount 0.6
        // darkens what is behind the dialog.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(layoutParams);

        cancelView = view.findViewById(R.id.dialog_update_img_cancel);
        updateButton = view.findViewById(R.id.dialog_update_img_update);
        updateButton.setEnabled(true);
        contentView = view.findViewById(R.id.dialog_update_tv_content);
        titleView = view.findViewById(R.id.dialog_update_tv_title);

        //进度条里面，文字隐藏，显示大于一半时，进度条字显示不全
        progressView = view.findViewById(R.id.dialog_update_progressBarUpdate);
        progressView.setTextVisibility(false);
        progressView.setVisibility(View.INVISIBLE);
        progressValueView = view.findViewById(R.id.progressvalue);
        progressLayout = view.findViewById(R.id.updateprogress);
        progressLayout.setVisibility(View.INVISIBLE);

        updateButton.setOnClickListener(new OnClickLimitListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClickLimit(View v) {
                //外部更新则打开浏览器，否则开始下载
                if (versionBean.getExternal_update() == 1) {
                    Router.Companion.openBrowser(context, versionBean.getUrl());
                } else {
                    // Below Android 11 the storage write permission is requested before
                    // downloading, and the cast means context must be a MainActivity2 here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        new RxPermissions((MainActivity2) context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Throwable {
                                if (success) {
                                    startDownload();
                                } else {
                                    Toast.makeText(context, "当前暂无存储权限，请先允许。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // From Android 11 on, the download starts without a permission request.
                        startDownload();
                    }
                }
            }
        });

        cancelView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialog.dismiss();
            }
        });

        // Runs on every dismissal, whether it comes from the cancel view, the back key when
        // cancelable, or code, so the callback hears each close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.softUpdateClose();
                }
            }
        });
    }

    /**
     * 进度百分比
     */
    int totalProgress = 0;
    /**
     * Latest byte progress of download parts 0, 1 and 2; totalProgress is their sum and is
     * compared with the file length.
     */
    int step1Progress = 0;
    int step2Progress = 0;
    int step0Progress = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, and the
     * show methods post to it, so view work runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index = msg.getData().getInt("index");
                int step = msg.getData().getInt("step");
                int fileLength = msg.getData().getInt("fileLength");
                //确定总的进度数据
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                    // Max is reset to the file length on each message, so the bar scale follows
                    // whatever length the latest message carries.
                    progressView.setMax(fileLength);

                    if (index == 0) {
                        step0Progress = step;
                    }
                    if (index == 1) {
                        step1Progress = step;
                    }
                    if (index == 2) {
                        step2Progress = step;
                    }
                    // Each message replaces one part's value rather than adding to it, e.g. parts
                    // 100, 200 and 150 of a 900 file give 450, shown as 50%.
                    totalProgress = step0Progress + step1Progress + step2Progress;
                    progressView.setProgress(totalProgress);
                    progressValueView.setText((int) (((float) totalProgress / (float) fileLength) * 100f) + "%");
                }

                // The fileLength > 0 check keeps a message with no length from counting as
                // finished; when finished, the button is re-enabled and, if the dialog is still
                // visible, it is switched to the install layout.
                if (totalProgress >= fileLength && fileLength > 0) {
                    updateButton.setEnabled(true);
                    if (dialog.isShowing()) {
                        showUpdateDialog(versionBean);
                    }

                    FileUtil.installFuction(context.getApplicationContext());
                } else {
                    // Every unfinished progress message resets this label.
                    updateButton.setText("正在更新");
                }
            }
        }
    };

    /**
     * 判断本地已下载的安装包版本是否低于最新版本
     *
     * @param context    Context
     * @param newVersion 最新版本码
     */
    public boolean checkLocalFil(Context context, int newVersion) {
        // Returns true only when a file exists at the APK path, parses as a package, and its
        // versionCode is below newVersion; a missing or unparsable file gives false.
        boolean needUpdate = false;
        String filePath = FileUtil.getApkfilePath(context);
        File getFile = new File(filePath);
        if (getFile.exists()) {
            PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (apkInfo != null) {
                if (newVersion > apkInfo.versionCode) {
                    needUpdate = true;
                }
            }
        }
        return needUpdate;
    }

    /**
     * The context must be a LifecycleOwner, because both this method and requestVersion cast it,
     * and initDialog must run before requestVersion because the result observer fills the dialog's
     * views.
     */
    public void checkSoftUpdate(Context context) {
        this.context = context;
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Clears the singleton only if this object is still the singleton and still bound
                // to the destroyed context, so a later check started from another screen is not
                // reset.
                if (event == Lifecycle.Event.ON_DESTROY && SoftCheckUpdateUtil.this.context == context && instance == SoftCheckUpdateUtil.this) {
                    instance = null;
                }
            }
        });

        initDialog();

        //只显示有升级的弹窗，如果App当前处于最新版本，不显示弹窗
        FileUtil.initApkDir(context);
        requestVersion();
    }

    /**
     * Creates a new view model on each call and observes its result with the context's lifecycle,
     * so results arrive only while that owner is active.
     */
    private void requestVersion() {
        VersionViewModel viewModel = new VersionViewModel();
        viewModel.requestVersion();
        viewModel.getVersionResult().observe((LifecycleOwner) context, new Observer<CheckVersionBean>() {
            @Override
            public void onChanged(CheckVersionBean bean) {
                versionBean = bean.getData();
                String versionName = versionBean.getShow_name();
                int update = versionBean.getForce_update();

                int currentVersion = DeviceUtil.INSTANCE.getVersionCode(context);

                //最新版本
                if (currentVersion >= versionBean.getCode()) {
                    if (callBack != null) {
                        callBack.softIsNew();
                    }
                    return;
                }

                //强制更新 || 普通更新 || 是否有新版本
                if (update == 1 || update == 0 || bean.getState().equals("new_version")) {
                    titleView.setText(versionBean.getTitle());
                    contentView.setSelected(true);
                    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentView.setText(versionBean.getIntro());

                    PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(FileUtil.getApkfilePath(context), PackageManager.GET_ACTIVITIES);
                    // existed is true when the local APK parses and its code is not below the
                    // server's: with server code 15, a local APK of 15 gets the install dialog,
                    // while 14 gets the download dialog.
                    boolean existed = apkInfo != null && !checkLocalFil(context, versionBean.getCode());
                    if (existed) {
                        showUpdateDialog(versionBean);
                    } else {
                        showUpdateDialogWithoutInstall(versionBean);
                    }
                } else {
                    //最新版本回调
                    LogUtil.d("no new version");
                    if (callBack != null) {
                        callBack.softIsNew();
                    }
                }
            }
        });
    }

    /**
     * 便已经下载的文件，显示安装按钮
     *
     * @param versionBean VersionBean
     */
    private void showUpdateDialog(VersionBean versionBean) {
        // Also called from handleMessage after a finished download, where it turns the progress
        // view back into an install button.
        handler.post(new Runnable() {
            public void run() {
                if (versionBean.getForce_update() == 1) {
                    //强制更新不可取消
                    cancelView.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                } else {
                    cancelView.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                }
                // Touching outside never dismisses, even for a non-forced update.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                progressLayout.setVisibility(View.INVISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText("安装");
                // Passes the button, the dialog and the force flag as the string form of its int
                // value.
                FileUtil.installFuction(context.getApplicationContext(), updateButton, dialog, String.valueOf(versionBean.getForce_update()));
            }
        });
    }

    /**
     * 未下载过的文件显示下载按钮
     *
     * @param versionBean
     */
    private void showUpdateDialogWithoutInstall(VersionBean versionBean) {
        // Only force_update values 1 and 0 set the cancel view and cancelability; any other value
        // leaves them as they were, and the button keeps its current text.
        handler.post(new Runnable() {
            public void run() {
                progressView.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);

                if (versionBean.getForce_update() == 1) {
                    cancelView.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                } else if (versionBean.getForce_update() == 0) {
                    cancelView.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
            }
        });
    }

    /**
     * Disabling the button keeps a second click from starting another download, and any previous
     * APK is deleted and an empty file is created before the thread starts.
     */
    private void startDownload() {
        if (versionBean != null) {
            progressView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.INVISIBLE);
        }

        updateButton.setEnabled(false);
        String apkfilePath = FileUtil.getApkfilePath(context);
        File getFile = new File(apkfilePath);
        if (getFile.exists()) {
            getFile.delete();
        }

        FileUtil.createApkFile(apkfilePath);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Thread thread = new Thread() {
                public void run() {
                    // Built on the background thread with the shared handler, the APK path and the
                    // dialog; stopping is reset to false before doDownload runs.
                    downloader = new MtDownloader(versionBean.getUrl(), 1,
                            FileUtil.getApkfilePath(context),
                            handler, context, dialog);
                    downloader.stopping = false;
                    downloader.doDownload();
                }
            };
            thread.start();
        } else {
            Toast.makeText(context, "sd卡不存在！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set this before checkSoftUpdate to receive the softIsNew result of that check.
     */
    public void setSoftUpdateCallBack(SoftUpdateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * softIsNew fires when no update dialog is shown, and softUpdateClose fires on each dismissal
     * of the dialog.
     */
    public interface SoftUpdateCallBack {
        void softIsNew();

        void softUpdateClose();
    }
}
