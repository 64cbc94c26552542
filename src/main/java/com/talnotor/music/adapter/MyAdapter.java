/*
 * Binds each entry of the activity's shared data list to a reusable row showing name, type, size,
 * optional download count, a progress bar and one action button. Each row's button behaviour comes
 * from the entry's FileSeed state, while its background comes from a separate button resource type
 * kept on the same entry. Clicking the button changes both fields on the entry and, for a new
 * download, hands it to MyDownloadManager. The adapter keeps no copy of the list and reads
 * act.data on every call, so count, items and rows always reflect that list as it stands.
 */
package com.talnotor.music.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnotor.music.MusicDownloadAct;
import com.talnotor.music.util.MusicSetting;
import com.talnotor.music.util.MyDownloadManager;
import com.talnotor.music.vo.FileSeed;
import com.talnotor.music.vo.PhoneRingInfoVO;
import com.solrano.anwo.music.R;

public class MyAdapter extends BaseAdapter{
	
	private MusicDownloadAct act = null;
	private LayoutInflater inflater = null;
	
	/**
	 * The activity's mContext must already be set, because the inflater is taken from it here.
	 */
	public MyAdapter(MusicDownloadAct act) {
		this.act = act;
		inflater = LayoutInflater.from(act.mContext);
	}
	
	@Override
	public int getCount() {
		return act.data.size();
	}

	@Override
	public Object getItem(int position) {
		return act.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled: only a fresh row is inflated and has its child views looked up into a
	 * Holder stored as the tag, and a recycled row reuses that Holder. Every bind then resets
	 * text, visibility, background, progress and listener, because a recycled row still shows the
	 * previous entry's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_view_item, null);
			
			holder = new Holder();
			holder.musicType = (TextView) convertView.findViewById(R.id.musicType);
			holder.musicName = (TextView) convertView.findViewById(R.id.musicName);
			holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.downloadProgress);
			holder.musicSize = (TextView) convertView.findViewById(R.id.musicSize);
			holder.downloadBtn = (Button) convertView.findViewById(R.id.downloadBtn);
	        holder.downloadCount=(TextView)convertView.findViewById(R.id.downloadCount);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final PhoneRingInfoVO priVo = this.act.data.get(position);
		
		holder.musicName.setText(priVo.getMusicName());
		holder.musicType.setText(priVo.getMusicType());
		holder.musicSize.setText(priVo.getMusicSize());

		// A null count hides the label as INVISIBLE rather than GONE, so the row layout keeps its
		// space and does not shift between entries.
		if(priVo.getDownloadCount()!=null){
    		holder.downloadCount.setText(priVo.getDownloadCount());
    		holder.downloadCount.setVisibility(View.VISIBLE);
    	}else{
    		holder.downloadCount.setVisibility(View.INVISIBLE);
    	}
		// Type 0 shows the download background, 1 shows stop, and 2 or any other value shows set.
		switch (priVo.getButtonResourceType()) {
			case 0:
				holder.downloadBtn.setBackgroundResource(R.drawable.btn_download);
				break;
			case 1:
				holder.downloadBtn.setBackgroundResource(R.drawable.btn_stop);
				break;
			case 2:
				holder.downloadBtn.setBackgroundResource(R.drawable.btn_set);
				break;
			default:
				holder.downloadBtn.setBackgroundResource(R.drawable.btn_set);
				break;
		}
		holder.downloadProgress.setProgress(priVo.getProgress());
		// The entry stores a View visibility constant, which is passed straight through to the
		// bar.
		holder.downloadProgress.setVisibility(priVo.getProgressBarVisible());
        
		// A new listener is attached on every bind so that it captures this position's entry, not
		// the one a recycled row showed before. DOWNLOADING stops, DOWNLOAD_FINISH opens setting,
		// and stop, error or any unknown state starts the download again.
		holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("myLog", "onClick");
				switch (priVo.getFileSeed().getState()) {
					case FileSeed.DOWNLOADING:
						stopDownload(priVo);
						break;
					case FileSeed.DOWNLOAD_FINISH:
						startSetting(priVo);
						break;
					case FileSeed.DOWNLOAD_STOP:
						download(priVo);
						break;
					case FileSeed.DOWNLOAD_ERROR:
						download(priVo);
						break;
					default:
						download(priVo);
						break;
				}
			}
		});
		
		
		return convertView;
	}
	
	public class Holder {
		public TextView musicType;
		public TextView musicName;
		public ProgressBar downloadProgress;
		public TextView musicSize;
		public Button downloadBtn;
        public TextView downloadCount;
	}
	
	private void startSetting(PhoneRingInfoVO priVo) {
		Log.v("myLog", priVo.getMusicName() + "startSetting");
		MusicSetting.startMusicSetting(this.act.showDialogContext, priVo);
	}
	
	/**
	 * Only flips the item to stopped (type 0, DOWNLOAD_STOP); whether the transfer actually halts
	 * depends on the download code reading that state.
	 */
	private void stopDownload(PhoneRingInfoVO priVo) {
		Log.v("myLog", priVo.getMusicName() + "stopDownload");
		priVo.setButtonResourceType(0);
		priVo.getFileSeed().setState(FileSeed.DOWNLOAD_STOP);
	}
	
	/**
	 * State and button type are set before downloadMusic is called, so the next bind already shows
	 * the stop background.
	 */
	private void download(PhoneRingInfoVO priVo) {
		Log.v("myLog", priVo.getMusicName() + "downlaod");
		priVo.setButtonResourceType(1);
		priVo.getFileSeed().setState(FileSeed.DOWNLOADING);
		MyDownloadManager.downloadMusic(this.act, priVo);
	}
	
}
