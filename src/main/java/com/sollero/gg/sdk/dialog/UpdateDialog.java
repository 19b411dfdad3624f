/*
 * Offers an app update, downloads the package and hands it to installation. The constructor fixes
 * force mode, URL and message. onCreateView finds the views and sets cancelability and the dismiss
 * callback, and setUiBeforeShow shows the prompt panel and wires the buttons. Confirming goes
 * through showDownloadPrompt, which asks again when not on Wi-Fi, then startDownload hands a
 * DownloadRequest to HttpClient. DownloadListener switches between the prompt and progress panels
 * and asks about installing or retrying. Force mode hides cancel and uses single-button alerts
 * instead of confirm/cancel prompts, and a retry turns off resume before looping through the
 * prompt again.
 */
package com.sollero.gg.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollero.gg.view.common.DialogUtils;
import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.common.task.ThreadPoolExecutor;
import com.sollero.gg.x.http.DownloadRequest;
import com.sollero.gg.x.utils.base.NetworkUtils;
import com.sollero.gg.x.utils.base.ResUtils;
import app.util.FileUtils;
import callback.DownloadCallbacks;

import java.io.File;
import java.util.concurrent.Executor;

public class UpdateDialog extends BaseDialog<UpdateDialog> {

    private static final int MAX_THREADS = 2;

    private LinearLayout contentLayout;
    private TextView contentView;
    private RelativeLayout normalLayout;
    private RelativeLayout loadingLayout;
    private Button confirmButton;
    private Button cancelButton;

    private ProgressBar progressBar;
    private TextView speedView;
    private TextView progressView;

    private String message = "";
    private String downloadUrl = "";

    /**
     * One pool per dialog, handed to every DownloadRequest so that retries reuse it.
     */
    private final Executor executor = new ThreadPoolExecutor(MAX_THREADS, true);

    private boolean forceUpdate = false;

    /**
     * Starts true so the first download resumes a partial file; only the retry path sets it to
     * false and nothing resets it, so every later retry in this dialog starts from scratch.
     */
    private boolean autoResume = true;

    private DismissCallback dismissCallback;

    public UpdateDialog(Context context, boolean isForce, @NonNull String downloadUrl, @NonNull String message, @NonNull DismissCallback callback) {
        super(context, false);
        this.dismissCallback = callback;
        this.forceUpdate = isForce;
        this.message = message;
        this.downloadUrl = downloadUrl;

    }


    @Override
    public View onCreateView() {

        View rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_update_dialog_layout", context), null);

        contentLayout = rootView.findViewById(ResUtils.getId("tn_u_content_rl", context));
        contentView = rootView.findViewById(ResUtils.getId("tn_u_content_tv", context));
        normalLayout = rootView.findViewById(ResUtils.getId("tn_u_normal_rl", context));
        loadingLayout = rootView.findViewById(ResUtils.getId("tn_u_loading_rl", context));

        confirmButton = rootView.findViewById(ResUtils.getId("tn_u_confirm_btn", context));
        cancelButton = rootView.findViewById(ResUtils.getId("tn_u_cancel_btn", context));

        progressBar = rootView.findViewById(ResUtils.getId("tn_u_loading_pb", context));
        speedView = rootView.findViewById(ResUtils.getId("tn_u_speed_tv", context));
        progressView = rootView.findViewById(ResUtils.getId("tn_u_process_tv", context));

        // Cancelability is fixed here, when the view is created: a forced update ignores back and
        // outside taps.
        if (forceUpdate) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {

        // Always opens on the prompt panel, with the progress panel hidden.
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // An empty message keeps whatever text the layout already supplies.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 显示下载界面
                showDownloadPrompt();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * 显示下载提示
     */
    private void showDownloadPrompt() {

        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // Compares against the literal "WIFI", so any other network type, including none, leads to
        // the extra confirmation.
        if (!NetworkUtils.getNetworkType().equals("WIFI")) {
            // 如果没有 WIFI，则需要提示用户
            if (forceUpdate) {
                DialogUtils.showAlert(context, context.getString(ResUtils.getStringId("dk_sds_str_1_n_w_type_download_tips", context)), new TipsDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Passes the field rather than a constant, so a retry picks up the resume
                        // setting the error path changed.
                        startDownload(autoResume);
                    }
                });
            } else {
                DialogUtils.showConfirm(context, true, context.getString(ResUtils.getStringId("dk_sds_str_1_n_w_type_download_tips", context)), new AskDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startDownload(autoResume);
                    }

                    @Override
                    public void onCancel() {
                        // Declining to download without Wi-Fi closes the whole update dialog.
                        dismiss();
                    }
                });
            }
        } else {
            // 开始下载
            startDownload(autoResume);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(boolean autoResume) {
        // The file is saved in the app's external "update" directory under the name FileUtils
        // derives from the URL.
        DownloadRequest request = new DownloadRequest(downloadUrl);
        // 当前下载模式
        request.setAutoResume(autoResume);
        request.setAutoRename(true);
        // 保存的文件地址
        request.setSaveFilePath(context.getExternalFilesDir("update") + File.separator + FileUtils.getFileName(downloadUrl));
        request.setExecutor(executor);
        request.setCancelFast(true);

        // 创建并设置下载监听
        DownloadListener listener = new DownloadListener();

        // 下载文件
        HttpClient.getInstance().download(request, listener);
    }

    /**
     * Only onWaiting, onProgress, onSuccess and onError act; start, cancel and finish are empty.
     */
    private class DownloadListener implements DownloadCallbacks.ResponseCallback<File>, DownloadCallbacks.ErrorCallback<File> {
        @Override
        public void onStart() {
        }

        @Override
        public void onWaiting() {
            // Waiting switches from the prompt panel to the progress panel.
            normalLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long total, long current, boolean changed) {
            // 计算当前进度
            int progress = (int) (current * 1.0 / total * 100);
            progressBar.setProgress(progress);

            // 计算当前总进度和总大小
            String status = FileUtils.formatSize(current) + "/"
                    + FileUtils.formatSize(total);
            progressView.setText(status);
        }

        @Override
        public void onCancelled(DownloadCallbacks.DownloadException e) {
        }

        @Override
        public void onSuccess(final File file) {
            // Returns to the prompt panel before asking whether to install.
            normalLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // 文件下载完成，跳转到安装界面中
            if (forceUpdate) {
                DialogUtils.showAlert(context, context.getString(ResUtils.getStringId("hmw_str_1_u_to_install", context)), new TipsDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // 自动安装安装包
                        FileUtils.installApk(context, file);

                    }
                });
            } else {
                DialogUtils.showConfirm(context, true, context.getString(ResUtils.getStringId("hmw_str_1_u_to_install", context)), new AskDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 自动安装安装包
                        FileUtils.installApk(context, file);

                    }

                    @Override
                    public void onCancel() {
                        dismiss();
                    }
                });
            }
        }

        @Override
        public void onError(Throwable t, boolean isOnCallback) {
            // Mirrors the non-Wi-Fi prompt: force mode gets a single confirm, otherwise cancelling
            // closes the dialog.
            if (forceUpdate) {
                DialogUtils.showAlert(context, context.getString(ResUtils.getStringId("hmw_str_1_u_to_retry", context)), new TipsDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // 修改为不使用断点续传
                        autoResume = false;
                        // Goes back through showDownloadPrompt, so the Wi-Fi check runs again
                        // before the fresh, non-resumed download.
                        showDownloadPrompt();
                    }
                });
            } else {
                DialogUtils.showConfirm(context, true, context.getString(ResUtils.getStringId("hmw_str_1_u_to_retry", context)), new AskDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 修改为不使用断点续传
                        autoResume = false;
                        showDownloadPrompt();
                    }

                    @Override
                    public void onCancel() {
                        dismiss();
                    }
                });
            }
        }

        @Override
        public void onFinished() {

        }
    }


    /**
     * Called from the OnDismissListener registered in onCreateView, whatever caused the dismissal.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
