package com.android.zjsw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.StringTokenizer;

/**
 * Sends the stored message to every number saved in "saved_pref", then clears both values.
 */
public class SMSActivity extends Activity {
	private static final String save = "saved_pref";
	private static final String num="number";
	private static final String msn="message";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SmsManager sm=SmsManager.getDefault();
		SharedPreferences sett = getSharedPreferences(save, MODE_PRIVATE); 

		String ednum=sett.getString(num, "");
		String edmsn=sett.getString(msn, "");
		int i=0;
		int j=0;
		String delims=";";
		// One slot per number, and one more that stays null to end the loop below.
		String[] temp=new String[new StringTokenizer(ednum, delims).countTokens()+1];
		String[] strtemp=new String[temp.length];
		if(!ednum.trim().equals("")){
			StringTokenizer st=new StringTokenizer(ednum);	//分割字串
			while(st.hasMoreElements()){			
				// Passing delims switches the tokenizer from its whitespace default to ";" only.
				temp[i]=st.nextToken(delims);
				i++;
				j++;		//记录号码个数
			}
			i=0;
			try{
				// j is the token count, so temp[j] is null and the loop always ends by throwing.
				// The "[name]" in front goes first, so "[Ann 2]138-0000 1111" becomes "13800001111".
				while(i<=j){	//去掉号码中的非数字字符
					strtemp[i]=temp[i].replaceAll("\\[[^\\]]*\\]|[\\D]", "");
					i++;
				}
			}catch(NullPointerException e){
			    //遇到空元素说明号码已处理完，开始逐个发送
			    int k=0;
				try{
				while(k<=j){
					// Skips the unused slots. strtemp uses the same index as temp.
					if(temp[k]!=null)
						sm.sendTextMessage(strtemp[k], null, edmsn, null, null);	
				k++;
				}
					Toast toast = Toast.makeText(this, "发送成功！", Toast.LENGTH_LONG);
					toast.show();
				// Values are cleared only after every send succeeds. On an exception they stay
				// stored.
				sett.edit().putString(num,"").putString(msn, "").commit();	//重新启动时清空ednum和edmsn的值
				finish();
				}catch(Exception e1){
					showDialog(1);
					}
				}
			}
			else showDialog(1);

}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is requested, and every id builds this same dialog. OK closes the activity.
		return new AlertDialog.Builder(SMSActivity.this)
        .setTitle("注意！") 
        .setMessage("短信发送失败！") 
		.setPositiveButton("确定", 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				finish();
				}
				}) .create();
	}
}
