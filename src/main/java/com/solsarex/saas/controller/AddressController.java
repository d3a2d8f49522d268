/*
 * Wraps address-book and region requests and a one-shot device location lookup. The request
 * methods fill RequestParams, build an AddressBusiness with a string resource id and HTTP type,
 * and call excute with the stored Context. startLocation asks the Tencent location SDK for a
 * single fresh fix and republishes the resulting TencentLocation on the default EventBus. Callers
 * therefore receive it by subscribing to that type rather than through a return value.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.AddressBusiness;

import de.greenrobot.event.EventBus;

public class AddressController {

	private Context mContext;

	public AddressController(Context context) {
		this.mContext = context;
	}

	/**
	 * Pages with a fixed limit of 10; page is sent unchanged as the start value, so any offset
	 * arithmetic is up to the caller.
	 */
	public void getAllAddress(int page){
		getAllAddress(page,10);
	}
	public void getAllAddress(int page, int limit) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("start", page);
		requestParams.put("limit", limit);
		AddressBusiness business = new AddressBusiness(R.string.get_address, requestParams, HttpType.Get);
		business.excute(mContext);
	}

	public void addressMentionInfo(String addressID ) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("mention_id",addressID);
		AddressBusiness business = new AddressBusiness(R.string.mention_info,requestParams,HttpType.Get);
		business.excute(mContext);
	}


	/**
	 * Sends addressID as mention_id, shopName as name, shopUser as charge_man and the address text
	 * as mention_name, together with phone and the three region ids.
	 */
	public void postAddress( String  addressID , String shopName , String shopUser , String phone, String provinceID , String cityID, String townID, String adress ) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("mention_id",addressID);
		requestParams.put("name",shopName);
		requestParams.put("charge_man",shopUser);
		requestParams.put("phone",phone);
		requestParams.put("province_id",provinceID);
		requestParams.put("city_id",cityID);
		requestParams.put("town_id",townID);
		requestParams.put("mention_name",adress);
		AddressBusiness business = new AddressBusiness(R.string.post_address, requestParams, HttpType.Post);
		business.excute(mContext);
	}

	public void deleteArea(String mention_id) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("mention_id", mention_id);
		AddressBusiness business = new AddressBusiness(R.string.delete_area, requestParams, HttpType.Post);
		business.excute(mContext);
	}

	public void provinceList() {
		// Needs no parameters, so an empty string body is passed instead of RequestParams.
		AddressBusiness business = new AddressBusiness(R.string.get_province_list, "", HttpType.Get);
		business.excute(mContext);
	}

	/**
	 * City and town lists both send the given id as "pid" and differ only in the request resource.
	 */
	public void cityList(String pid) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pid",pid);
		AddressBusiness business = new AddressBusiness(R.string.get_city_list, requestParams,HttpType.Get);
		business.excute(mContext);
	}

	public void townList(String pid) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pid",pid);
		AddressBusiness business = new AddressBusiness(R.string.get_town_list, requestParams,HttpType.Get);
		business.excute(mContext);
	}

	public void areaIdByName(String address_name) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("address_name",address_name);
		AddressBusiness business = new AddressBusiness(R.string.get_area_id_by_name, requestParams,HttpType.Get);
		business.excute(mContext);
	}

	public void startLocation(){
		TencentLocationManager locationManager = TencentLocationManager.getInstance(mContext);

		TencentLocationListener listener =
		new TencentLocationListener() {
			@Override
			public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
				EventBus.getDefault().post(tencentLocation);
			}

			@Override
			public void onStatusUpdate(String s, int i, String s1) {

			}
		};
		TencentLocationRequest request =TencentLocationRequest.create();
		// GPS is allowed for this request. requestSingleFreshLocation then delivers one result to
		// the listener on the main thread's Looper, so the EventBus post happens on the main
		// thread.
		request.setAllowGPS(true);
		locationManager.requestSingleFreshLocation(request,listener, Looper.getMainLooper());
	}
}
