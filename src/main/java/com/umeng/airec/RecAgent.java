/*
 * Records recommendation user-behaviour events and forwards them to the Umeng analytics method
 * MobclickAgent.onEventObject under the event name "AIRec". Static setters store the business id,
 * login flag and user id in class-wide fields, and each later event reads them, so these setters
 * should run before events are reported. Both onRecEvent overloads funnel into event. It validates
 * the arguments through checkArgs, then builds a parameter map from the stored state, the
 * arguments, a generated record id and the custom entries, and hands the map to reflectOnEvent.
 * Invalid arguments and reporting errors are logged, and the event is dropped instead of an
 * exception being thrown.
 */
package com.umeng.airec;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * AIRec SDK接口<br/>
 * 说明：此类依赖友盟统计SDK的onEventObject接口，所以使用前请确保App中集成了UmengSDK
 *
 */
public class RecAgent {

	private static final String TAG = "RecAgent";
	public static final String TRACEID_ALIBABA = "Alibaba";
	public static final String TRACEID_SELFHOLD = "Selfhold";
	private final static String UMENG_ANALYTICS_SDK = "com.umeng.analytics.MobclickAgent";
	/**
	 * Checked by the setters and init; while it is false, the setters return early and leave the
	 * stored state unchanged.
	 */
	private static boolean umSdkReady = true; //友盟统计SDK库是否集成到项目
	private static boolean isDebugMode = false; //调试模式
	private static boolean isLogin = false; //是否登录
	/**
	 * While this stays empty, event omits the user_id key from the reported map.
	 */
	private static String user_id = ""; //终端用户ID
	private static String biz_id = ""; //召回业务ID
	private static final String KEY_TRACE_INFO = "trace_info"; //推荐Trace信息key值
	private static final String KEY_ITEM_ID = "item_id"; //商品ID属性key值
	private static final String KEY_ITEM_TYPE = "item_type"; //商品Type属性key值
	private static final String KEY_BHV_VALUE = "bhv_value"; //行为值属性key值
	private static final String KEY_TRACE_ID = "trace_id"; //推荐源trace_id
	private static final String KEY_LOGIN = "login"; //是否登录
	private static final String KEY_USER_ID = "user_id"; //用户ID
	private static final String KEY_REC_ID = "$u_rec_id"; //事件ID
	private static final String KEY_BIZ_ID = ""; //业务ID
	private static final String KEY_BHV_TYPE = ""; //用户行为属性key值
	private static final String INTERNAL_EKV_NAME = "AIRec"; //内部事件名称
	
	
    /**
     * 设置召回业务ID，为空时置为空字符串
     * @param bizId 召回业务ID
     */
    @Deprecated
    public static void setRecBizId(String bizId) {
    	// With the analytics flag off, biz_id keeps whatever value it held before.
    	if(!umSdkReady) {
    		Log.e(TAG, "--->>> Umeng analytics SDK cannot be found, Pls check!");
    		return;
    	}
    	
    	// Null and "" are both stored as "". checkArgs then logs a warning on each event but still
    	// lets the event through.
    	if(TextUtils.isEmpty(bizId)) {
    		Log.e(TAG, "--->>> The bizId parameter is null or empty string, Pls check!");
    		bizId = ""; 
    	}
		
		biz_id = bizId;
		
		if (isDebugMode) {
			printDebugInfo("");
		}
	}
    
    /**
	 * 开启sdk调试模式
	 * @param debugMode 是否开启调试模式
	 */
	public static void setDebugMode(boolean debugMode) {
		isDebugMode = debugMode;
	}
    
    /**
     * 通知推荐SDK用户登录状态
     * @param isLogin 是否登录, 若用户未登录直接传false即可
     */
    public static void setLogin(boolean isLogin) {
    	if(!umSdkReady) {
    		Log.e(TAG, "--->>> Umeng analytics SDK cannot be found, Pls check!");
    		return;
    	}
    	
    	// A missing business id is only logged; the login flag is stored regardless.
    	if(TextUtils.isEmpty(biz_id)) {
    		Log.e(TAG, "--->>> The bizId parameter is null or empty string, Pls check!");
    	}
    	
    	RecAgent.isLogin = isLogin;
    	
    	if (isDebugMode) {
			printDebugInfo("setLogin");
		}
	}
    
	/**
     * 设置用户ID，为空时忽略
     * @param userId 用户id
     */
    public static void setUserId(String userId) {
    	if (!umSdkReady) {
			Log.e(TAG, "--->>> Umeng analytics SDK cannot be found, Pls check!");
			return;
		}
    	
    	if(TextUtils.isEmpty(biz_id)) {
    		Log.e(TAG, "--->>> The bizId parameter is null or empty string, Pls check!");
    	}
    	
    	// An empty userId is rejected before assignment, so the previous user_id is kept and this
    	// call cannot clear it.
    	if (TextUtils.isEmpty(userId)) {
			Log.e(TAG, "--->>> The userId parameter is null or empty string, Pls check!");
			return;
		}
    	
    	RecAgent.user_id = userId;
    	
    	if (isDebugMode) {
			printDebugInfo("setUserId");
		}
	}
    
    /**
     * 算法源
     *
     */
	public static enum TRACE_ID {
	    Alibaba,//阿里云算法源
	    Selfhold,//自有推荐算法
	}
    
	/**
	 * 用户行为数据埋点的类型<br/>
	 */
	public static enum BHV_EVT_TYPE {
		expose, //曝光展示
		click, //点击
		cart, //加入购物车
		buy, //购买
		collect, //收藏
		like, //喜欢
		unlike, //不喜欢
		comment, //评论
		share, //分享
		subscribe, //订阅
		stay, //停留浏览
		tip, //打赏
		download //下载
		,evaluate//评价
	};
	
	/**
	 * 用户行为数据埋点接口，算法源为null时traceId为空字符串
	 * @param context 应用上下文
	 * @param eventId 算法源
	 * @param traceInfo 推荐Trace信息
	 * @param itemId 用户行为作用对象id
	 * @param itemType 用户行为作用对象类别
	 * @param eventAttributes 自定义的KEY-VALUE数据
	 * @param bzhType 行为类型
	 * @param sceneId 行为值
	 */
	@Deprecated
	public static void onRecEvent(Context context, TRACE_ID eventId, 
			String traceInfo, String itemId, 
			String itemType, Map<String,String> eventAttributes,
			BHV_EVT_TYPE bzhType, String sceneId){
		// A null source leaves traceId as "", which checkArgs rejects, so the event is dropped.
		String traceId = "";
		if (eventId != null) {
			traceId = eventId.name();
		}
		
		// This overload passes sceneId into the bhvValue slot of event.
		event(context, traceId, traceInfo, itemId, itemType, eventAttributes, bzhType, sceneId);
	}
    
    /**
	 * 用户行为数据埋点接口<br/> 
     * （注意：当串联公共推荐跳转的目的Activity时，APP需要把公共推荐传过来的trace_info，一直传下去） <br/>
	 * 
	 * @param context
	 *            应用上下文
	 * @param traceId
	 *            算法源ID
	 * @param traceInfo
	 *            推荐Trace信息
	 * @param itemId
	 *            用户行为作用对象id
	 * @param itemType
	 *            用户行为作用对象类别
	 * @param customMap
	 *            自定义的KEY-VALUE数据，会被加入scene_id
	 * @param bhvType
	 *            行为类型
	 * @param bhvValue
	 *            行为值
	 * @param bizId
	 *            召回业务ID
	 * @param sceneId
	 *            场景ID，为空时使用"1"
	 */
	public static void onRecEvent(Context context, String traceId, String traceInfo,
			String itemId, String itemType, Map<String, String> customMap,
			BHV_EVT_TYPE bhvType, String bhvValue, String bizId, String sceneId) {
		//env
		setRecBizId(bizId);
		
		//overwrite
		Map<String, String> parameters;
		// A non-null caller map is used directly, so the caller's own map receives the scene_id
		// entry.
		if (null == customMap) {
			parameters = new HashMap<String, String>(); 
		} else {
			parameters = customMap;
		}
		
		// For example, a sceneId of null or "" yields scene_id "1", while "home" is kept as is.
		parameters.put("scene_id", TextUtils.isEmpty(sceneId) ? "1":sceneId);
		
		event(context, traceId, traceInfo, itemId, itemType, parameters, bhvType, bhvValue);
	}
    
    /**
     * 校验参数并通过友盟统计SDK上报用户行为事件<br/>
	 * 
	 * @param context 应用上下文
	 * @param traceId 算法源ID
	 * @param traceInfo 推荐Trace信息
	 * @param itemId 用户行为作用对象id
	 * @param itemType 用户行为作用对象类别
	 * @param customMap 自定义的KEY-VALUE数据
	 * @param bhvType  行为类型
	 * @param bhvValue 行为值，stay类型时按long解析
	 */
	private static void event(Context context, String traceId, String traceInfo,
			String itemId, String itemType, Map<String, String> customMap,
			BHV_EVT_TYPE bhvType, String bhvValue) {
		
		// Validation runs before any state is read, so a rejected event never builds a map.
		if(!checkArgs(context, traceId, traceInfo, itemId, itemType, customMap, bhvType, bhvValue)) {
			return;
		}
		
		// If there is no application context, the event is dropped without a log line.
		Context origCxt = context.getApplicationContext();
		if (null == origCxt) {
			return;
		}
		
		//initiate extend parameters
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(KEY_BIZ_ID, biz_id);
		if(!TextUtils.isEmpty(user_id)) {
			paramMap.put(KEY_USER_ID, user_id);
		}

		// The login flag is reported as a Long: 1 when logged in, 0 otherwise.
		paramMap.put(KEY_LOGIN, isLogin?1L:0L);
		paramMap.put(KEY_TRACE_ID, traceId);
		paramMap.put(KEY_TRACE_INFO, traceInfo);
		paramMap.put(KEY_ITEM_ID, itemId);
		paramMap.put(KEY_ITEM_TYPE, itemType);
		paramMap.put(KEY_BHV_TYPE, bhvType.name());
		
		// The current milliseconds are joined with a random UUID and passed through md5, giving
		// each call its own record id.
		String rec_id = md5(String.valueOf(System.currentTimeMillis()) + UUID.randomUUID());
		paramMap.put(KEY_REC_ID, rec_id);
		
		// For stay events the value is sent as a number. "30" becomes 30L, "abc" fails to parse
		// and becomes 0L, and an empty value adds no bhv_value key at all.
		if(BHV_EVT_TYPE.stay == bhvType) {
			if (!TextUtils.isEmpty(bhvValue)) {
				long v = 0L;
				try {
					v = Long.parseLong(bhvValue);
				} catch (Throwable e) {
				}
				
				paramMap.put(KEY_BHV_VALUE, v);
			}
		} else {
			if (!TextUtils.isEmpty(bhvValue)) {
				paramMap.put(KEY_BHV_VALUE, bhvValue);
			}
		}
		
		//custom map
		if (null != customMap && customMap.size() > 0) {
			// Custom entries are copied last, so they overwrite built-in keys of the same name.
			// For example, a custom "trace_id" replaces the traceId argument.
			for (String key : customMap.keySet()) {
				paramMap.put(key, customMap.get(key));
			}
		}

		//send statistics events
		reflectOnEvent(origCxt, INTERNAL_EKV_NAME, paramMap);
	}
	
	/**
	 * Returns false at the first missing required argument, checked in order: context, traceId,
	 * traceInfo, itemId, itemType, bhvType. customMap and bhvValue are optional. The debug dump
	 * only happens once every check has passed.
	 */
	private static boolean checkArgs(Context context, String traceId, String traceInfo,
			String itemId, String itemType, Map<String, String> customMap,
			BHV_EVT_TYPE bhvType, String bhvValue) {
		
		// A missing business id only produces a warning and never causes rejection.
		if (TextUtils.isEmpty(biz_id)) {
			Log.e(TAG, "--->>> The biz_id is null or empty string, Pls call setRecBizId function first!");
		}
		
		if (context == null) {
			Log.e(TAG, "--->>> The context parameter value is null, Pls check!");
			return false;
		}
		
		if (TextUtils.isEmpty(traceId)) {
			Log.e(TAG, "--->>> The traceId parameter value is null, Pls check!");
			return false;
		}
			
		if (TextUtils.isEmpty(traceInfo)) {
			Log.e(TAG, "--->>> The traceInfo parameter must be a non-empty string. Pls check!");
			return false;
		}
		
		if (TextUtils.isEmpty(itemId)) {
			Log.e(TAG, "--->>> The itemId parameter must be a non-empty string. Pls check!");
			return false;
		}
			
		if (TextUtils.isEmpty(itemType)) {
			Log.e(TAG, "--->>> The itemType parameter must be a non-empty string. Pls check!");
			return false;
		}

		if (bhvType == null) {
			Log.e(TAG, "--->>> The bhvType parameter value is null, Pls check!");
			return false;
		}

		if (isDebugMode) {
			Log.i(TAG, "--->>> SDK debug mode on. @onRecEvent <<<---");
			dumpArgumentsValue(KEY_BIZ_ID, biz_id);
			Log.i(TAG, "--->>> Login status: " + isLogin);
			dumpArgumentsValue(KEY_USER_ID, user_id);
			Log.i(TAG, "--->>> trace_id: "	+ traceId);
			dumpArgumentsValue(KEY_TRACE_INFO, traceInfo);
			dumpArgumentsValue(KEY_ITEM_ID, itemId);
			dumpArgumentsValue(KEY_ITEM_TYPE, itemType);
			
			Log.i(TAG, "" + bhvType.name());
			dumpArgumentsValue(KEY_BHV_VALUE, bhvValue);
			dumpCustomMapValue(customMap);	
		}
		
		return true;
	}

	/**
	 * Null and empty values print the same placeholder text.
	 */
	private static void dumpArgumentsValue(String name, String value) {
		if (TextUtils.isEmpty(value)) {
			Log.i(TAG, "--->>> " + name + ": " + "null or empty string.");
		} else {
			Log.i(TAG, "--->>> " + name + ": " + value);
		}
	}

	/**
	 * Distinguishes three cases: a null map, an empty map, and a map whose entries are logged one
	 * per line as "[key : value]".
	 */
	private static void dumpCustomMapValue(Map<String, String> customMap) {
		if (customMap == null) {
			Log.i(TAG, "--->>> custom attribute is null.");
		} else if (customMap.size() > 0) {
			Log.i(TAG, "--->>> custom attribute value:");
			for (String key : customMap.keySet()) {
				String tmp = key + " : " + customMap.get(key);
				Log.i(TAG, "--->>> [" + tmp + "]");
			}
		} else {
			Log.i(TAG, "--->>> custom attribute is empty.");
		}
	}
	
	/**
	 * 检查友盟统计SDK是否已集成
	 * @return 友盟统计SDK是否可用
	 */
	public static boolean init() {
		// Changes no state; it only reports the flag and logs when the flag is off.
		if (!umSdkReady) {
			Log.e(TAG, "--->>> AIRec SDK depends on Umeng statistics SDK, please integrate Umeng statistics SDK first.");
		}
		
		return umSdkReady;
	}
	
	/**
	 * 反射调用友盟Android统计SDK库
	 *  调用类：com.umeng.analytics.MobclickAgent <br/>
	 *  函数原型：public static void onEventObject(Context context, String event_id, Map<String, Object> map) <br/>
	 */
	private static void reflectOnEvent(Context context, String name, Map<String, Object> object) {
		try {
			// This unreachable throw lets the compiler accept the catch of the checked
			// ClassNotFoundException, which the class-literal reference below cannot raise.
			if (false) throw new ClassNotFoundException();
    		
    		Class<?> claz = MobclickAgent.class;
    		Class<?>[] parameterTypes = new Class[]{Context.class, String.class, Map.class};
    	    // The lookup needs exactly the parameter types Context, String and Map. The method is
    	    // invoked with a null receiver because it is static. Exceptions thrown inside
    	    // onEventObject arrive wrapped and fall to the final generic catch.
    	    Method method = claz.getMethod("onEventObject", parameterTypes);
    	    method.invoke(null, context, name, object); 
    	} catch (ClassNotFoundException ex) {
    		
    		Log.e(TAG, "--->>> Can not find class com.umeng.analytics.MobclickAgent .");
    		
    	} catch (NoSuchMethodException ex) {
    		
    		Log.e(TAG, "--->>> Can not find method onEventObject .");
    		
    	} catch (SecurityException ex) {
    		
    		Log.e(TAG, "--->>> Security exception is thrown when we find onEventObject method !");
    		
    	} catch (Exception ex) {
    		
    		Log.e(TAG, "--->>> Exception is thrown when onEventObject method is called !");
    	}
	}
	
	/**
	 * Logs the stored business id, login flag and user id, headed by the name of the calling
	 * setter.
	 */
	private static void printDebugInfo(String caller) {
		Log.i(TAG, "--->>> SDK debug mode on. @"+caller+" <<<---");
		Log.i(TAG, "--->>> AIRec library build type: release");
		Log.i(TAG, "--->>> AIRec library version: 1.2.0");
		
		Log.i(TAG, "" + biz_id);
		Log.i(TAG, "--->>> login status: " + isLogin);
		Log.i(TAG, "--->>> user_id: " + user_id);
	}
	
	private static String md5(String str) {
		// Empty or null input returns "" without hashing.
		if(TextUtils.isEmpty(str)) {
			return "";
		}
		
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("");
			byte[] strBy = str.getBytes();
			byte[] strResultDigest = md.digest(strBy);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strResultDigest.length; i++) {
				// Masking with 0xFF turns a signed byte into 0..255: for example, -1 becomes 255,
				// written "ff". Single-digit results are zero-padded, so 10 gives "a" and then
				// "0a".
				String strTmp = Integer.toHexString(strResultDigest[i] & 0x00FF);
				if (strTmp.length() == 1) {
					strTmp = "0" + strTmp;
				}

				sb.append(strTmp);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If any step above throws, the input string is returned unchanged. The record id is then
		// the raw milliseconds-plus-UUID text.
		return str;
	}
}
