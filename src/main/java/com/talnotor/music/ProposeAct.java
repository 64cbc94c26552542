/*
 * Feedback screen: the text is accepted only if it is 1 to 100 characters long. It is then
 * URL-encoded together with the app id into a query string, and ProposeTask sends that string
 * through BllObject.Get. After the request, the screen shows a success or failure message and
 * closes. The static draft keeps unsent text across instances: it is saved on every valid send and
 * cleared only on success, so after a failure the text reappears the next time the screen opens.
 */
package com.talnotor.music;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.bll.CResult;
import com.app.common.config.BaseGlobal;
import com.app.common.task.BaseTask;
import com.app.common.utils.UMessage;
import com.solrano.anwo.music.R;

import java.net.URLEncoder;

public class ProposeAct extends BaiduStatActivity
{
	private EditText mEditText;

	private TextView mTextView;

	/**
	 * Static, so it outlives this activity instance; InitView restores it into the edit box.
	 */
	private static String mProposeText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_proposal);
		InitView();
	}

	private void InitView()
	{

		mEditText = (EditText) findViewById(R.id.proposal_edittext);
		mEditText.setBackgroundColor(Color.WHITE);
		mEditText.setGravity(Gravity.TOP);
		mEditText.setPadding(3, 3, 3, 3);
		mEditText.setHint("\u6b22\u8fce\u7ed9\u6211\u4eec\u63d0\u51fa\u5b9d\u8d35\u610f\u89c1!");
		if (mProposeText != null && mProposeText.length() > 0)
		{
			mEditText.setText(mProposeText);
		}

		mTextView = (TextView) findViewById(R.id.proposal_text);
		mTextView.setBackgroundResource(R.drawable.b_btn);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(17);
		mTextView.setText("\u786e \u5b9a \u53d1 \u9001");
		mTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Appending "" turns the Editable into a String.
				String editText = mEditText.getText() + "";
				if (editText.length() == 0)
				{
					UMessage.show(ProposeAct.this, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
				}
				else if (editText.length() > 100)
				{
					UMessage.show(ProposeAct.this, "\u5b57\u6570\u5fc5\u987b\u5c0f\u4e8e100\u5b57!");
				}
				else
				{
					mProposeText = editText;
					// The one-argument URLEncoder.encode uses the platform default charset.
					String params = "&content=" + URLEncoder.encode(editText)
							+ "&appid=" + BaseGlobal.getSoftId();
					new ProposeTask(ProposeAct.this, params).execute();

				}
			}
		});
	}

	/**
	 * Inner non-static class, so onPostExecute can clear the outer screen's edit box and reset the
	 * static draft.
	 */
	public class ProposeTask extends BaseTask
	{

		private static final String URL = "http://feedback.example/cpic/useradvise.aspx";
		private String mParams;
		private Activity mAct;
		private CResult mResult;

		public ProposeTask(Activity act, String params)
		{
			super(act);
			mAct = act;
			mParams = params;
		}

		@Override
		protected String doInBackground(String... params)
		{
			BllXmlPull bll = new BllXmlPull()
			{
				@Override
				public boolean isEmpty()
				{
					return false;
				}
			};
			BllObject.Get(bll, mAct, URL, mParams, null);
			if (bll != null)
			{
				mResult = bll.mResult;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Only result code 1 counts as success; a missing result is reported as a failure.
			if (mResult != null && mResult.mResultCode == 1)
			{
				UMessage.show(mAct, "\u60a8\u7684\u5efa\u8bae\u5df2\u63d0\u4ea4\uff0c\u975e\u5e38\u611f\u89c9\u60a8\u7684\u652f\u6301\uff01");
				mProposeText = null;
			}
			else
			{
				UMessage.show(mAct, "\u63d0\u4ea4\u5931\u8d25!");
			}
			// The box is cleared and the screen closed in both cases; only a failed send leaves
			// the draft for next time.
			mEditText.setText("");
			mAct.finish();
		}

	}
}
