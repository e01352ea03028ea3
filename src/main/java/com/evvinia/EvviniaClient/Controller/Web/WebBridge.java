/*
 * Object exposed to page JavaScript as WebResponser; pages call flushMessage with JSON text
 * carrying context, functionName and params. For the functions it answers itself (user info,
 * network type, location, storage, encryption, exit), it builds a reply object, wraps it as
 * {context, params} and sends it back through the registered index controller's callJsCallback.
 * Functions that need native flows are forwarded to JsBridge as WebApp.<name> with the context
 * copied into params, and get no reply here. Unknown names are dropped, and parse failures are
 * only printed.
 */
package com.evvinia.EvviniaClient.Controller.Web;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Common.JsBridge;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.baidu.location.LocationClientOption.LocationMode;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebBridge {
	
	WebBridge(){
		
	}

	/**
	 * functionName is matched ignoring case, so GETUSERINFO and getUserInfo take the same branch;
	 * context is sent back unchanged in the reply.
	 */
	@SuppressWarnings("unused")
	public final void flushMessage(String message){
	
		try {
			JSONObject rootJsonObject = new JSONObject(message);
			String context = rootJsonObject.optString("context", null);
			String functionName = rootJsonObject.optString("functionName",null);
			JSONObject params = rootJsonObject.optJSONObject("params");

			
			JSONObject jsonObject = null;
			String userName, userId, mobile, email, addr, province, city, zipCode, tel, signMsg;
//User.Info-User.GetInfo
			if("getUserInfo".equalsIgnoreCase(functionName))
			{
				// Each profile field is read from values stored in the client engine's context and
				// copied under the same name.
				jsonObject = new JSONObject();
				WebStorage.appContext = ClientEngine.getInstance().context;
				userName = HashUtils.getStoredValue(WebStorage.appContext,"userName");
		        userId = HashUtils.getStoredValue(WebStorage.appContext,"userId");
		        mobile = HashUtils.getStoredValue(WebStorage.appContext,"mobile");
		        email = HashUtils.getStoredValue(WebStorage.appContext,"email");
		        addr = HashUtils.getStoredValue(WebStorage.appContext,"addr");
		        province = HashUtils.getStoredValue(WebStorage.appContext,"province");
		        city = HashUtils.getStoredValue(WebStorage.appContext,"city");
		        zipCode = HashUtils.getStoredValue(WebStorage.appContext,"zipCode");
		        tel = HashUtils.getStoredValue(WebStorage.appContext,"tel");
		        signMsg = HashUtils.getStoredValue(WebStorage.appContext,"signMsg");
		        
		        jsonObject.put("userName",userName);
		        jsonObject.put("userId", userId);
		        jsonObject.put("mobile", mobile);
		        jsonObject.put("email", email);
		        jsonObject.put("addr", addr);
		        jsonObject.put("province", province);
		        jsonObject.put("city", city);
		        jsonObject.put("zipCode", zipCode);
		        jsonObject.put("tel", tel);
		        jsonObject.put("signMsg", signMsg);
			}
//Picture-Load
			else if("getImage".equalsIgnoreCase(functionName)||"uploadImage".equalsIgnoreCase(functionName))
			{
				
			}
//Connect-NetWorkType
			else if("getNetworkType".equalsIgnoreCase(functionName))
			{
				jsonObject = WebStorage.getNetworkType();
				
			}
//Location-Get
			else if("getLocation".equalsIgnoreCase(functionName))
			{
				// Coordinates come from the values last kept on the client engine; accuracy is
				// always reported as the high-accuracy mode constant.
				jsonObject = new JSONObject();
				ClientEngine engine = ClientEngine.getInstance();
				WebStorage.appContext = ClientEngine.getInstance().context;
		        double latitude = engine.latitude;
		        double longitude = engine.longitude;
		        float speed = engine.scale;
		        LocationMode accuracy = LocationMode.Hight_Accuracy;
				jsonObject.put("latitude", latitude);
				jsonObject.put("longitude", longitude);
				jsonObject.put("speed", speed);
				jsonObject.put("accuracy", accuracy);
			}
			
//软加密存储写入
			else if("saveData".equalsIgnoreCase(functionName))
			{
				jsonObject = WebStorage.saveData(params);
			}
			else if("readData".equalsIgnoreCase(functionName))
			{
				jsonObject = WebStorage.readData(params);
			}
			
			
			else if("clear".equalsIgnoreCase(functionName))
			{
				// A missing key still answers result true; only absent params gives false. The
				// entry removed is under the key WebStorage derives, matching what saveData wrote.
				jsonObject = new JSONObject();
				if(params ==null)
				{
					jsonObject.put("result", false);
				}
				else
				{
					String key = params.optString("key", null);
					if(key != null)
					{
						String storageKey = WebStorage.buildStorageKey(key);
						HashUtils.removeValue(ClientEngine.getInstance().context, storageKey);
					}
					jsonObject.put("result", true);
				}
			}
			
//退出
			else if("exit".equalsIgnoreCase(functionName))
			{
				// Exit only acknowledges with an empty result here.
				jsonObject = new JSONObject();

				jsonObject.put("result", "");
				
			}
//加密、解密
			else if("encrypt".equalsIgnoreCase(functionName))
			{
				jsonObject = new JSONObject();
				// isNull is true for an absent key as well as for a JSON null, so both give result
				// false before getString runs.
				if(params == null || params.isNull("text"))
				{
					jsonObject.put("result", false);
				}
				else
				{
					String text = params.getString("text");
					jsonObject.put("encrypt", CipherKeyManager.getInstance().encrypt(text));
					jsonObject.put("result", true);
				}
			}
			else if("decrypt".equalsIgnoreCase(functionName))
			{
				jsonObject = new JSONObject();
				if(params == null || params.isNull("text"))
				{
					jsonObject.put("result", false);
				}
				else
				{
					String text = params.getString("text");
					jsonObject.put("decrypt", CipherKeyManager.getInstance().decrypt(text));
					jsonObject.put("result", true);
				}
			}
			else if("login".equalsIgnoreCase(functionName)
					||"chooseImage".equalsIgnoreCase(functionName)
					||"camera".equalsIgnoreCase(functionName)
					||"scan".equalsIgnoreCase(functionName)
					||"openLocation".equalsIgnoreCase(functionName)
					||"showPage".equalsIgnoreCase(functionName)
					||"pay".equalsIgnoreCase(functionName)
					||"netConnect".equalsIgnoreCase(functionName)
					||"onLogout".equalsIgnoreCase(functionName)
					||"onBankCardList".equalsIgnoreCase(functionName))
			{
				// params is created when absent so the context can always be attached before
				// forwarding; for example, functionName pay becomes a call to WebApp.pay.
				if(params == null)
				{
					params = new JSONObject();
				}
				try {
					params.put("context",context);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				JsBridge.getInstance().callJs("WebApp." + functionName, params);
				// Forwarded calls return early, so no callback reply is sent from here.
				return;
			}
			else
			{
				return;
			}
			
			// Each locally answered function ends here; the reply goes through the controller that
			// set itself as indexController in its onCreate.
			JSONObject resultData = new JSONObject();
			resultData.put("context", context);
			resultData.put("params", jsonObject);
			
			ClientEngine.getInstance().indexController.callJsCallback(resultData);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}
}
