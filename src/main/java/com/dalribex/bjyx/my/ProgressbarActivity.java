/*
 * Animates an ArrowProgressBar to a position derived from a score and a level. showConents maps
 * the score to a band in scores, lets level_id override that band, converts the result to a value
 * out of 1000 using levels, and starts the handler.
 */
package com.dalribex.bjyx.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.ArrowProgressBar;

/**
 * 
 * <p>
 * 类描述――等级测试页面
 * <p>
 */
public class ProgressbarActivity extends BaseActivity {

	private int mProgress = 0;
	private static final float PROGRESS_MAX = 1000f;
	private static int UIHANDLER = 999;
	private ArrowProgressBar mArrowProgressBar = null;
	
	private int[] scores = new int[] {25, 75, 130, 200, 1000} ;
	private int[] levels = new int[] {0, 250,500,750,1000} ;
	private int level;
	private int progress_int = 0;
	private int finalScore = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				if (mProgress < progress_int) {
					// Progress rises by 75 every 100 ms and is clamped at the target; reaching
					// 1000 takes 14 steps.
					mProgress = mProgress + 75;
					if (mProgress > progress_int) {
						mProgress = progress_int;
					}
					handler.sendEmptyMessageDelayed(UIHANDLER, 100);
				}
				mArrowProgressBar.setProgress(finalScore, mProgress, PROGRESS_MAX);
				break;
			default:
				break;
			}		
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_progressbar);
		init();
	}

	private void init() {
		mArrowProgressBar = (ArrowProgressBar) findViewById(R.id.arrowProgressBarId);
        // With score 62 and level_id 62, the score falls in [25,75), giving level 0. level_id is
        // clamped to 4 and overrides the level, and 4 is the last band, so the target is levels[4]
        // = 1000.
        showConents(this, 62,mArrowProgressBar,62);

	}
	
	 @SuppressLint("UseValueOf")
	public void showConents(Context context, int score, ArrowProgressBar mArrowProgressBar, int level_id) {
		this.mArrowProgressBar = mArrowProgressBar;
		finalScore = score;

		 // If no band matches (a score below 25 or at least 1000), level keeps its previous value,
		 // which is 0 at first.
		 for (int i = 0; i < scores.length - 1; i++) {
	            if (score >= scores[i] && score < scores[i + 1]) {
	                level = i;
	                break;
	            }
	        }
		 
		 if (level_id > levels.length - 1) {
	            level_id = levels.length -1;
	        }
		 
		 if(level_id != level){
			 level = level_id;
			 
			 if (level < scores.length - 1) {
	               // When level_id overrides the band, the score moves to the top of that band;
	               // level 2 gives 199.
	               score=scores[level + 1] - 1;
	            }
		 }
		 
		 int unit = levels[levels.length - 1] / (levels.length - 1);
		 if (level < scores.length - 1) {
			 // Within a band progress is linear: level 1 with score 100 gives 250 + 25*250/55 =
			 // 363 in integer arithmetic.
			 progress_int = level * unit + (score - scores[level]) * unit / (scores[level + 1] - scores[level]);
		 } else {
			 progress_int = levels[level];
		 }
		
        handler.sendEmptyMessage(UIHANDLER);
	}
	
}
