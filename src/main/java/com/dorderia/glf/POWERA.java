package com.dorderia.glf;

import android.app.Activity;

import com.bda.controller.Controller;
import com.bda.controller.KeyEvent;
import com.bda.controller.MotionEvent;
import com.bda.controller.StateEvent;

/**
 * Controller and listener are held statically. The lifecycle hooks do nothing while controller is
 * null.
 */
public class POWERA {
	private static boolean connected = false;
	private static Controller controller = null;
	static final PowerAListener listener = new PowerAListener();


	public static void onCreate(Activity GameInstance)
	{
		listener.activity = GameInstance;
	}
	
    public static void onPause() 
    {
		if (controller != null)
		{
			controller.d();	
		}
	}
    
    public static void onResume() 
    {
		if (controller != null)
		{
			controller.e();	
		}
	}
    
    public static void onDestroy() 
    {
		if (controller != null)
		{
			controller.a();	
		}
	}
    
	private static boolean isConnected() {
		return connected;
	}
	
    // Forwards controller key, stick and state events to the native layer
    static final class PowerAListener implements com.bda.controller.b {

    	Activity activity;
    	
        @Override
        public final void a(KeyEvent event) {
             new android.view.KeyEvent(0, 
         			event.b(), 
         			event.c(), 
         			event.d(), 
         			0, 
         			0, 
         			0xFFFFFFFF, 
         			0xFFFFFFFF, 
         			0, 
         			0);
    
             	// A press is when c() returns 0. The d() value goes to native code as the action
             	// argument.
             	boolean WentDown = (event.c() == 0);
             	
    			GL2JNILib.GamepadKeyEvent("POWERA", "POWERA INPUT", 	event.d(), WentDown);
    		
		}
		public final void setActivity(Activity activity) {
			this.activity = activity;
		}
        
        /**
         * Axes 0 and 1 feed stick index 0, and axes 11 and 14 feed stick index 1. Each stick is
         * forwarded only while the other reads exactly (0,0). Left at (0.5,-0.2) with right at
         * (0,0) sends only index 0. If both sticks move, nothing is sent.
         */
        @Override
        public final void a(MotionEvent event) {
        	float leftStickX = event.a(0);
        	float leftStickY = event.a(1);
            float rightStickX = event.a(11);
            float rightStickY = event.a(14);
                
            // Check if entire right stick is neutral         
            if ((rightStickX == 0 && rightStickY == 0))
            {
            	GL2JNILib.AnalogicStickEvent ("POWERA", "POWERA", 0,  leftStickX, leftStickY);
            }  
                
            // Check if entire left stick is neutral
            if ((leftStickX == 0 && leftStickY == 0))
            {
                GL2JNILib.AnalogicStickEvent ("POWERA", "POWERA", 1,  rightStickX, rightStickY);
            }  
        }

        @Override
        public final void a(StateEvent event) {
        	
            int action = event.d();        
            
            switch (action) {
                case 1:
                	event.c();
                break;
                default:
                    break;
                }
        }
    }
        
}
