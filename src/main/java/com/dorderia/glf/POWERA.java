/*
 * Connects a com.bda.controller Controller to the native game. The static lifecycle methods
 * forward pause, resume and exit to the controller, and each is skipped while the controller is
 * null. One shared PowerAListener receives key, motion and state events and passes keys and stick
 * positions to GL2JNILib under the fixed pad id "POWERA". onCreate stores the activity in that
 * listener.
 */
package com.dorderia.glf;

import android.app.Activity;

import com.bda.controller.Controller;
import com.bda.controller.KeyEvent;
import com.bda.controller.MotionEvent;
import com.bda.controller.StateEvent;

public class POWERA {
	private static boolean connected = false;
	private static Controller controller = null;
	/**
	 * Created once when the class loads and shared by all callers; onCreate and setActivity both
	 * write its activity field.
	 */
	static final PowerAListener listener = new PowerAListener();


	public static void onCreate(Activity GameInstance)
	{
		listener.activity = GameInstance;
	}
	
    public static void onPause() 
    {
		if (controller != null)
		{
			controller.onPause();	
		}
	}
    
    public static void onResume() 
    {
		if (controller != null)
		{
			controller.onResume();	
		}
	}
    
    public static void onDestroy() 
    {
		if (controller != null)
		{
			// exit is called but the field is kept, so a later onPause or onResume still reaches
			// the same controller.
			controller.exit();	
		}
	}
    
	private static boolean isConnected() {
		return connected;
	}
	
    // Forwards controller key, stick and state events to the native layer
    static final class PowerAListener implements com.bda.controller.ControllerListener {

    	Activity activity;
    	
        @Override
        public final void onKeyEvent(KeyEvent event) {
             new android.view.KeyEvent(0, 
         			event.getEventTime(), 
         			event.getAction(), 
         			event.getKeyCode(), 
         			0, 
         			0, 
         			0xFFFFFFFF, 
         			0xFFFFFFFF, 
         			0, 
         			0);
    
             	// A press is when getAction() returns 0. The getKeyCode() value goes to native code as the action
             	// argument.
             	boolean WentDown = (event.getAction() == 0);
             	
    			GL2JNILib.GamepadKeyEvent("POWERA", "POWERA INPUT", 	event.getKeyCode(), WentDown);
    		
		}
		public final void setActivity(Activity activity) {
			this.activity = activity;
		}
        
        @Override
        public final void onMotionEvent(MotionEvent event) {
        	// Axes 0 and 1 are read as the left stick and axes 11 and 14 as the right. The left
        	// stick goes to native code as stick index 0 and the right as index 1.
        	float leftStickX = event.getAxisValue(0);
        	float leftStickY = event.getAxisValue(1);
            float rightStickX = event.getAxisValue(11);
            float rightStickY = event.getAxisValue(14);
                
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
        public final void onStateEvent(StateEvent event) {
        	
            int action = event.getAction();        
            
            switch (action) {
                case 1:
                	event.getState();
                break;
                default:
                    break;
                }
        }
    }
        
}
