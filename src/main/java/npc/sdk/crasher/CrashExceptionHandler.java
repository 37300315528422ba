/*
 * Handles uncaught exceptions by turning the throwable's stack text into a Record and storing or
 * posting it on a worker thread, while the crashing thread waits for the shared flag
 * crashInfoReported. The upload type from ParamPref picks the path: 1 stores the record through
 * CommitUtil, and 0 goes through reportRecord, which posts the new record together with one
 * pending StartDB submission. After the report, crashes whose text contains "engine.e" use a
 * counter file under the game base directory. That counter decides whether to open
 * CrashHandlerActivity or pass the crash to the previous default handler. reportException sends
 * failures from this reporting to a separate endpoint.
 */
package npc.sdk.crasher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import com.npc.game.CrashHandlerActivity;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

import npc.sdk.crasher.conf.NetConfig;
import npc.sdk.crasher.conf.ParamPref;
import npc.sdk.crasher.db.Record;
import npc.sdk.crasher.db.StartDB;
import npc.sdk.crasher.proto.HttpSubmit;
import npc.sdk.crasher.util.CommitUtil;
import npc.sdk.crasher.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.sdk.FileManager;
import platform.sdk.FileRecord;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler  {
    /**
     * The instance is created on the first call to get, and later calls return it, so only the
     * first context passed is ever kept.
     */
    private static CrashExceptionHandler handler_ = null;
    private Context context_;
    /**
     * Captured when the singleton is built, so it is whatever default handler was in place at that
     * moment; crashes not shown on the crash screen are passed to it.
     */
    private Thread.UncaughtExceptionHandler default_handler_;
    private static final String TAG = "CrashHandlers:";
    /**
     * Set by the reporting worker once the record has been stored or sent; submitCrashInfo waits
     * on it, and uncaughtException uses it to end the process instead of reporting a second time.
     */
    private volatile boolean crashInfoReported = false;
    private boolean exceptionInfoReported = false;
    private CrashExceptionHandler(Context context) {
        this.context_ = context;
        default_handler_ = Thread.getDefaultUncaughtExceptionHandler();
    }

    
    public static CrashExceptionHandler get(Context context) {
        if (handler_ == null) {
            handler_ = new CrashExceptionHandler(context);
        }

        return handler_;
    }

    /**
     * Uncaught exception handler
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A further uncaught exception after a finished report kills the process directly, with no
        // upload and no default handler.
        if (crashInfoReported) {
            LogUtil.Info("CrashHandler", "Crash info is reported");
            Process.killProcess(Process.myPid());
        } else {
            // Tag 0 and an empty uuid are used for genuine uncaught crashes; the stack trace
            // becomes the record's data.
            submitCrashInfo(0, StringUtil.descStackTrace(e), "", t, e);
        }
    }

    Thread lastThread;
    Throwable lastThrowable;

    /**
     * @param t
     * @param e
     * @brief Handles uncaught exception IMMEDIATELY.
     */
    public void submitCrashInfo(final int tag, final String data, final String uuid, Thread t, Throwable e) {
        // Without a context no record can be built, so the method returns without reporting and
        // without calling the default handler.
        if (context_ == null) {
            return;
        }

        CrashUtil.addThreadMonitor(null);
        new Thread() {
            @Override
            public void run() {
                LogUtil.Log("*******************************************");
                // makeRecord receives 10 as its third argument, the same value reportRecord
                // matches to choose the "submit" action.
                Record record = CommitUtil.makeRecord(context_, tag, 10, "", data, uuid);
                int uploadType = ParamPref.getUploadType(context_);
                LogUtil.Info(TAG ,"upload_type >>>>" + uploadType);
                // Case 1 only stores the record locally; case 0 tries the network through
                // reportRecord, which sets the flag itself on every path that finishes.
                switch (uploadType) {
                    case 1:
                    	try {
                            CommitUtil.storeSubmit(context_, record);
                        } catch (Exception e) {
                            reportException(e);
                        } finally {
                            // The flag is set in finally so the waiting crash thread is released
                            // even when storing throws.
                            crashInfoReported = true;
                        }
                        break;
                    case 0:
                        reportRecord(record);
                        break;
                    default:
                        break;
                }
                super.run();
            }
        }.start();
        // Polls every millisecond until the worker finishes, so the later default-handler call,
        // which may end the process, cannot happen before the record is saved or sent;
        // interruptions are reported and the wait continues.
        while (!crashInfoReported) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException iException) {
                reportException(iException);
            }
        }
        // Only crashes whose stack text contains "engine.e" reach the crash-screen logic; all
        // others, and all when the crash view is off, go to the default handler.
        if(data.indexOf("engine.e")!=-1){
	        if(!Platform._this.isOpenCrashView.equalsIgnoreCase("true")){
	        	default_handler_.uncaughtException(t, e);
	        }else{
		        boolean flag = false;
		        // The crashNum file holds, as text, a running count of these crashes.
		        String crashNumPath = Platform._this.gameBaseDir+"/crashNum";
	            String storedCount = FileRecord.readFile(crashNumPath);
	            // Example with crashNum 3: a stored "6" gives 6 % 3 == 0, so the activity opens
	            // and "7" is written; a stored "7" opens nothing, writes "8" and calls the default
	            // handler. A crashNum of 0 throws ArithmeticException and lands in the catch
	            // below.
	            if(storedCount!=null && !storedCount.equalsIgnoreCase("")){
	            	int crashCount = 100000;
	        		try {
	        			crashCount = Integer.parseInt(storedCount);
	        			if(crashCount%Platform._this.crashNum == 0 ){
	        				LogUtil.Info(TAG, "开始进入崩溃activity");
	        				flag = true;
	        				//进入崩溃界面
	        				Intent intent  = new Intent();
	        				intent.setClass(Platform.activity.getApplicationContext(), CrashHandlerActivity.class);
	        				// NEW_TASK is needed because the activity is started from the
	        				// application context rather than from an activity.
	        				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        				intent.putExtra("arg0", ""+tag);
	        				intent.putExtra("data", data);
	        				intent.putExtra("uuid", uuid);
	        				Platform.activity.getApplicationContext().startActivity(intent);
	        			}
	        			crashCount++;
	        			FileRecord.writeFile(crashCount+"", crashNumPath);
	        			// When the crash screen was launched, the default handler is skipped so
	        			// the process is not torn down under it.
	        			if(!flag){
	        				default_handler_.uncaughtException(t, e);
						}

	        		} catch (Exception e1) {
	        			// Any failure here, including a non-numeric count, deletes the counter
	        			// file, so the next matching crash starts again at 1; unless the crash
	        			// screen opened, the crash still goes to the default handler.
	        			Log.i(TAG, "re读取失败");	
	        			FileManager.deleteDirs(crashNumPath);
	        			if(!flag){
	        				default_handler_.uncaughtException(t, e);
	        			}
					}
	            }else{
	            	// With no counter yet, the count starts at 1 and this first crash always goes
	            	// to the default handler.
	            	try {
        				FileRecord.writeFile(1+"", crashNumPath);
						default_handler_.uncaughtException(t, e);
        			} catch (Exception e1) {
        				e1.printStackTrace();
					}
	            }	
 
	        }
        }else{
            default_handler_.uncaughtException(t, e);
        }
    }

    /**
     * @param record
     * @brief Updates crash information, if network is disconnected or disabled,
     * @brief store it into database, otherwise, report it to server directly.
     */
    private void reportRecord(Record record) {
        HttpSubmit submit = new HttpSubmit();
        StartDB db = new StartDB(context_);
        // One earlier stored submission, if any, is sent in the same batch as the new record.
        HttpSubmit lastSubmit = db.getLastToSubmit();

        if (NetConfig.netConnected(context_)) {
            // getTAG must parse as an integer; 10 composes a normal report and 11 an exception
            // report, and any other value leaves the submit without action or data.
            switch (Integer.valueOf(record.getTAG())) {
                case 10:
                    submit.setAction("submit");
                    submit.setPostData(CommitUtil.composeAsNormal(record));
                    break;
                case 11:
                    submit.setAction("exception");
                    submit.setPostData(CommitUtil.composeAsException(record));
                    break;
                default:
                    break;
            }

            try {
                // The batch is an array with the new record first and the pending one second.
                JSONArray jSubmit = new JSONArray();
                jSubmit.put(submit.toJSONObject());
                if (lastSubmit != null) {
                    jSubmit.put(lastSubmit.toJSONObject());
                }

                CrashUtil.addThreadMonitor(null);

                String urlFS = NetConfig.hostProtocol("/cpi/crashlog");
                int method = ParamPref.getHttpMethod(context_);
                // The array's JSON text is Base64-encoded (DEFAULT flags, so line breaks are
                // included) and then URL-encoded before posting with the method from
                // ParamPref.getHttpMethod.
                String data = URLEncoder.encode(Base64.encodeToString(jSubmit.toString().getBytes(), Base64.DEFAULT));
                String postResult = HttpHandler.urlPost(urlFS, data, method);
                LogUtil.Info(TAG, "崩溃上报》》》" + postResult);
                // An empty reply keeps the new record for a later attempt and leaves the pending
                // entry untouched in the database.
                if (TextUtils.isEmpty(postResult)) {
                    CommitUtil.storeSubmit(context_, record);
                } else {
                    int ret = new JSONObject(postResult).getInt("ret");
                    // A nonzero ret stores the new record again and keeps the pending one; with
                    // ret 0 only db.remove(-1) runs.
                    if (ret != 0) {
                        CommitUtil.storeSubmit(context_, record);
                    } else {
                        if (lastSubmit != null) {
                            db.remove(-1);
                        }
                    }
                }


            } catch (JSONException exc) {

                // A JSON failure, whether building the batch or reading the reply, keeps the
                // record locally and reports the failure separately.
                CommitUtil.storeSubmit(context_, record);
                reportException(exc);
            } finally {
                crashInfoReported = true;
            }
        } else {
            // Offline, the record is only stored and the waiting thread is released.
            CommitUtil.storeSubmit(context_, record);
            LogUtil.Info("CrashHandler", "Current network is disconnected or disabled");
            crashInfoReported = true;
        }
    }

    /**
     * @param e
     * @brief Reports internal exception, which may occur during crash reporting.
     */
    public static void reportException(Exception e) {
        try {
            JSONObject js = new JSONObject();
            // The stack trace is sent under the key "et" with the fixed label and number shown;
            // only a JSONException from building the payload is caught here.
            js.put("et", StringUtil.descStackTrace(e));
            HttpHandler.report(NetConfig.hostProtocol("/cpi/crash"), js.toString(), "sdkcatch", 30000);
            LogUtil.Err("CrashHandler-------", "Exception: " + js.toString());
        } catch (JSONException exc) {
            LogUtil.Err("CrashHandler", "Exception: " + exc.toString());
        }
    }

    /**
     * Returns the first activity that is not paused, looked up through ActivityThread by reflection.
     */
    public static Activity getTopActivity() {  
        LogUtil.Info("activity", "[getTopActivity]");  
        try { 
            @SuppressLint("PrivateApi")  
            //获取ActivityThread实例对象  
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");  
            // currentActivityThread is a hidden static method, so it is invoked reflectively with
            // a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);   
            //获取ActivityThread里面原始的 mActivities变量  
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");  
            activitiesField.setAccessible(true);  
            @SuppressWarnings("unchecked")  
            Map<Object, Object> activities = (ArrayMap<Object, Object>) activitiesField.get(activityThread);  
            if (activities.size() < 1)
                return null;  
            // Returns the first record, in the map's iteration order, whose paused field is false;
            // if every record is paused the method falls through to null.
            for (Object activityRecord : activities.values()) {  
                Class<?> activityRecordClass = activityRecord.getClass();  
                Field pausedField = activityRecordClass.getDeclaredField("paused");  
                pausedField.setAccessible(true);  
                if (!pausedField.getBoolean(activityRecord)) {  
                    Field activityField = activityRecordClass.getDeclaredField("activity");  
                    activityField.setAccessible(true);  
                    return (Activity) activityField.get(activityRecord);  
                }  
            }  
        } catch (Exception e) {  
            // Any reflection failure, such as a missing field or a map of another class, is
            // printed and null is returned.
            e.printStackTrace();  
        }  
        return null;  
    } 
}
