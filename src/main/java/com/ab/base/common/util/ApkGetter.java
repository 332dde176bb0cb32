/*
 * Downloads an APK from a given URL into external storage while showing a progress dialog, then
 * launches the system installer. execute checks storage, prepares the target file and the dialog,
 * and then starts a background thread that streams the file. That thread reports through handler
 * messages on the main looper: 0 for progress, 1 for completion and 2 for failure. The count field
 * is written by the thread and read by the handler, which draws progress against the length
 * supplied by the caller.
 */
package com.ab.base.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.base.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkGetter {
	private String apkurl;//下载地址
	private Activity activity;
	private ProgressBar progressBar;
	private TextView tv_download_info;
	private Dialog progressDialog;

	private File apkDir;
	private File apkFile;

	/**
	 * Download state is shared between the worker thread and the handler. count accumulates the
	 * bytes read so far, length is the expected total, and progress is count over length as a
	 * percentage.
	 */
	private float progress = 0;
	private int count = 0;
	private int length = 0;
	private String showProgress;

	/**
	 * length should be the APK size in bytes. It becomes the progress bar maximum and the divisor
	 * for the percentage, and it is never read from the HTTP response.
	 */
	public ApkGetter(Activity activity, String apkurl, int length) {
		this.activity = activity;
		this.apkurl = apkurl;
		this.length = length;
	}

	public void execute() {
		String sdcardState = Environment.getExternalStorageState();
		// Without mounted external storage the user sees an alert, and no file, dialog or thread
		// is created.
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("当前设备无SD卡，无法下载");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return;
		}
		apkDir = new File(Environment.getExternalStorageDirectory() + File.separator + "updateApkFile");
		if (!apkDir.exists()) {
			apkDir.mkdir();
		}
		apkFile = new File(apkDir, "lcb.apk");
		// A file left by an earlier download under the fixed name lcb.apk is removed before the
		// new one is written.
		if (apkFile.exists())
			apkFile.delete();
		// The dialog must exist before downloadApk starts, because the handler reads
		// progressDialog, progressBar and tv_download_info as soon as the first message arrives.
		showDownloadDialog();
		downloadApk();
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		progressDialog = new AlertDialog.Builder(activity).create();
		progressDialog.show();
		progressDialog.getWindow().setContentView(R.layout.dialog_update);// 设置内容
		progressDialog.setCanceledOnTouchOutside(false);
		progressBar = (ProgressBar) progressDialog.findViewById(R.id.pb_update_progress);
		tv_download_info = (TextView) progressDialog.findViewById(R.id.tv_download_info);
		// Back dismisses the dialog, but the download thread keeps running. Returning false leaves
		// the key event unconsumed.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				//返回键关闭窗口
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});
		progressDialog.show();
	}

	private void downloadApk() {

		new Thread(new Runnable() {

			@SuppressLint("HandlerLeak")
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(apkurl);
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// A non-200 status reports failure through message 2 and writes no file.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						handler.sendEmptyMessage(2);
						return;
					}
					progressBar.setMax(length);
					is = conn.getInputStream();
					fos = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					// Every read posts a progress message, so with a 1024-byte buffer a 1 MiB
					// download posts at least 1024 updates. At end of stream read returns -1,
					// which posts message 1 and leaves the loop before any write.
					while (true) {
						bytesRead = is.read(buffer);
						if (bytesRead > 0)
							count += bytesRead;
						handler.sendEmptyMessage(0);
						if (bytesRead <= 0) {
							handler.sendEmptyMessage(1);
							break;
						}
						fos.write(buffer, 0, bytesRead);
						fos.flush();
						if (bytesRead == -1) {
							break;
						}
					}
					is.close();
					fos.close();
				} catch (MalformedURLException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
					Log.e("更新-----》", e.getMessage());
				} catch (IOException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
					Log.e("更新-----》111", e.getMessage());
				} finally {
					closeQuietly(is);
					closeQuietly(fos);
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	/**
	 * The handler is bound to the main looper, so dialog and view updates triggered by the
	 * worker's messages run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialog.isShowing()) {
					// For example, count 512000 with length 1024000 gives 50.0, shown as 50.0%. A
					// finished download formats as 100.0 and is shown as 100.
					progress = ((float) count / length) * 100;
					showProgress = String.format("%.1f", progress);// 保存1位小数点
					if (showProgress.equals("100.0"))// 完成时显示为100
						showProgress = "100";
					progressBar.setProgress(count);
					tv_download_info.setText("总大小:" + Formatter.formatFileSize(activity, length) + "/已下载:"
							+ Formatter.formatFileSize(activity, count) + ",完成" + showProgress + "%");
					break;
				}
				break;
			case 1:
				installApk();
				activity.finish();
				break;
			case 2:
				if (progressDialog != null)
						progressDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage("网络错误");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		}
	};

	/**
	 * Closes c when it is non-null and only prints an IOException, so cleanup in finally cannot
	 * throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing if the file is missing. From Android N on, a file Uri cannot be handed to
	 * another app, so the file is exposed through a FileProvider with the fixed authority and
	 * granted read permission. Older versions use the plain file Uri.
	 */
	private void installApk() {
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(activity, "com.zallero.eva.FileProvider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		}else{
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		activity.startActivity(intent);
	}
}
