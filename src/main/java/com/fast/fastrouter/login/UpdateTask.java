/*
 * Checks a server for a newer build of this app and offers to download it. onPreExecute stops the
 * task when there is no network. doInBackground posts a JSON request and compares version codes.
 * onPostExecute notifies the checker, shows a confirm dialog and clears the checker's task. The
 * download URL and version name found in the background stay on the task, so the dialog's button
 * can start the download later.
 */
package com.fast.fastrouter.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.fast.fastrouter.R;
import com.fast.fastrouter.popup.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateTask extends AsyncTaskCompat{
	
	final UpdateChecker checker;
	private final Context context;
	private final Activity activity;
	private String downloadUrl;
	private String versionLog;
	private String versionName;
	
	UpdateTask(final UpdateChecker checker, final Activity activity){
		this.checker = checker;
		// The application context is kept for strings and system services. The activity is used
		// only for the dialog.
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.versionLog = "";
		this.versionName = "";
	}
	
	private boolean fetchUpdateInfo() throws JSONException{
		boolean ret = false;
		String url = this.context.getString(R.string.server_url);
		JSONObject params = new JSONObject();
		params.put("appPackageName", context.getPackageName());
		JSONObject json = new JSONObject();
		// The request body looks like
		// {"method":"getNewestAppVersion","params":{"appPackageName":<package>}}.
		json.put("method", "getNewestAppVersion").put("params", params);
		HttpHelper helper = new HttpHelper();
		String response = helper.httpPost(url, json.toString(), context);
		// A null response from a non-200 status makes this constructor throw, as does a missing
		// result or versionCode. checkVersion turns any of these into CONNECTION_FAIL.
		json = new JSONObject(response);
		json = json.getJSONObject("result");
		// Only a strictly greater server versionCode counts. A local 12 against a server 12 gives
		// NOT_AVAILABLE, while a server 13 gives AVAILABLE. In that case appUrl must be present.
		if(AppUtils.getVersionCode(context) < json.getInt("versionCode")){
			ret = true;
			this.downloadUrl = json.getString("appUrl");
			if(json.has("versionName"))
				this.versionName = json.getString("versionName");
			if(json.has("versionLog"))
				this.versionLog = json.getString("versionLog");
		}else{
			ret = false;
		}
		return ret;
	}
	
	private void showUpdateDialog(){
		if(null == activity || isCancelled()) {
			return;
		}
		// The negative button has no listener, so it only closes the dialog. The message is the
		// "available" text, a line break, the version label and the version name.
		AlertDialog dialog = new AlertDialog(activity)
				.setPositiveRes(R.string.update_dialog_positive_button, 
						new UpdateDialogClickListener(this))
				.setNegativeRes(R.string.update_dialog_negative_button, null)
				.setMessageText(context.getString(R.string.update_dialog_message_available) 
						+ "\n" + context.getString(R.string.update_dialog_message_version_name) 
						+ this.versionName);
		dialog.setCancelable(true);
		// Checked again just before showing, since the activity may be finishing or the task
		// cancelled by now. A failed show is ignored.
		if(null != activity && !activity.isFinishing() && !isCancelled()){
			try {
				dialog.show();
			} catch (Throwable e) { }
		}
	}
	
	private boolean isNetworkAvailable(){
		return AppUtils.isNetworkConnected(this.context);
	}
	
	private boolean canDownloadInApp(){
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final long downloadApk(){
		long ret = 0;
		if(null != this.downloadUrl){
			// Without mounted external storage only a toast is shown and 0 is returned. Otherwise
			// the result is the DownloadManager id of the queued download.
			String state = Environment.getExternalStorageState();
			if(!state.equals(Environment.MEDIA_MOUNTED)){
				Toast.makeText(context, R.string.update_hint_insert_sdcard, Toast.LENGTH_SHORT).show();
			}else{
				Request request = new Request(Uri.parse(this.downloadUrl));
				request.setAllowedNetworkTypes(Request.NETWORK_WIFI 
						| Request.NETWORK_MOBILE)
					.setAllowedOverRoaming(false);
				String type = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(MimeTypeMap
								.getFileExtensionFromUrl(this.downloadUrl));
				request.setMimeType(type);
				request.setTitle(context.getString(R.string.app_name) 
						+ context.getString(R.string.update_notification_title));
				// The file goes to the public Downloads folder as FastRouter, the version name and
				// .apk, e.g. FastRouter2.1.apk for versionName 2.1.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, 
						"FastRouter" + this.versionName +".apk");
				request.allowScanningByMediaScanner();
				if(AppUtils.isHoneycombOrLater()){
					request.setNotificationVisibility(Request
							.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				DownloadManager manager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				ret = manager.enqueue(request);
			}
		}
		return ret;
	}
	
	protected UpdateStatus checkVersion(Void... params){
		UpdateStatus status = null;
		// A task already cancelled returns null, which notifyResult ignores. Any failure of the
		// request or the parsing becomes CONNECTION_FAIL.
		if(!isCancelled()){
			try {
				status = fetchUpdateInfo()?UpdateStatus.AVAILABLE : UpdateStatus.NOT_AVAILABLE;
			} catch (Throwable e) {
				status = UpdateStatus.CONNECTION_FAIL;
			}
		}
		return status;
	}
	
	protected void handleResult(UpdateStatus status){
		checker.notifyResult(status);
		// canDownloadInApp returns false, so an available update always goes through the dialog.
		if(UpdateStatus.AVAILABLE == status){
			if(canDownloadInApp())
				downloadApk();
			else
				showUpdateDialog();
		}
		// Clearing the checker's task after each run lets the next check() start a new task.
		// Cancelling a task that has already finished has no effect.
		checker.cancel();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return checkVersion((Void[])params);
	}
	
	@Override
	protected void onPreExecute() {
		if(!isNetworkAvailable()){
			// NOT_ALLOWED is reported at once. cancel(false) then makes checkVersion skip the
			// request, and AsyncTask does not call onPostExecute for a cancelled task.
			checker.notifyResult(UpdateStatus.NOT_ALLOWED);
			cancel(false);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((UpdateStatus)result);
	}
}
