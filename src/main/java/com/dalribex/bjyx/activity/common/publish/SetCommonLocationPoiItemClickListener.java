/*
 * Item-click handler for the POI result list on the common-location screen: it stores the tapped
 * PoiItem's coordinates on the activity, builds a dash-separated address from its region names and
 * title, and passes the result to the activity's send paths chosen by its source flags.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class SetCommonLocationPoiItemClickListener implements AdapterView.OnItemClickListener {
	final SetCommonLocationActivity activity;

	SetCommonLocationPoiItemClickListener(SetCommonLocationActivity setCommonLocationActivity) {
		activity = setCommonLocationActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		NBSEventTraceEngine
		.onItemClickEnter(view, position, this);
		// An empty or null list only closes the trace; otherwise position indexes poiItems
		// directly, so the adapter must show that same list.
		if ((activity.poiItems == null) || (activity.poiItems.size() == 0)) {
			NBSEventTraceEngine.onItemClickExit();
		} else {
			PoiItem poiItem = activity.poiItems.get(position);
			activity.geoLng = poiItem.getLatLonPoint().getLongitude();
			activity.geoLat = poiItem.getLatLonPoint().getLatitude();
			// Dashes are removed from the title because the dash separates the address parts.
			String title = poiItem.getTitle().replace("-", "");
			String address;
			// When province equals city the province is dropped: province A, city A, district D,
			// title T gives "A-D-T", otherwise "P-C-D-T".
			if (poiItem.getProvinceName().equals(poiItem.getCityName()))
				address = poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + title;
			else
				address = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + title;
			// The order-box send is not exclusive: the accident check below still runs, though the
			// final sendData branch is skipped for order-box sources.
			if (activity.isFromOrderBox)
				activity.sendDataByBox(address);
			if (activity.isAccident)
				activity.sendDataByAccident(String.valueOf(activity.geoLng),String.valueOf(activity.geoLat), address,poiItem.getCityName());
			else if (activity.isFromUpdate) {
				activity.httpLink(address,poiItem);
			}
			else if (!activity.isFromOrderBox) {
				MobclickAgent.onEvent(activity,"Mine_Publishcar_Location_SelectCell");
				activity.sendData(String.valueOf(activity.geoLng),String.valueOf(activity.geoLat),address, poiItem.getPostcode(), poiItem.getCityName());
			}
			NBSEventTraceEngine.onItemClickExit();
		}
	}
}
