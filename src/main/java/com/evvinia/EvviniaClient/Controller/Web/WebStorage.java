/*
 * Key-value storage and a connectivity check behind the bridge's saveData, readData, clear and
 * getNetworkType calls. Each name from the page is prefixed and passed through the cipher key
 * manager's deriveKey, and HashUtils stores the value under that derived key in the client
 * engine's context.
 */
package com.evvinia.EvviniaClient.Controller.Web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.HashUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebStorage {
	
	/**
	 * Shared context, assigned from the client engine by WebBridge and by getNetworkType before
	 * use.
	 */
	static Context appContext;
	
	/**
	 * Saving, reading and clearing all build the key this way, so one page-side name always
	 * reaches the same entry.
	 */
	public static String buildStorageKey(String originalKey)
    {
		String key = "com.evvinia.web" + originalKey;
		key = CipherKeyManager.getInstance().deriveKey(key);
		return key;
	}

	/**
	 * Only the key names of params are used; their values are ignored. Found values are returned
	 * under the original name and missing ones are left out. Null params returns null.
	 */
	@SuppressWarnings({ "rawtypes" })
    public static JSONObject readData(JSONObject params) throws JSONException
    {
    	JSONObject result = new JSONObject();
    	
    	
    	if(params!=null)
    	{
    		for(Iterator iterator = params.keys();iterator.hasNext();)
    		{
    			String key = (String) iterator.next();
    			if(key!=null)
    			{
    				String storageKey = buildStorageKey(key);
	    			Map map = HashUtils.getMap(ClientEngine.getInstance().context, storageKey);
	    			
	    			if(map.get(storageKey)!=null)
	    			{
	    				result.put(key, map.get(storageKey));
	    			}
    			}
    		}
    		
    	}
    	else
    	{
    		return null;
    	}
    	return result;
	}


    @SuppressWarnings({ "rawtypes" })
    public static JSONObject saveData(JSONObject params) throws JSONException
    {
    	
    	JSONObject result = new JSONObject();
    	
    	if(params!=null)
    	{
    		Map<String, Object> map = new HashMap<String, Object>();
    		for(Iterator iterator = params.keys();iterator.hasNext();)
    		{
    			String key = (String) iterator.next();
    			Object value = params.opt(key);
    			
    			// Numbers, booleans and strings are stored as they are; anything else, such as a
    			// nested object or array, is stored as its JSON text.
    			if(
    					!(value instanceof Integer) &&
    					!(value instanceof Boolean) &&
    					!(value instanceof Double) &&
    					!(value instanceof Float) &&
    					!(value instanceof Long) && 
    					!(value instanceof String))
    			{
    				value = value.toString();
    			}
    			String storageKey = buildStorageKey(key);
    			// Each entry is written on its own as a one-entry map under its derived key.
    			HashUtils.putMap(ClientEngine.getInstance().context, storageKey, Collections.singletonMap(storageKey, value));
    		}
    		result.put("result", true);
    		return result;
    	}
    	
    		result.put("result", false);
			return result;
	}
    
    
    /**
     * Reports true when any listed network is CONNECTED, and false otherwise, including when the
     * manager or the list is null.
     */
    public static JSONObject getNetworkType() throws JSONException
    {
    	JSONObject jsonObject = new JSONObject();
    	
        boolean result = false;
        appContext = ClientEngine.getInstance().context;
        
        ConnectivityManager cManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    
        if(cManager!=null)
        {
    	        NetworkInfo[] nInfos = cManager.getAllNetworkInfo();
    	        if(nInfos!=null)
    	        {
    	        	for(int i=0; i<nInfos.length; ++i){
    	        		if(nInfos[i].getState() == NetworkInfo.State.CONNECTED)
    	        		{
    	        			result = true;
    	        		}
    	        	}
    	        }
        }
        jsonObject.put("networktype", result);
        return jsonObject;
    }
}
