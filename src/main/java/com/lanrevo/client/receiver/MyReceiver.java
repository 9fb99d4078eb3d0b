/*
 * Handles JPush broadcasts, acting only on the notification-received action. It reads the
 * notification id, title, alert text and a JSON extras string from the bundle, posts a
 * MessageEvent on the default EventBus, and then branches on the extras' messType field. The
 * removeCarMess type posts a RemoveCarMess event built from the payload's car fields. The
 * priontSuccessMess type bumps a counter stored as a string through PreferencesUtil. Each payload
 * that parses fully then goes to createNotification, which shows a custom-layout notification that
 * opens MainActivity.
 */
package com.lanrevo.client.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.MainActivity;
import com.lanrevo.client.R;
import com.lanrevo.client.event.MessageEvent;
import com.lanrevo.client.event.RemoveCarMess;
import com.lanrevo.client.utils.PreferencesUtil;
import com.ypy.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Counter used for the priontSuccessMess tally; when a stored value exists it is reloaded from
     * preferences before incrementing.
     */
    private int mess=0;
    @Override
    public void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
        Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + intent.getType());
        // Any other action is only logged above and otherwise ignored.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, " notifactionId : " +  notifactionId);
            String title=bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            Log.d(TAG, " title : " +  title);
            String message=bundle.getString(JPushInterface.EXTRA_ALERT);
            Log.d(TAG,"message : " +  message);
            String extras=bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d(TAG,"extras : " +  extras);
            // Posted before the extras are parsed, so subscribers hear of the notification even
            // when the parsing below fails.
            EventBus.getDefault().post(new MessageEvent());
            try {
				// A missing or malformed extras payload, or one without messType, throws; then no
				// notification is built here.
				JSONObject json=new JSONObject(extras);
				//扫码取走提示
				String type=  json.getString("messType");
				Log.i(TAG, "removeCarMess---"+type);
				
				if("removeCarMess".equals(type)&&type.contains("removeCarMess")){
					// All three keys must be present, or getString throws and the catch below also
					// skips the notification.
					String carId=json.getString("carId");
					String erPhone=json.getString("fromUserPhone");
					String activaId=json.getString("activaId");
					Log.i(TAG, "removeCarMess");
					EventBus.getDefault().post(new RemoveCarMess(carId,0,erPhone,activaId));
				}
				if("priontSuccessMess".equals(type)){//打印预约成功待分配
					Log.d(TAG, " title : " +  title);
					// With a stored "3", mess becomes 4 and "4" is saved; with nothing stored, the
					// field's current value is incremented instead, so a fresh 0 saves "1".
					if(PreferencesUtil.getMessageToPreferences()!=null&&!"".equals(PreferencesUtil.getMessageToPreferences())){
						mess=Integer.valueOf(PreferencesUtil.getMessageToPreferences());
						mess++;
						PreferencesUtil.setMessageToPreferences(mess+"");
						Log.i(TAG, "PreferencesUtil="+PreferencesUtil.getMessageToPreferences());
					}else{
						mess++;
						PreferencesUtil.setMessageToPreferences(mess+"");
					}
					
				}
				
				// Reached for any messType, handled above or not; reusing the push's notification
				// id lets a later push with the same id replace this one.
				createNotification(context,type,message,title,notifactionId);
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
			}
           
        }

    }


    /**
     * <P>创建通知栏</P>
     * @param mContext Context
     * @param type     消息类型
     * @param content  内容
     * @param title     标题
     * @param id        id
     */
    public void createNotification(Context mContext, String type,String content,String title,int id) { 
    	Log.i(TAG, "type="+type+"---content="+content+"---title="+title+"---id="+id);
         //打印通知标题
    	 L.e("title: " + title);
    	 
         //点击通知在通知栏上的行为
    	 //创建一个Intent
    	 Intent resultIntent = new Intent(Intent.ACTION_MAIN);
    	 mContext.getPackageManager();
    	//设置跳转到那个Activity 
         resultIntent.setClass(mContext, MainActivity.class);
         resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
         //设置flags
         resultIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                 | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
         //创建一个Pendingintent延迟的意图
         PendingIntent resultPendingIntent = 
                         PendingIntent.getActivity(mContext, 0, resultIntent, 
                                         PendingIntent.FLAG_UPDATE_CURRENT);
         NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)  
     	.setSmallIcon(R.drawable.ic_launcher)  
     	.setContentTitle(title)  
     	.setContentText(content);  
         
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE); 
     	mBuilder.setContentIntent(resultPendingIntent);
     	//设置点击通知后自动消失
     	mBuilder.setAutoCancel(true);
     	//自定义RemoteViews通知
     	RemoteViews view_custom = new RemoteViews( "com.lanrevo.client", R.layout.view_custom);
     	view_custom .setImageViewResource(R.id.image, R.drawable.ic_launcher);
     	view_custom .setTextViewText(R.id.title, title);
     	view_custom .setTextViewText(R.id.text, content);
     	mBuilder.setContent(view_custom);

     //调用系统的NotificationManager服务
     NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
     //build成Notification对象并发出
     mNotifyMgr.notify(id, mBuilder.build());
 }
    
}
