/*
 * Shows a score as an animated arrow progress bar on a 0-1000 scale split into four equal level
 * bands. showConents works out the level and the target progress, then posts a message. The
 * handler repeats that message every 100 ms, raising mProgress by 75 until it reaches the target.
 */
package com.dalribex.bjyx.activity.user.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.view.ArrowProgressBar;

public class ProgressbarActivity extends BaseActivity {

	private static final float PROGRESS_MAX = 1000;
	private int mProgress = 0;
	private ArrowProgressBar mArrowProgressBar = null;
	private int scores[] = {25,75,130,200,1000};
	private int levels[] = {0,250,500,750,1000};
	private int progress_int = 0;
	private static int UIHANDLER = 999;
	private int level = 0;
	private int finalScore = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_progressbar);
		
		init();
	}

	private void init(){
		mArrowProgressBar = (ArrowProgressBar) findViewById(R.id.arrowProgressBarId);
		showConents(this, 62, mArrowProgressBar, 62);
	} 

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				// advance the bar in steps until the target progress is reached
				if (mProgress < progress_int) {
					mProgress += 75;
					if(mProgress>progress_int)mProgress=progress_int;
					handler.sendEmptyMessageDelayed(UIHANDLER, 100);
				}
				mArrowProgressBar.setProgress(finalScore, mProgress, PROGRESS_MAX);
				break;

			default:
				break;
			}
		};
	};
	
	@SuppressLint("UseValueOf")
	public void showConents(Context mContext,int score,final ArrowProgressBar mArrowProgressBar,int level_id){
		this.mArrowProgressBar = mArrowProgressBar;
		finalScore = score;
		
		// Picks the band whose lower bound the score reaches; a score under 25, or 1000 and above,
		// matches none and leaves level as it was (0 at start).
		for(int i = 0;i<(scores.length-1);i++){
			if(score>=scores[i] && score<scores[i+1]){
				level = i;
				break;
			}
		}
		
		
		if(level_id>levels.length-1){
			level_id = levels.length-1;
		}
		int progress = 0;
		
		// A differing level_id wins, and the score is pinned just under the next band's bound so
		// the bar fills almost to the top of that band.
		if(level_id != level){
			level = level_id;
			if(level < (scores.length-1)){
				score = scores[level+1]-1;
			}
		}
		
		int unit =  levels[levels.length-1]/(levels.length-1);
	    progress = level*unit;
	    if(level < (scores.length-1)){
	        // Example: score 100 at level 1 gives 250 + (25*250)/55 = 363; init's call with (62,
	        // 62) clamps the level to 4 and yields 1000.
	        progress += ((score-scores[level])*unit)/(scores[level+1]-scores[level]);
	    }
	    progress_int = progress;
	    
	    handler.sendEmptyMessage(UIHANDLER);
	}
}
