/*
 * Shows a settings dialog that edits an IP, a port and a device name taken from a SystemConfig,
 * plus a screen orientation, and hands the edited values back through an OnCustomDialogListener.
 * The constructor reads the orientation from the first character of SysOtherSet and sets two
 * booleans. onCreate fills the fields and wires two buttons and two checkboxes, whose listeners
 * keep screenori in step with those booleans. The first button returns everything including the
 * orientation, the second returns only the three text fields, and both dismiss the dialog.
 */
package com.customDialog;

import Tool.ErrLogFile.ErrLogFile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.syriro.R;

import systemConfig.SystemConfig;

public class MyCustomDialog extends Dialog{
	private String name;
	SystemConfig sysConfig;
	private String btnstrLandscape ;
	private String btnstrPortrait ;
	private String nameDevice ;
	EditText etIPSettingEditText;
	EditText etPortSettingEditText;
	EditText etDeviceNameEditText;
    private boolean bScreenL ;
    private boolean bScreenP ;
    private char screenori ;
	private OnCustomDialogListener customDialogListener;

	/**
	 * SysOtherSet must not be null, because length() is called on it; an empty string leaves the
	 * orientation at 'N'.
	 */
	public MyCustomDialog(Context context, String name,SystemConfig sysConfigParam, String SysOtherSet,OnCustomDialogListener customDialogListener) {
		super(context);
		this.name = name;
		sysConfig = sysConfigParam;
		this.customDialogListener = customDialogListener;
        screenori='N';
        if (SysOtherSet.length()>0)
          screenori = SysOtherSet.charAt(0);
        
        Log2Cat("Dialog","xy check init OtherSet== " +screenori );
        
        // Example: SysOtherSet "P" gives screenori 'P', bScreenP true and bScreenL false; any
        // character other than 'L' or 'P' clears both booleans.
        if (screenori == 'L'){
  	       bScreenL = true;
  	       bScreenP = false;
        } else if (screenori == 'P'){
           bScreenL = false;
           bScreenP = true;
        }else {
        	bScreenL = false;
  	        bScreenP = false; 	
        }
        
        // The label strings are resolved here with the constructor's context and applied to the
        // checkboxes in onCreate.
        btnstrLandscape =context.getString(R.string.landscape);
        btnstrPortrait =context.getString(R.string.portrait);
		
	}

	@Override //擴充元件的相關變數設定都在下列
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after setContentView, so every findViewById call below must come after
		// it.
		setContentView(R.layout.dialog);
		setTitle(name);
		
		etIPSettingEditText = (EditText)findViewById(R.id.IPSettingEditText);
		etPortSettingEditText = (EditText)findViewById(R.id.PortSettingEditText);
		etDeviceNameEditText = (EditText)findViewById(R.id.DeviceNameEditText);
		
		// IP and port come from this SystemConfig instance, but the device name comes from the
		// static field shared by every SystemConfig.
		etIPSettingEditText.setText(sysConfig.IPSetting);
		etPortSettingEditText.setText(sysConfig.PortSetting);
		etDeviceNameEditText.setText(SystemConfig.DeviceName);

		Button clickBtn = (Button)findViewById(R.id.clickbtn);
		clickBtn.setOnClickListener(clickListener);
		
		
		Button clickBtn2 = (Button)findViewById(R.id.clickbtn2);
		clickBtn2.setOnClickListener(clickListener2);

		CheckBox ChkBoxPortrait = (CheckBox) findViewById(R.id.portrait);
		ChkBoxPortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  
        { 

             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)  
              {  
            	 if (isChecked)    {
                     bScreenP = true  ;
                     Log2Cat("Dialog","xy check  PPP ++++++ ");
            	  }                     
                  else{
                     bScreenP = false  ;
                     Log2Cat("Dialog","xy check  PPP ------ ");
                  }
            	 // landscape takes precedence over portrait
            	 screenori = 'N';
            	 // Example: with both boxes ticked the result is 'L', unticking landscape then
            	 // gives 'P', and unticking both gives 'N'.
            	 if (bScreenP)
            		 screenori = 'P';
            	 if (bScreenL)
            		 screenori = 'L';
            	 Log2Cat("Dialog","xy check  screenori= " + screenori);
               }     

        	 });
		
		CheckBox ChkBox = (CheckBox) findViewById(R.id.landscape);
		ChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  
        { 

             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)  
              {  
                  if (isChecked)    {
                   bScreenL = true  ;
                   Log2Cat("Dialog","xy check  LLL ++++++ ");
                  }                    
                else
                   {bScreenL = false  ;
                    Log2Cat("Dialog","xy check  LLL ------ ");
                   }
                 // Uses the same rule as the portrait listener, so the result depends only on the
                 // two booleans and not on which box was clicked last.
                 screenori = 'N';
                 if (bScreenP)
                	 screenori = 'P';
                 if (bScreenL)
                	 screenori = 'L';
                 Log2Cat("Dialog","xy check  screenori= " + screenori);
              }     

        	 });
		
		ChkBox.setText(btnstrLandscape);
		ChkBoxPortrait.setText(btnstrPortrait);

		// The listeners are already registered, so any check-state change made here runs them and
		// recomputes screenori from the booleans.
		if (bScreenL)
		{
		  ChkBox.setChecked(true);
		  ChkBoxPortrait.setChecked(false);
		}
		else if (bScreenP)
		{
		  ChkBox.setChecked(false);
		  ChkBoxPortrait.setChecked(true);
		}else
		{
		  ChkBox.setChecked(false);
		  ChkBoxPortrait.setChecked(false);
		}
		
	}
	/**
	 * Each message goes both to the ErrLogFile and to logcat at error level under the tag DIALOG,
	 * joined as module, then " || ", then text.
	 */
	private void Log2Cat(String strModule,String strDebug){
          myErrLog.Write(strModule + "  || " + strDebug);
          Log.e("DIALOG",strModule + "  || " + strDebug);
        
    }
	/**
	 * back carries the orientation as a one-character string; back2 omits it.
	 */
	public interface OnCustomDialogListener{
		public void back(String IPSetting, String port,String nameDevice, String strScreenF);
		public void back2(String IPSetting, String port,String nameDevice);
		
		
	}
	
	/**
	 * Field initializers run before the constructor body, so myErrLog exists when the constructor
	 * calls Log2Cat.
	 */
	private ErrLogFile myErrLog =  new ErrLogFile();
	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
		   // The listener passed to the constructor must not be null; the field texts are read as
		   // Strings at the moment of the click.
		   customDialogListener.back2(String.valueOf(etIPSettingEditText.getText()),
		     String.valueOf(etPortSettingEditText.getText()), String.valueOf(etDeviceNameEditText.getText()));
		   dismiss();
		  }
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
	   // Concatenating with "" turns the char into a one-character string such as "L".
	   customDialogListener.back(String.valueOf(etIPSettingEditText.getText()),
	     String.valueOf(etPortSettingEditText.getText()), String.valueOf(etDeviceNameEditText.getText()),""+ screenori);
	   dismiss();
	  }
	};
}
