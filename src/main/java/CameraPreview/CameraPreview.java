/*
 * Shows the live camera picture in a surface view and lets callers take a photo from it. The
 * holder calls back in a fixed order: the camera opens and is tied to the surface on create, the
 * preview starts on change, and it stops and the camera is freed on destroy. mCamera is the state
 * these callbacks share. takePicture uses it only while it is non-null, between a successful open
 * and the destroy.
 */
package CameraPreview;

import Tool.ErrLogFile.ErrLogFile;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Owns the camera for the life of its surface: it is opened when the surface is created and
 * released when the surface is destroyed.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{

    private SurfaceHolder mHolder;
    /**
     * Non-null from a successful open in surfaceCreated until surfaceDestroyed releases it.
     * takePicture and surfaceDestroyed test it for null, and surfaceChanged relies on its try
     * block instead.
     */
    private Camera mCamera;	
    private ErrLogFile myErrLog = new ErrLogFile();
    public CameraPreview(Context context) {
        super(context);
        mHolder = getHolder();
        // Registering this view as the holder's callback is what makes the three surface methods
        // below run at all.
        mHolder.addCallback(this);         
        // The push-buffer type lets the camera feed preview frames to this surface; newer platform
        // versions set it automatically and ignore this call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	// The Surface has been created, acquire the camera and tell it where
    	// to draw.
    	Log2Cat("Alvin", "xy cam  surfaceCreated() is called");
    	try {
               // With no id, open() takes the first back-facing camera. A camera in use throws, and
               // a device without a back camera gives null: both are only logged.
               mCamera = Camera.open();
               // The display has to be attached before startPreview runs in surfaceChanged, so
               // that the frames have a surface to draw on.
               mCamera.setPreviewDisplay(holder);
               Log2Cat("Alvin", "xy cam  surfaceCreated() ------open cam");
           } catch (Exception exception) {
        	   Log2Cat("Alvin", "xy cam  Error setting camera preview: " + exception.getMessage());
           }
    }

    /**
     * The platform calls this after surfaceCreated and again on each size or format change. w and
     * h are not passed on to the camera.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	// Begin the preview.
    	Log2Cat("Alvin", "xy cam  surfaceChanged() is called");
        try{
           // Any exception here, including an unopened camera, is only logged, so the view stays
           // blank.
           mCamera.startPreview();
           Log2Cat("Alvin", "xy cam  surfaceCreated() -----start preview");
       } catch (Exception exception) {
    	   Log2Cat("Alvin", "xy cam  Error starting camera preview: " + exception.getMessage());
       }
        
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (mCamera != null) {
            // The preview stops before release, and the field is cleared so a repeated destroy
            // call skips this block.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        Log2Cat("Alvin", "xy cam  surfaceDestroyed() is called");
    }
    
    /**
     * With no camera open this only logs, so imageCallback is never called in that case.
     */
    public void takePicture(Camera.PictureCallback imageCallback){
    	// The raw callback is null, so imageCallback receives only the JPEG data.
    	if (mCamera != null)
    		mCamera.takePicture(shutterCallback, null, imageCallback);
    	Log2Cat("alv", "xy cam take picture ");
    }
    
    /** Called at the moment the picture is taken; does nothing */
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() 
    {
        public void onShutter() 
        {
        }
    };
    
    /**
     * Each message goes both to the error log file and to logcat at error level.
     */
    private void Log2Cat(String strModule, String strDebug){
  		// The module name and the message are joined with "  || ", so file and logcat lines read
  		// the same.
  		myErrLog.Write(strModule + "  || " + strDebug);
  		Log.e("CAMPREVIEW", strModule + "  || " + strDebug);
    }
}
