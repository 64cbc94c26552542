/*
 * Runs one FileSeed's HTTP download on an AsyncTask, appending to any partial file so a transfer
 * can resume. The constructor starts the task at once. The background step sizes the local file,
 * requests the remaining byte range, streams bytes while updating the seed's loaded size and
 * speed, and sets the seed's final state. A snapshot of the seed's coding guards the loops and
 * state changes, so once the coding changes elsewhere, this task stops reading and leaves the seed
 * alone. On the UI thread, the result starts the next waiting seed, saves the record and reports
 * the outcome.
 */
package com.app.download.bean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.app.common.Activity;
import com.app.common.config.BasePath;
import com.app.common.net.UHttp;
import com.app.common.utils.ULog;
import com.app.common.utils.UMessage;
import com.app.common.utils.ViewHelper;
import com.app.download.config.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

/**
 * 下载任务处理 
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
	
	/**
	 * Bytes read per read call.
	 */
	private final int MAX_BUFFER_SIZE = 1024 * 4;
	
	/**
	 * Bytes accumulated between speed samples, so speed is updated about every 40 KB rather than
	 * on every read.
	 */
	private final int LOAD_BUUFER_SIZE = 1024 * 40 ;
	
	private Context mContext;
	
	private FileSeed mFileSeed;
	
	private UHttp mHttp = new UHttp();
	
	/**
	 * Coding captured in InitFile and compared with the seed's current value to tell whether this
	 * task still owns the seed.
	 */
	private int coding ;

	public FileSeed getmFileSeed() {
		return mFileSeed;
	}

	public void setmFileSeed(FileSeed mFileSeed) {
		this.mFileSeed = mFileSeed;
	}

	public DownloadTask(Context context, final FileSeed fileSeed, RecodeInfo mRecodeInfo) {
		mContext = context;
		mFileSeed = fileSeed;
		// AsyncTask must be created and executed on the main thread, so callers must construct
		// this there; construction alone starts the download.
		execute();
	}
	
	public void InitFile(){
		File mFile = new File(mFileSeed.getAbsolutePath());
		// A directory at the target path is removed so a file can take its place.
		if (mFile.isDirectory()) {
			mFile.delete();
		}
		if (!mFile.isFile()) {
			mFile.getParentFile().mkdirs();
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				ULog.e("downloadTask initFile error, msg :" + mFileSeed.getAbsolutePath(), e);
			}
		}
		if (mFile.isFile()) {
			// The resume point is the existing file's length; for example, a 1000-byte partial
			// file makes the next request start at byte 1000.
			mFileSeed.setLoadedSize(mFile.length());
		} else {
			mFileSeed.setLoadedSize(0);
		}
		coding = mFileSeed.getCoding() ;
		mFileSeed.setSpeed(0);
	}
	
	public void loading( FileOutputStream file, InputStream inStream)
			throws IOException{
		byte[] buffer = new byte[MAX_BUFFER_SIZE];
		int offset = 0;
		long loadedSize = mFileSeed.getLoadedSize();
		long oldTime = System.currentTimeMillis();  
		int bufferLoad = 0;
		long newTime;
		double mSpeed ;
		mFileSeed.setSpeed(0);
		mFileSeed.setuTime(oldTime);
		// Reading stops at the end of the stream or as soon as the seed's coding differs from the
		// snapshot.
		while ((offset = inStream.read(buffer)) != -1&& mFileSeed.getCoding() == coding) {
			bufferLoad += offset ;  
            if(bufferLoad >= LOAD_BUUFER_SIZE){  
                newTime = System.currentTimeMillis();  
                // Speed is bytes per second over the sample; for example, 40960 bytes in 500 ms
                // gives 81920.
                mSpeed = bufferLoad / ((newTime - oldTime) / 1000.0);  
                mFileSeed.setSpeed(mSpeed); 
                mFileSeed.setuTime(newTime);
                oldTime = newTime;  
                bufferLoad = 0; 
            }  
			file.write(buffer, 0, offset);
			// Flushing each chunk and recording the new loaded size keeps the file length and the
			// seed in step, so a later InitFile resumes at the right byte.
			file.flush();
			loadedSize += offset;
			mFileSeed.setLoadedSize(loadedSize);
		}
		file.flush();
	}
	
	public void InitLoad(){
		InitFile() ;
		long startPos = mFileSeed.getLoadedSize();

		HttpURLConnection http = null;
		FileOutputStream file = null;
		InputStream inStream = null;

		try {
			http = getHttpURLConnection(startPos) ;
			// A null connection means getHttpURLConnection already set STOP or ERROR; an ERROR is
			// kept rather than downgraded.
			if (http == null) {
				if (!mFileSeed.isState(FileSeed.DOWNLOAD_ERROR))
					mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
				return ;
			}
			http.connect();
			if ((http.getResponseCode() == 206) || (http.getResponseCode() == 200)) {
				// 206 means the server honoured the range; a 200 response sends the whole file, so
				// the partial data is overwritten from zero.
				boolean resume = http.getResponseCode() == 206;// 200 sends the whole file from its start
				if (!resume) {
					startPos = 0;
					mFileSeed.setLoadedSize(0);
				}
				// Total size is the resume offset plus the remaining length; for example, 1000 +
				// 4000 gives 5000 bytes.
				mFileSeed.setFileSize(startPos + http.getContentLength());
				inStream = http.getInputStream();
				if(BasePath.getInternalPath().equals(mFileSeed.getSavePath())){//内存
					file = mContext.openFileOutput(mFileSeed.getFileName(), Context.MODE_WORLD_READABLE | (resume ? Context.MODE_APPEND : 0));
				}else{//外存
					file = new FileOutputStream(mFileSeed.getAbsolutePath(), resume);
				}
				loading(file , inStream) ;
			} else {
				// Any other status falls into the generic catch and marks the seed ERROR.
				throw new Exception();
			}
			// The seed counts as finished only if it is still DOWNLOADING and all bytes arrived; a
			// short stream with unchanged coding becomes STOP.
			if (mFileSeed.isState(FileSeed.DOWNLOADING) && mFileSeed.getLoadedSize() >= mFileSeed.getFileSize()) {
				mFileSeed.setState(FileSeed.DOWNLOAD_FINISH);
			} else if(mFileSeed.getCoding() == coding){
				mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
			}
		} catch (SocketException e) {
			// A socket failure is treated as lost network: the seed is stopped and inspection may
			// wait and resume, but only while this task still owns the seed.
			if(mFileSeed.getCoding() == coding){
				mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
				mFileSeed.setCoding(coding); 
				inspection() ; 
			}
		} catch (Exception e) { 
			e.printStackTrace();
			if(mFileSeed.getCoding() == coding){
				mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
			}
		} finally { 
			// Streams are closed and the connection dropped on every path, including the early
			// null return.
			try {
				if (file != null)
					file.close();
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
				ULog.e("downloadTask initload error,msg " + e.toString());
			}
			if (http != null)
				http.disconnect();
		}
	}
	
	/*
	 * 无网络时等待网络恢复后继续下载
	 */
	private void inspection(){
		mHttp.checkNetwork(mContext);
		// Waits only when the seed is stopped and the device is offline: up to ten checks, ten
		// seconds apart, about 100 s in all. It gives up at once if the coding changes. When the
		// network returns, it sets DOWNLOADING and reruns InitLoad on this same background thread,
		// resuming from the file length.
		if (mFileSeed.isState(FileSeed.DOWNLOAD_STOP) && !mHttp.mHaveNet) {
			for(int i=0 ; i<10 ; i++) {
				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
				}
				mHttp.checkNetwork(mContext);
				if(coding != mFileSeed.getCoding()){
					return ;
				}
				if (mHttp.mHaveNet) {
					mFileSeed.setState(FileSeed.DOWNLOADING);
					InitLoad() ;
					break ;
				}
			}
		 
		}
	}
	
	private HttpURLConnection getHttpURLConnection(long startPos){
		HttpURLConnection http = null ;
		mHttp.checkNetwork(mContext);
		if (!mHttp.mHaveNet) {
			mHttp.setError(true);
			mHttp.setErrorMsg("没有网络");
			// publishProgress routes to onProgressUpdate, which shows the no-network toast on the
			// UI thread.
			publishProgress(1);
			mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
			return  null;
		}
		try {
			// On a cmwap-type network, the request goes through a fixed HTTP proxy.
			if(mHttp.isCmwapType()){
				URL url = new URL(mFileSeed.getURL());
				Proxy proxy=new Proxy(Proxy.Type.HTTP,new InetSocketAddress("10.0.0.172", 80));
				http = (HttpURLConnection)url.openConnection(proxy);
			}else{
				URL url = new URL(mFileSeed.getURL());
				http = (HttpURLConnection)url.openConnection();
			}
		} catch (Exception e) { 
			// A bad URL or a failure to open marks the seed ERROR, which InitLoad keeps.
			mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
			return null;
		}
		http.setConnectTimeout(20 * 1000);
		http.setReadTimeout(20 * 1000);
		// An open-ended range from the resume point asks for the rest of the file.
		http.setRequestProperty("RANGE", "bytes=" + startPos +"-");
		return http ;
	}

	@Override
	protected Integer doInBackground(String... params) { 
		// The return value is unused; all results are carried in the FileSeed state.
		InitLoad() ;
		
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) { 
		UMessage.show(mContext, "没有网络连接");
	}

	@Override
	protected void onPostExecute(Integer result) { 
		String finishStr = "下载完成";
		final int dowloadIcon = ViewHelper.getResourceId(mContext, Resources.notification_icon);
		DownloadManager manager = DownloadManager.getInstance() ;
		// The next waiting seed is started before this one's result is handled, and the record is
		// saved with this seed's current state.
		manager.newDownloadTask(mContext);
		manager.mRecodeInfo.saveToFile();
		// DOWNLOAD_STOP has no case, so a stopped task ends without a message.
		switch (mFileSeed.getState()) {
		case FileSeed.DOWNLOAD_FINISH:
			manager.onDownloadFinished(mFileSeed) ;
			manager.mRecodeInfo.removeToFinished(mFileSeed) ;
			if (mFileSeed.isOpen()) {
				manager.openFile(mContext,mFileSeed);
				// The open flag is cleared after use, so it applies to one completion only.
				mFileSeed.setOpen(false);
			} else {
				if (mFileSeed.getFileName().toLowerCase().endsWith(".apk")) {
					// A finished APK prompts in the current activity if there is one; otherwise a
					// notification with ID 1 opens the manager activity, carrying the seed and a
					// true flag.
					if(Activity.mCurActivity != null){
						manager.openFileDialog(Activity.mCurActivity, mFileSeed) ;
					}else{
						Intent intent = new Intent(mContext, DownloadManager.getInstance().getManagerAct());
						intent.putExtra("FileSeed", mFileSeed);
						intent.putExtra("boolean", true);
						PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
						NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification(dowloadIcon, finishStr, System.currentTimeMillis());
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.setLatestEventInfo(mContext, finishStr, mFileSeed.getFileName() + "  "+ finishStr, contentIntent);
						mNotificationManager.notify(1, notification);
					}
				} else {
					UMessage.show(mContext, mFileSeed.getFileName() + "  "+ finishStr);
				}
			}
			break;
		case FileSeed.DOWNLOAD_WAITING:
			UMessage.show(mContext, mFileSeed.getFileName() + "  下载暂停");
			break;
		case FileSeed.DOWNLOAD_ERROR:
			UMessage.show(mContext, mFileSeed.getFileName() + "  下载失败");
			break;
		}
	}
}
