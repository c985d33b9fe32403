/*
 * A three-step car picker: brand, then series, then model, shown as two linked lists. The left
 * list holds groups and the right list holds the entries of the chosen group. selectType picks
 * which request init sends and what a right-list click does: each click stores the choice in the
 * shared BJApplication.publishCarParams, raises selectType and calls init again, while back lowers
 * it and clears the fields of the level being left. The brand and series ids stored there are the
 * id parameter of the next step's request. where_from from the Intent decides at which step the
 * activity finishes and what result goes back.
 */
package com.dalribex.bjyx.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.NewScreenAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PublishListLetter;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Assumes the layout has both lists, the failure layout and the main layout, since every request
 * callback toggles the last two.
 */
public class NewSelectBrand extends BaseActivity {
	@AbIocView(id = R.id.list_one)
	private MyListView listOne;
	@AbIocView(id = R.id.list_two)
	private MyListView listTwo;
	@AbIocView(id = R.id.lv_fail)
	private LinearLayout layout_fail;
	@AbIocView(id = R.id.scroll_main)
	private LinearLayout LinnearLayout_main;

	/**
	 * Groups for the current step; each group's getData() fills the right list. Each successful
	 * response replaces the whole list, so saved indexes into it are only valid for the data they
	 * came from.
	 */
	List<PublishListLetter> list;
	/**
	 * Created in onCreate before init, because every getData method shows it at once.
	 */
	ActivityDialog loadingDialog;
	// 选择品牌0还是车系1还是车型2
	private int selectType = 0;
	// 选择了品牌的位置
	private int position;
	// 来源页面标识，取自Intent的where_from
	private int where_from = -1;
	/**
	 * Brand name saved at the brand step and returned only by the model step when where_from is 1.
	 */
	private String name = "";
	/**
	 * Series id saved at the series step, returned only by the model step when where_from is 1.
	 */
	private String id = "";
	private String seriesId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_screen_main);
		loadingDialog = Loading.transparentLoadingDialog(this);
		list = new ArrayList<PublishListLetter>();
		// -1 when absent: the model step then writes the years fields and finishes without extras.
		// 1 returns extras from the model step, and 2 finishes as soon as a series is picked.
		where_from = getIntent().getIntExtra("where_from", -1);

		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Every call resets position, sets the title and starts the request for the current step.
	 * setListener runs again each time, and each setter replaces the previous listener.
	 */
	private void init() {
		initTitle();
		position = 0;
		if (selectType == 0) {
			my_title.setText("选择品牌");
			getData();
		} else if (selectType == 1) {
			my_title.setText("选择车系");
			getData2();
		} else if (selectType == 2) {
			my_title.setText("选择车型");
			getData3();
		}
		setListener();
	}

	private void setListener() {
		listOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long rowId) {
				if (list == null || list.size() == 0) {
					return;
				}
				// Rebuilds the left adapter with the clicked index as its selection so the
				// highlight moves, then refills the right list from that group.
				NewScreenAdapter newScreenD = new NewScreenAdapter(NewSelectBrand.this, list, itemPosition, 0, null);
				listOne.setAdapter(newScreenD);

				showBrandMessage(itemPosition, 1);
				position = itemPosition;
			}
		});
		listTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long rowId) {
				// list is cleared when a request starts and replaced when it returns, so position
				// and the item index are checked against the current data before use.
				if (list == null || position >= list.size() || itemPosition >= list.get(position).getData().size()) {
					return;
				}
				if (selectType == 0) {
					// 品牌
					BJApplication.publishCarParams.setBrand(list.get(position).getData().get(itemPosition).getId());
					BJApplication.publishCarParams.setBrandName(list.get(position).getData().get(itemPosition).getName());
					name = list.get(position).getData().get(itemPosition).getName();
					selectType = 1;
					init();
				} else if (selectType == 1) {
					// 车系
					if (where_from == 2) {
						Intent intent = new Intent();
						intent.putExtra("brandName", BJApplication.publishCarParams.getBrandName());
						intent.putExtra("modelName", list.get(position).getData().get(itemPosition).getName());
						NewSelectBrand.this.setResult(RESULT_OK, intent);
						ActivityManager.finishCurrent();
					} else if (where_from == 1) {
						// Kept so the model step can return the series id in its result Intent.
						id = list.get(position).getData().get(itemPosition).getId();
						BJApplication.publishCarParams.setModel(list.get(position).getData().get(itemPosition).getId());
						BJApplication.publishCarParams.setModelName(list.get(position).getData().get(itemPosition).getName());
						selectType = 2;
						init();
					} else {
						BJApplication.publishCarParams.setModel(list.get(position).getData().get(itemPosition).getId());
						BJApplication.publishCarParams.setModelName(list.get(position).getData().get(itemPosition).getName());
						selectType = 2;
						init();
					}
				} else if (selectType == 2) {
					// 车型
					if (where_from == -1) {
						BJApplication.publishCarParams.setYears(list.get(position).getData().get(itemPosition).getId());
						BJApplication.publishCarParams.setYearsName(list.get(position).getData().get(itemPosition).getName());
						BJApplication.publishCarParams.setYearsMessage(list.get(position).getName() + "");
						NewSelectBrand.this.setResult(RESULT_OK);
						ActivityManager.finishCurrent();
					} else if (where_from == 1) {

						try {
							Intent intent = new Intent();
							intent.putExtra("id", id);
							intent.putExtra("name", name);
							// seriesId and nameID both carry the same model id; msg carries the
							// group's name.
							seriesId = list.get(position).getData().get(itemPosition).getId();
							intent.putExtra("seriesId", seriesId);
							intent.putExtra("nameID", list.get(position).getData().get(itemPosition).getId());
							intent.putExtra("msg", list.get(position).getName() + "");
							NewSelectBrand.this.setResult(RESULT_OK, intent);
							ActivityManager.finishCurrent();
						} catch (Exception e) {
						}

					}

				}
			}
		});
		// Retry reloads the current step only; selectType and the stored params stay unchanged.
		layout_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectType == 0) {
					getData();
				} else if (selectType == 1) {
					getData2();
				} else if (selectType == 2) {
					getData3();
				}
			}
		});
	}

	@Override
	public void goBack() {
		if (selectType == 0) {
			// 品牌
			BJApplication.publishCarParams.setBrand("");
			BJApplication.publishCarParams.setBrandName("");
			NewSelectBrand.this.setResult(RESULT_CANCELED);
			ActivityManager.finishCurrent();
		} else if (selectType == 1) {
			// 车系
			BJApplication.publishCarParams.setModel("");
			BJApplication.publishCarParams.setModelName("");
			selectType = 0;
		} else if (selectType == 2) {
			// 车型
			BJApplication.publishCarParams.setYears("");
			BJApplication.publishCarParams.setYearsName("");
			BJApplication.publishCarParams.setYearsMessage("");
			selectType = 1;
		}
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the dialog from staying on screen while the activity is not in
		// front.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void getData() {
		// Emptying list at once makes right-list clicks during loading hit the guard in the click
		// listener.
		list.clear();
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params = ParamsUtil.getParams(params);
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "List/CarModelHasHot?", params, new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							JSONArray json1 = json.getJSONArray("list");
							// A null or empty parse result goes to the failure layout, and a
							// missing "list" key or bad JSON falls into the catch.
							list = JSON.parseArray(json1.toString(), PublishListLetter.class);
							if (list != null && list.size() != 0) {
								if (LinnearLayout_main.getVisibility() == View.GONE) {
									LinnearLayout_main.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								// getSelectID finds the group that holds the previously chosen
								// brand, so reopening the picker shows it. If no group matches it
								// returns 0.
								NewScreenAdapter newScreenD = new NewScreenAdapter(NewSelectBrand.this, list,
										getSelectID(BJApplication.publishCarParams.getBrand()), 0, null);
								listOne.setAdapter(newScreenD);

								showBrandMessage(getSelectID(BJApplication.publishCarParams.getBrand()), 1);
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								// Example: the stored brand sits in group 3, so group 3 is
								// highlighted, the right list shows group 3 and position becomes
								// 3. A result of 0 keeps the 0 set by init.
								int temp = getSelectID(BJApplication.publishCarParams.getBrand());
								if (temp != 0) {
									position = temp;
								}
							} else {
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadingDialog.dismiss();
						layout_fail.setVisibility(View.VISIBLE);
						LinnearLayout_main.setVisibility(View.GONE);
					}

				}));
	}

	private void getData2() {
		list.clear();
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// With no stored brand, a toast is shown and no request is sent, so list stays empty.
		if ("".equals(BJApplication.publishCarParams.getBrand())) {
			ToastUtil.showBottomtoast(NewSelectBrand.this, "品牌获取有误，请重新选择品牌");
		} else {
			params.put("id", BJApplication.publishCarParams.getBrand());
			loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
					Constants.INTER + "List/CarSeries?", params, new HttpResponseHandlerS() {
						@Override
						public void onSuccess(String content) {
							try {
								JSONObject json = new JSONObject(content);
								JSONArray json1 = json.getJSONArray("list");
								list = new ArrayList<PublishListLetter>();
								list = JSON.parseArray(json1.toString(), PublishListLetter.class);
								if (list != null && list.size() != 0) {
									if (LinnearLayout_main.getVisibility() == View.GONE) {
										LinnearLayout_main.setVisibility(View.VISIBLE);
										layout_fail.setVisibility(View.GONE);
									}
									NewScreenAdapter newScreenD = new NewScreenAdapter(NewSelectBrand.this, list,
											getSelectID(BJApplication.publishCarParams.getModel()), 0, null);
									listOne.setAdapter(newScreenD);
									showBrandMessage(getSelectID(BJApplication.publishCarParams.getModel()), 1);
									// Unlike getData, position is always set here, so a series not
									// found leaves it at group 0.
									position = getSelectID(BJApplication.publishCarParams.getModel());
									if (loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
								} else {
									layout_fail.setVisibility(View.VISIBLE);
									LinnearLayout_main.setVisibility(View.GONE);
									loadingDialog.dismiss();
								}
							} catch (Exception e) {
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}

					}));
		}
	}

	// 车型
	private void getData3() {
		list.clear();
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// Same rule as getData2: no stored series, no request.
		if ("".equals(BJApplication.publishCarParams.getModel())) {
			ToastUtil.showBottomtoast(NewSelectBrand.this, "车系获取有误，请重新选择车系");
		} else {
			params.put("id", BJApplication.publishCarParams.getModel());
			params = ParamsUtil.getParams(params);
			loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
					Constants.INTER + "List/CarInfo?", params, new HttpResponseHandlerS() {

						@Override
						public void onSuccess(String content) {
							try {
								JSONObject json = new JSONObject(content);
								JSONArray json1 = json.getJSONArray("list");
								list = new ArrayList<PublishListLetter>();
								list = JSON.parseArray(json1.toString(), PublishListLetter.class);
								// Returns early so the dismiss step below runs only after the
								// lists are filled.
								if (list == null || list.size() == 0) {
									layout_fail.setVisibility(View.VISIBLE);
									LinnearLayout_main.setVisibility(View.GONE);
									loadingDialog.dismiss();
									return;
								}
								if (LinnearLayout_main.getVisibility() == View.GONE) {
									LinnearLayout_main.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								NewScreenAdapter newScreenD = new NewScreenAdapter(NewSelectBrand.this, list,
										getSelectID(BJApplication.publishCarParams.getYears()), 0, null);
								listOne.setAdapter(newScreenD);
								showBrandMessage(getSelectID(BJApplication.publishCarParams.getYears()), 1);
								position = getSelectID(BJApplication.publishCarParams.getYears());
							} catch (Exception e) {
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
								return;
							}

							// Kept apart from the parse block, so any exception thrown while
							// dismissing is swallowed and never shows the failure layout.
							try {
								if (loadingDialog != null) {
									if (loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}

					}));
		}
	}

	/**
	 * Fills the right list with the entries of the group at position; type is passed through to
	 * the adapter. Does nothing when list is null or empty, since get(position) would fail on an
	 * empty list.
	 */
	private void showBrandMessage(int position, int type) {
		if (list != null && !list.isEmpty()) {
			NewScreenAdapter newScreenD = new NewScreenAdapter(this, list, position, type, list.get(position).getData());
			listTwo.setAdapter(newScreenD);
		}
	}

	/**
	 * 点击返回键。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same steps as goBack, but it also dismisses the loading dialog first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadingDialog.dismiss();
			// 后退
			if (selectType == 0) {
				// 品牌
				BJApplication.publishCarParams.setBrand("");
				BJApplication.publishCarParams.setBrandName("");
				NewSelectBrand.this.setResult(RESULT_CANCELED);
				ActivityManager.finishCurrent();
			} else if (selectType == 1) {
				// 车系
				BJApplication.publishCarParams.setModel("");
				BJApplication.publishCarParams.setModelName("");
				selectType = 0;
			} else if (selectType == 2) {
				// 车型
				BJApplication.publishCarParams.setYears("");
				BJApplication.publishCarParams.setYearsName("");
				BJApplication.publishCarParams.setYearsMessage("");
				selectType = 1;
			}

			init();
		}
		// Returns false for every key, including back after it has been handled above.
		return false;
	}

	/**
	 * Checks every group, and break only leaves the inner loop, so if the id appears in groups 1
	 * and 4 the result is 4. A null or unmatched selectStr gives 0, the same as a match in group
	 * 0.
	 */
	private int getSelectID(String selectStr) {
		int position = 0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getData().size(); j++) {
				if (list.get(i).getData().get(j).getId().equals(selectStr)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	@Override
	protected void onDestroy() {
		// Calls ActivityManager.finishByActivity with this activity before the framework's own
		// teardown.
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}
}
