/*
 * Wraps every call the waiter app makes to its restaurant backend as a static method that builds a
 * form-parameter map, posts it through the shared OkHttpEngine and turns the reply into a callback
 * result. Each request except login carries the same authentication fields: the user name and pass
 * token read from the static Account fields at call time, a seconds timestamp, a Key hashed from
 * it and a Token built from both, plus the language from Utils.getLang. Most replies are JSON with
 * a "status" string: "1" delivers the data, "-1" reports failure and then offers a dialog that
 * clears the saved login and returns to MainActivity, and any other value shows the server's "msg"
 * as a toast. A non-200 code, a transport error or a JSONException all end in onFail, so callers
 * get at most one result per request. Account.user and Account.token must already hold the current
 * session before any call other than loginHttp.
 */
package com.quabenia.rwaiter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.giusy.component.ICallBack;
import com.giusy.component.MToast;
import com.giusy.component.Md5;
import com.giusy.component.TipDialog;
import com.quabenia.rwaiter.MainActivity;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.http.OkHttpEngine;
import com.quabenia.rwaiter.http.ResultCallBack;
import com.quabenia.rwaiter.impl.IArrayListCallBack;
import com.quabenia.rwaiter.impl.IJsonArrayCallBack;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调取
 *
 */
public class Apis
{
	
		/**
		 * Base URL for every endpoint below, taken from the "rwaiter.api" system property when it
		 * is set and otherwise from the built-in default; it is read once when the class loads, so
		 * changing the property later has no effect on these constants.
		 */
		private static final String API_PATH = System.getProperty("rwaiter.api", "https://restaurant-api.example/api/");

	/**
	 * 登录接口地址
	 */
	private static final String URL_LOGIN = API_PATH + "B_Pub_Login.php";

	/**
	 * 下载基础数据地址
	 */
	private static final String URL_DOWNLOADDATA = API_PATH + "B_Pub_DownData.php";
	/**
	 * 查询餐桌状态地址
	 */
	private static final String URL_TABLESTATUS = API_PATH + "B_Pub_DeskAndDocGetInfo.php";
	/**
	 * 查询外卖订单地址
	 */
	private static final String URL_GETTAKEAWAYLIST = API_PATH + "B_Pub_TakeawayGetList.php";
	/**
	 * 查询餐桌是否已启用地址
	 */
	private static final String URL_ISOPENTABLE = API_PATH + "B_Pub_DeskIsOpen.php";

	/**
	 * 开台地址
	 */
	private static final String URL_OPENTABLE = API_PATH + "B_Pub_DeskOpen.php";
	/**
	 * 查询餐桌、外卖订单详情地址
	 */
	private static final String URL_GETTABLEDISHES = API_PATH + "B_Pub_DeskGetInfo.php";
	/**
	 * 保存餐桌、外卖订单数据地址
	 */
	private static final String URL_SAVETABLEDISH = API_PATH + "B_Pub_DeskSave.php";
	/**
	 * 修改外卖订单备注
	 */
	private static final String URL_UPDATEREMARK = API_PATH + "B_Pub_TakeawayEditRemark.php";
	/**
	 * 修改密碼
	 */
	private static final String URL_UPDATEPASS = API_PATH + "B_Pub_EditPass.php";
	/**
	 * 注销接口
	 */
	private static final String URL_LOGOUT = API_PATH + "B_Pub_Logout.php";

	/**
	 * 登录接口
	 * 
	 * @param mContext
	 * @param user
	 *            用户名
	 * @param pass
	 *            密码
	 * @param callBack
	 */
	public static void loginHttp(final Context mContext, String user, String pass, final IJsonObjectCallBack callBack)
	{
		// Integer division drops the milliseconds, so 1234567 ms becomes "1234"; the same seconds
		// value feeds the Key and Token below, and all three are sent together so they must come
		// from this single reading.
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);
		// The terminal description joins model, brand and OS release, so model M, brand B and
		// release R give "Brand:M--B--R".
		String version = Build.VERSION.RELEASE;
		String brand = Build.BRAND;
		String terminal = "Brand:" + Build.MODEL + "--" + brand + "--" + version;

		// Login is the only request without PassToken, because it sends the user name and hashed
		// password instead; every later call reads the session fields from Account.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", user);
		// Only the Md5 hash of the password goes into the map, and updatePassWordHttp hashes in
		// the same way, so both endpoints receive the same form of the password.
		params.put("Pass", Md5.Encryptionmd5(pass));
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("Level", "4");
		// The JPush registration id is sent so the server can address this device; it is fetched
		// again for the log line below.
		params.put("APNSToken", JPushInterface.getRegistrationID(mContext));
		params.put("Terminal", terminal);
		params.put("PhoneType", "android");

		System.out.println("JPushInterface.getRegistrationID(this):" + JPushInterface.getRegistrationID(mContext));
		// The reply is handled in the anonymous ResultCallBack; onError and every non-200 or
		// unparsable reply map to callBack.onFail, so the caller sees exactly one outcome.
		OkHttpEngine.getInstance(mContext).post(URL_LOGIN, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{
				System.out.println("str:" + code);
				// Unlike the other endpoints, login does not check "status" here: any parseable
				// 200 body goes to onSuccess, and the caller must read status and data itself.
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						callBack.onSuccess(jsonObject);
					} catch (JSONException e)
					{
						System.out.println("e:" + e.getMessage());
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 下载基础数据
	 * 
	 * @param mContext
	 * @param Type
	 *            数据分类
	 * @param callBack
	 */
	public static void downloadDataHttp(final Context mContext, final String Type, final IJsonObjectCallBack callBack)
	{

		// Same authentication fields as every non-login call; the timestamp, Key and Token are
		// rebuilt per request rather than reused.
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		Map<String, String> params = new HashMap<String, String>();
		// Account.user and Account.token are static and read at call time, so a call made before
		// they are set sends whatever they hold then.
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("Type", Type);
		System.out.println("params:" + params);

		OkHttpEngine.getInstance(mContext).post(URL_DOWNLOADDATA, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{

				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						// getString throws JSONException when "status" is missing, which lands in
						// the catch below and becomes onFail.
						if (jsonObject.getString("status").equals("1"))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// Only the first element of "data" is handed on; an empty array is
							// treated as failure rather than passing null, e.g. data [] gives
							// onFail and data [a, b] gives onSuccess(a).
							if (jsonArray.length() > 0)
							{
								JSONObject object = jsonArray.getJSONObject(0);
								callBack.onSuccess(object);
							} else
							{
								callBack.onFail();
							}
						} else if (jsonObject.getString("status").equals("-1"))
						{
							// onFail is reported before the dialog appears, so the caller's
							// failure handling runs at once and does not wait for the user to
							// confirm.
							callBack.onFail();
							// The dialog's confirm action resets the login: it removes the stored
							// user and pass, calls ActivityManager.exit and restarts MainActivity;
							// mContext must be an Activity because it is cast and finished there.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									// Removing both keys from the "userInfo" preferences and
									// committing synchronously ensures the removal is written
									// before the activity stack is torn down.
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									// ActivityManager.exit runs first, then MainActivity is
									// started with FLAG_ACTIVITY_CLEAR_TOP and this activity is
									// finished, leaving MainActivity as the screen shown.
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							// Any status other than "1" and "-1" is reported as failure and the
							// server's "msg" is shown as a toast; a missing "msg" throws and is
							// handled by the catch instead.
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}

					} catch (JSONException e)
					{
						// Malformed JSON, a missing "data" array or a missing "msg" all arrive
						// here and become a single onFail.
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 下载数据库
	 * 
	 * @param mContext
	 * @param url
	 * @param callBack
	 */
	public static void downloadHttp(final Context mContext, final String url, final IJsonObjectCallBack callBack)
	{
		// 获取数据库目录并检查是否需要创建文件夹
		String path = mContext.getApplicationContext().getDatabasePath(Account.user + ".db").getParent();
		System.out.println("filepath:" + path);
		// The directory is the parent of the database path for "<user>.db", so each user's file
		// lands in the app's database folder; mkdir creates only that last level and needs its
		// parent to exist.
		File file = new File(path);
		if (!file.exists())
		{
			file.mkdir();
		}
		// The directory and file name "<user>.db" are passed to the engine's download, so a later
		// download for the same user targets the same file name.
		OkHttpEngine.getInstance(mContext).download(url, path, Account.user + ".db", new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				System.out.println("downloadHttp:" + e.getLocalizedMessage());
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{

				System.out.println("downloadHttp:str:" + body + "====code:" + code);
				// The download carries no JSON result, so on code 200 the caller receives an empty
				// JSONObject and should treat the call as a completion signal only.
				JSONObject object = new JSONObject();
				if (code == 200)
				{
					callBack.onSuccess(object);
				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 查询餐桌状态
	 * 
	 * @param mContext
	 * @param HallClassId
	 *            大厅ID
	 * @param callBack
	 */
	public static void getTableStatus(final Context mContext, String HallClassId, final IArrayListCallBack callBack)
	{
		// Same per-request authentication fields as the other calls, plus the hall id whose tables
		// are queried.
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("HallClassId", HallClassId);

		OkHttpEngine.getInstance(mContext).post(URL_TABLESTATUS, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{

				System.out.println("code:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						// The list is created before the status check but only handed on in the
						// "1" branch; every other branch reports onFail.
						ArrayList<TableInfo> list = new ArrayList<TableInfo>();
						if (jsonObject.getString("status").equals("1"))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// Each element of "data" becomes one TableInfo; a missing key or a
							// non-numeric Adult, Child or OriginalAmount in any element throws,
							// discards the whole list and reports onFail.
							for (int j = 0; j < jsonArray.length(); j++)
							{
								JSONObject object = jsonArray.getJSONObject(j);
								TableInfo info = new TableInfo();
								info.setLayoutId(object.getString("DD_HallClassId"));
								info.setNumber(object.getString("DD_DeskId"));
								info.setToken(object.getString("DD_Token"));
								info.setTime(object.getString("DD_PastoTime"));
								info.setMenuid(object.getString("DD_ME_id"));
								info.setAdult(object.getInt("Adult"));
								info.setChild(object.getInt("Child"));
								info.setAmount(object.getDouble("OriginalAmount"));
								// Every returned table is marked with status 1, so this list holds
								// only the tables present in the reply, and callers must add any
								// others themselves.
								info.setStatus(1);
								list.add(info);
							}
							callBack.onSuccess(list);
						} else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as in downloadDataHttp; mContext must be an
							// Activity for the final cast.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 查询外卖订单
	 * 
	 * @param mContext
	 * @param callBack
	 */
	public static void getTakeAwayListHttp(final Context mContext, final IArrayListCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// Takeaway orders are fetched with only the shared authentication fields; no hall or desk
		// filter is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));

		OkHttpEngine.getInstance(mContext).post(URL_GETTAKEAWAYLIST, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body)
			{

				System.out.println("code:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						ArrayList<TableInfo> list = new ArrayList<TableInfo>();
						if (jsonObject.getString("status").equals("1"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // A blank TableInfo is inserted at index 0 before the orders, so the
                            // list holds data.length() + 1 items and real orders start at index 1;
                            // an empty "data" still yields a list of one blank item.
                            list.add(new TableInfo());
                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                JSONObject object = jsonArray.getJSONObject(j);
                                TableInfo info = new TableInfo();
                                // Adding 1000 and dropping the first digit pads the desk id to
                                // three digits for ids from 0 to 999, e.g. 7 gives "1007" and then
                                // "007", and 42 gives "042".
                                info.setNumber(String.valueOf(object.getInt("DD_DeskId") + 1000).substring(1));
                                info.setToken(object.getString("DD_Token"));
                                info.setTime(object.getString("DD_PastoTime"));
                                info.setMenuid(object.getString("DD_ME_id"));
                                info.setAmount(object.getDouble("OriginalAmount"));
                                // Takeaway entries also carry the note and take time, and, unlike
                                // table entries, no hall id, menu counts for adults or children.
                                info.setRemark(object.getString("Note"));
                                info.setTakeTime(object.getString("TakeDate"));
                                info.setStatus(1);
                                list.add(info);
                            }
                            callBack.onSuccess(list);
                        } else if (jsonObject.getString("status").equals("-1"))
                        {
                            callBack.onFail();
                            // Same reset dialog as the other endpoints; the caller has already
                            // received onFail at this point.
                            TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
                            {

                                @Override
                                public void onSuccess()
                                {
                                    SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                                    editor.remove("user");
                                    editor.remove("pass");
                                    editor.commit();
                                    ActivityManager.getInstance().exit();
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).finish();
                                }
                            });
                        } else
                        {
                            callBack.onFail();
                            MToast.makeText(mContext, jsonObject.getString("msg"));
                        }
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 开台接口
	 * 
	 * @param mContext
	 * @param callBack
	 */
	public static void openTableHttp(final Context mContext, JSONObject jsonObject, final IJsonArrayCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// The caller's JSONObject is sent as text in the "Json" field; String.valueOf turns a null
		// object into the text "null" instead of throwing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("Json", String.valueOf(jsonObject));
		System.out.println("params:" + params);
		OkHttpEngine.getInstance(mContext).post(URL_OPENTABLE, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{
				System.out.println("code:" + body);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						if (jsonObject.getString("status").equals("1"))
						{
							// The raw "data" array is passed on unparsed, so its layout is up to
							// the caller; a missing "data" throws and ends in onFail.
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							callBack.onSuccess(jsonArray);
						} else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as the other endpoints, run only after the user
							// confirms it.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 查询餐桌是否启用接口
	 * 
	 * @param mContext
	 * @param HallClassId
	 *            大厅id
	 * @param DeskId
	 *            餐桌id
	 * @param callBack
	 */
	public static void isOpenTableHttp(final Context mContext, String HallClassId, String DeskId,
			final IJsonObjectCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// Both the hall id and the desk id are needed to identify the table being checked.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("HallClassId", HallClassId);
		params.put("DeskId", DeskId);
		System.out.println("params:" + params);

		OkHttpEngine.getInstance(mContext).post(URL_ISOPENTABLE, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body)
			{

				System.out.println("code:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						if (jsonObject.getString("status").equals("1"))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// When "data" is empty, object stays null and onSuccess receives null,
							// so callers must check for null rather than rely on onFail.
							JSONObject object = null;
							String type = "";
							if (jsonArray.length() > 0)
							{
								object = jsonArray.getJSONObject(0);
								// Reading "type" means a first entry without a "type" key throws
								// JSONException and is reported as onFail instead of success.
								type = object.getString("type");
							}

							callBack.onSuccess(object);
						} else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as the other endpoints; mContext must be an
							// Activity.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 查询餐桌详情
	 * 
	 * @param mContext
	 * @param DeskId
	 *            餐桌ID
	 * @param DocToken
	 *            token
	 * @param HallClassId
	 *            大厅ID
	 * @param menuType
	 *            订单类型
	 * @param callBack
	 */
	public static void getTableDishHttp(final Context mContext, final String DeskId, String DocToken,
			String HallClassId, final String action, final String number, final int position, final String menuType,
			final IArrayListCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// DeskId, DocToken and HallClassId identify the order, and menuType is sent as DocType so
		// table and takeaway orders use the same endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("DeskId", DeskId);
		params.put("DocToken", DocToken);
		params.put("HallClassId", HallClassId);
		params.put("DocType", menuType);
		System.out.println("params:" + params);

		OkHttpEngine.getInstance(mContext).post(URL_GETTABLEDISHES, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body)
			{

				System.out.println("code:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						ArrayList<DishInfo> list = new ArrayList<DishInfo>();
						if (jsonObject.getString("status").equals("1"))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// Each element becomes a DishInfo; any missing or non-numeric field in
							// any element throws, drops the whole list and reports onFail.
							for (int j = 0; j < jsonArray.length(); j++)
							{
								JSONObject object = jsonArray.getJSONObject(j);
								DishInfo info = new DishInfo();
								info.setId(object.getString("id"));
								info.setDjidno(object.getString("dj_id_no"));
								info.setFlcode(object.getString("CpflCode"));
								info.setIdno(object.getString("id_no"));
								info.setCode(object.getString("Code"));
								info.setName(object.getString("NameIt"));
								info.setNameCn(object.getString("NameCn"));
								info.setNameEn(object.getString("NameEn"));
								info.setpPrice(object.getDouble("P_Price"));
								// Iva is read as a double and narrowed to float, so it keeps only
								// float precision in DishInfo.
								info.setIva((float) object.getDouble("Iva"));
								info.setsPrice(object.getDouble("S_Price"));
								info.setdAmount(object.getDouble("D_Amount"));
								info.setDiscount(object.getDouble("S_Discount"));
								info.settPrice(object.getDouble("T_Price"));
								info.setQuantity(object.getInt("Quantity"));
								info.setTotal(object.getDouble("Total"));
								info.setMealTime(object.getString("MealTime"));
								info.setCompleteTime(object.getString("CompleteTime"));
								info.setProperty(object.getString("Property"));
								info.setRemark(object.getString("Remark"));
								list.add(info);
							}
							System.out.println("list.size:" + list.size());
							callBack.onSuccess(list);
						} else if (jsonObject.getString("status").equals("2"))
						{

							// Status "2" calls neither onSuccess nor onFail; the caller is left
							// waiting while the dialog shows the server message.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									((Activity) mContext).finish();
									// On confirm, this activity is finished and a broadcast is
									// sent with the caller's action and the extras tableid,
									// position, menuType and type "close", so any receiver
									// registered for that action can update its table list.
									Intent intent = new Intent(action);
									intent.putExtra("tableid", number);
									intent.putExtra("position", position);
									intent.putExtra("menuType", menuType);
									intent.putExtra("type", "close");
									((Activity) mContext).sendBroadcast(intent);
								}
							});
						}

						else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as the other endpoints; the caller has already
							// received onFail.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 保存修改的餐桌、外卖订单数据
	 * 
	 * @param mContext
	 * @param jsonObject
	 * @param callBack
	 */
	public static void saveTableDishHttp(final Context mContext, JSONObject jsonObject,
			final IJsonArrayCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// Same authentication fields; the edited order travels as the text of the caller's
		// JSONObject in "Json", with null sent as "null".
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("Json", String.valueOf(jsonObject));
		System.out.println("params:" + params);
		OkHttpEngine.getInstance(mContext).post(URL_SAVETABLEDISH, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body)
			{
				System.out.println("code:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						if (jsonObject.getString("status").equals("1"))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// The reply's "data" array goes back untouched, as in openTableHttp.
							callBack.onSuccess(jsonArray);
						} else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as the other endpoints; mContext must be an
							// Activity.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}
				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 修改外卖订单备注
	 * 
	 * @param mContext
	 * @param Note
	 * @param DocToken
	 * @param callBack
	 */
	public static void updateRemarkHttp(final Context mContext, String Note, String DocToken,
			final IJsonArrayCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// Only the note text and the order's DocToken are sent beyond the authentication fields; a
		// null Note is placed in the map as is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		params.put("Note", Note);
		params.put("DocToken", DocToken);
		System.out.println("params:" + params);
		OkHttpEngine.getInstance(mContext).post(URL_UPDATEREMARK, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				// Logs the transport error message before reporting failure, then the caller's
				// onFail runs.
				System.out.println("code-----:" + e.getLocalizedMessage());
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{

				System.out.println("code----:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						if (jsonObject.getString("status").equals("1"))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// On status "1" the "data" array is passed on as in saveTableDishHttp.
							callBack.onSuccess(jsonArray);
						} else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as the other endpoints; the caller has already
							// received onFail.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						} else
						{
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}
				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 修改密碼
	 * 
	 * @param mContext
	 * @param oldPass
	 * @param newPass
	 * @param callBack
	 */
	public static void updatePassWordHttp(final Context mContext, String oldPass, String newPass,
			final IJsonObjectCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		// Old and new passwords are hashed with Md5 like the login password, so the plain text is
		// not placed in the map.
		params.put("OldPass", Md5.Encryptionmd5(oldPass));
		params.put("NewPass", Md5.Encryptionmd5(newPass));

		OkHttpEngine.getInstance(mContext).post(URL_UPDATEPASS, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body) throws IOException
			{

				// As with login, the status field is not checked here: any parseable 200 body goes
				// to onSuccess and the caller must inspect it.
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						callBack.onSuccess(jsonObject);

					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					callBack.onFail();
				}
			}

		});
	}

	/**
	 * 注销接口
	 * 
	 * @param mContext
	 * @param callBack
	 */
	public static void logoutHttp(final Context mContext, final IJsonObjectCallBack callBack)
	{
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳
		// (timeStamp为当前unix时间戳)
		// Key:当前时间戳的MD5
		String Key = Md5.Encryptionmd5(timeStamp);
		// Token:由Key与timeStamp生成
		String Token = Utils.makeToken(Key, timeStamp);

		// Logout sends only the shared authentication fields; nothing is removed from Account or
		// the preferences here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("User", Account.user);
		params.put("PassToken", Account.token);
		params.put("TimeStamp", timeStamp);
		params.put("Key", Key);
		params.put("Token", Token);
		params.put("Lang", Utils.getLang(mContext));
		System.out.println("params:" + params);

		OkHttpEngine.getInstance(mContext).post(URL_LOGOUT, params, new ResultCallBack()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				callBack.onFail();
			}

			@Override
			public void onResponse(int code, String body)
			{

				System.out.println("code:" + code);
				if (code == 200)
				{
					System.out.println("str:" + body);
					try
					{
						JSONObject jsonObject = new JSONObject(body);
						if (jsonObject.getString("status").equals("1"))
						{
							// On success the whole reply object is passed on, not its "data"
							// field, and the caller decides how to clear local state.
							callBack.onSuccess(jsonObject);
						} else if (jsonObject.getString("status").equals("-1"))
						{
							callBack.onFail();
							// Same reset dialog as the other endpoints, which also removes the
							// stored user and pass on confirm.
							TipDialog.present(mContext, jsonObject.getString("msg"), new ICallBack()
							{

								@Override
								public void onSuccess()
								{
									SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
									editor.remove("user");
									editor.remove("pass");
									editor.commit();
									ActivityManager.getInstance().exit();
									Intent intent = new Intent();
									intent.setClass(mContext, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
									((Activity) mContext).finish();
								}
							});
						}
						else
						{
							// Any other status reports onFail and shows the server's "msg" as a
							// toast.
							callBack.onFail();
							MToast.makeText(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e)
					{
						callBack.onFail();
						e.printStackTrace();
					}

				} else
				{
					// A non-200 code on logout is reported as onFail; nothing local is changed.
					callBack.onFail();
				}
			}

		});
	}
}
