/*
 * Runs the game's native OpenGL activity on top of GL2JNIActivity: it names the native library,
 * points the native side at a fixed resource folder, and forwards each lifecycle callback to the
 * quickActivity singleton. Process-wide setup of SendInfo, Device and SUtils runs once per process
 * through static flags, while the logo is shown once per activity instance. For native-driven text
 * entry it keeps EditText boxes inside mFrameLayout, keyed by view id, and tracks them in two
 * maps, defaultTexts and activeTextIds. One transparent full-screen touch overlay is shown while
 * any box is active. The *InUIThread methods change views, so they must run on the UI thread.
 */
package com.dorderia.fanren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dorderia.fanren.GLUtils.Device;
import com.dorderia.fanren.GLUtils.SUtils;
import com.dorderia.fanren.PackageUtils.AndroidUtils;
import com.dorderia.fanren.PackageUtils.JNIBridge;
import com.dorderia.fanren.sdk.quickActivity;
import com.dorderia.glf.GL2JNIActivity;
import com.dorderia.glf.GL2JNILib;
import com.fenberix.im.sdk.lib.YvLoginInit;

import java.util.HashMap;
import java.util.Timer;

public class GameActivity extends GL2JNIActivity {

    public static final boolean USE_EDITTEXT_BACK_VIEW = true;
    public static final int LOGO_TIME = 2000;
    private static boolean deviceInitialized = false;
	private static boolean sUtilsInitialized = false;
    private static boolean sendInfoInitialized = false;

    public FakeEditText m_FakeEditTextBox = null;

    public Handler mHandler = new MainHandler(this);

    /**
     * Set in the constructor, so it points at the most recently constructed instance;
     * getActivityContext, getSDFolder and ExitGame read it.
     */
    public static GameActivity m_sInstance = null;

    private com.dorderia.fanren.PackageUtils.Dispatchers.FrameDispatcher frameDispatcher = null;

    private boolean viewCreated = false;
    public static void splashScreenFunc(String assets) {
    }

    /**
     * Registers this object statically before onCreate runs, and sets the native library name
     * "SandBox" on the base class.
     */
    public GameActivity()
    {
        super();
        m_sInstance = this;
        GL2JNIActivity.s_activity = this;
        setLibName("SandBox");
    }

    public static Activity getActivityContext() {
        return m_sInstance;
    }

    @Override
    public void setResourcePath(String path) {
        GL2JNILib.setResourcePath(path);
    }

    @Override
    public void createView(){
        super.createView();
        // mFrameLayout is handed to the dispatcher only after super.createView has run, and the
        // NativeInit call and the viewCreated flag come after that.
        frameDispatcher = new com.dorderia.fanren.PackageUtils.Dispatchers.FrameDispatcher();
        frameDispatcher.attach(this,mFrameLayout);
        JNIBridge.NativeInit();
        viewCreated = true;
    }

    private boolean logoShown = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the flag turns true only once createView has run for
        // this instance.
        viewCreated = false;
        super.onCreate(savedInstanceState);
        if (m_FakeEditTextBox == null) {
            m_FakeEditTextBox = new FakeEditText(this);
        }
        requestFullScreenWindow();
        // The context is set here only if none exists yet, while getSDFolder sets it on every
        // call.
        if (SUtils.getContext() == null) {
            SUtils.setContext(this);
        }
        quickActivity.instance().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        quickActivity.instance().onSaveInstanceState(outState);
    }

    void requestFullScreenWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before any content is added to the window, otherwise
        // Android throws; it comes last here but still during onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        quickActivity.instance().onNewIntent(intent);
    }

    @Override
    public void ResumeView()
    {
        super.ResumeView();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // GameCanStart sets the resource path and always returns true, so quickActivity.onStart
        // and the battery info setup run on every start.
        if(GameCanStart()) {
            quickActivity.instance().onStart();
            AndroidUtils.initBatteryInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        quickActivity.instance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        quickActivity.instance().onStop2();
    }

    @Override
    public void LoadNativeLibrary(String libName) {
        System.loadLibrary(libName);
    }

    @Override
    public boolean GameCanStart(){
        setResourcePath(getSDFolder());
        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The static flags outlive a recreated activity, so each of these three inits happens once
        // per process, unlike logoShown, which is reset with each new instance.
        if(!sendInfoInitialized) {
            SendInfo.setContext(this);
            sendInfoInitialized = true;
        }

        if(!deviceInitialized) {
            Device.init();
            deviceInitialized = true;
        }

		if(!sUtilsInitialized) {
            SUtils.init();
            sUtilsInitialized = true;
		}
        quickActivity.instance().onResume();
        if (!logoShown) {
            logoShown = true;
            ShowLogo();
        }
    }

    @Override
    protected void onDestroy(){
        // Cancelling a java.util.Timer is permanent; the timer is created anew only when a new
        // activity instance is constructed.
        m_crashReportTimer.cancel();
        YvLoginInit.release();
        quickActivity.instance().onDestroy2();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The edit box is dropped only when the activity is really finishing, so a pause for
        // backgrounding keeps it, and GetKeyboardText still works.
        if (isFinishing()) {
            m_FakeEditTextBox = null;
        }
        quickActivity.instance().onPause2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        quickActivity.instance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void ExitGame() {
        // The posted runnable and super.ExitGame run only when the activity is not already
        // finishing; the process is killed in every case.
        if (!m_sInstance.isFinishing())
        {
            mHandler.post(new ExitRunnable(this));
            super.ExitGame();
        }
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    @Override
    public byte[] GetKeyboardText() {
        // Returns the trimmed composed text as bytes in the platform default charset, or null when
        // there is no box or nothing has been composed.
        if (m_FakeEditTextBox != null && m_FakeEditTextBox.composedText != null) {
            return m_FakeEditTextBox.composedText.toString().trim().getBytes();
        } else {
            return null;
        }
    }

    @Override
    public void ShowKeyboard(int show, String oldText, int maxTextLen){
        // A show value of 0 submits only if the box is focused. Any other value opens the
        // keyboard, or just replaces the text if it is already open. Without a box, nothing.
        if(m_FakeEditTextBox == null){
            return;
        }
        if(show == 0){
            if(IsKeyboardVisible() == 1){
                m_FakeEditTextBox.onSubmitKey();
            }
        }else {
            if (IsKeyboardVisible() == 0){
                FakeEditText.ShowKeyboard(m_FakeEditTextBox, mHandler, getCurrentFocus(), oldText);
            }else{
                m_FakeEditTextBox.resetText(oldText);
            }
        }
    }
    @Override
    public int IsKeyboardVisible() {
        // Here "visible" means the fake box holds focus, not that the input method window is on
        // screen; 1 for yes, 0 otherwise.
        View w = getCurrentFocus();
        return w != null && w == m_FakeEditTextBox ? 1 : 0;
    }

    @Override
    public void ShowBanner(int layout){
    }

    @Override
    public void HideBanner(){
    }

    @Override
    public void IGPLaunch(int lang, String gamecode){

    }

    @Override
    public void OnIGPClosed(){
        super.OnIGPClosed();
    }

    @Override
    public void BrowserLaunch(String url) {
        // Null or empty URLs are ignored; if no app can handle the VIEW intent, startActivity
        // throws, and the exception is caught and printed.
        if ((url == null) || (url.length() <= 0)) {
            return;
        }
        try{
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public float GetFreeDiskSpace() {
        // Measures free space at the fixed folder that getSDFolder returns, not at the external
        // storage root.
        return SUtils.getFreeSpace(getSDFolder());
    }

    public String getSDFolder(){
        SUtils.setContext(this);
        String appName = "";
        // Uses the last package segment, e.g. "com.dorderia.fanren" gives "fanren". A name made only
        // of dots splits to an empty array, hence the guard.
        String[] names = m_sInstance.getPackageName().split("\\.");
        if(names != null && names.length > 0) {
            appName = names[names.length - 1];
        }
        // the external storage path is built but a fixed folder is returned
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplepub/" + appName + "/data/";
        dir = "/sdcard/examplesoft/games/fanren/";

        return dir;
    }

    /**
     * Names five kinds of main-thread messages; the names line up with the create, remove,
     * show/hide, set-text and max-length edit-box methods below.
     */
    enum MainThreadMsgType{
        MSG_CREATE_EDIT,
        MSG_REMOVE_EDIT,
        MSG_EDIT_ON_OFF,
        MSG_SET_TEXT,
        MSG_SET_EDIT_MAX
    }

    public Timer m_crashReportTimer = new Timer();
    public boolean mDetectSplash = true;

    /**
     * Maps a box id to the text that onCancleTextEditor puts back; activeTextIds is used as a set
     * of ids, with each key mapped to itself.
     */
    private HashMap<Integer,String> defaultTexts = new HashMap<Integer,String>();
    private HashMap<Integer,Integer> activeTextIds = new HashMap<Integer,Integer>();
    private void setDefaultText(int id,String defaultText){
        defaultTexts.put(id, defaultText);
    }

    /**
     * Ids never given a default text yield "" instead of null.
     */
    private String getDefaultText(int id){
        String str = defaultTexts.get(id);
        if(str == null) str = "";
        return str;
    }

    private void text_add(int id){
        activeTextIds.put(id, id);
    }

    private void text_remove(int id){
        activeTextIds.remove(Integer.valueOf(id));
    }

    private boolean text_any(){
        return activeTextIds.size() > 0 ? true : false;
    }

    /**
     * Unlike text_any, which only counts ids, this checks that at least one tracked box is
     * actually found in the layout and VISIBLE.
     */
    private boolean text_anyView(){
        if(activeTextIds.size() != 0){
            for(int id : activeTextIds.keySet()){
                View sView = mFrameLayout.findViewById(id);
                if(sView != null && sView.getVisibility() == View.VISIBLE)
                    return true;
            }
            return false;
        }
        return false;
    }

    View touchOverlay;
    /**
     * Hides the overlay, puts the default text back into each visible active box, then calls
     * nativeSoftKeyboardReturn once if any ids are active. touchOverlay must already exist
     * (createEditTextInUIThread makes it); the ids stay in activeTextIds.
     */
    final void onCancleTextEditor(){
        Log.e("GameActivity", "onCancleTextEditor");
        touchOverlay.setVisibility(View.INVISIBLE);
        if(activeTextIds.size() != 0){
            for(int id : activeTextIds.keySet()) {
                View sView = mFrameLayout.findViewById(id);
                if(sView != null && sView.getVisibility() == View.VISIBLE){
                    String str = this.getDefaultText(id);
                    ((EditText)sView).setText(str);
                }
            }
            GL2JNILib.nativeSoftKeyboardReturn();
        }
    }

    final void createEditTextInUIThread(Bundle b) {
        Log.i("GAME", "[devuser] game createEditTextInUIThread");
        try {
            // Bundle keys missing from b read as 0, which gives a zero-size box at the top-left.
            int w  = b.getInt("w" );
            int h  = b.getInt("h" );
            int x  = b.getInt("x" );
            int y  = b.getInt("y" );
            int id = b.getInt("id");

            EditText editText = new IdEditText(this,this, id);
            editText.setFocusable(true);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
            editText.setTextSize(12);
            editText.setBackgroundColor(Color.WHITE);
            editText.setSingleLine();
            editText.setSelection(editText.getText().length());

            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(w, h);
            lp.leftMargin = x;
            lp.topMargin  = y;
            editText.setId(id);
            editText.setVisibility(View.INVISIBLE);
            editText.setLayoutParams(lp);
            editText.setGravity(android.view.Gravity.FILL_VERTICAL);
            editText.setPadding(0, 0, 0, 0);
            editText.setOnKeyListener(new EditKeyListener(this, id));

            this.setDefaultText(id, "");
            // The box was made INVISIBLE just above, so this check fails and the id is tracked
            // only once setEditTextActiveInUIThread shows it.
            if(editText.getVisibility() == View.VISIBLE)
                this.text_add(id);

            try {
                // A single overlay is shared by all boxes; it is added to the layout before the
                // first box, and later children draw on top of earlier ones, so the boxes sit
                // above it.
                if (this.touchOverlay == null) {
                    this.touchOverlay = new View(this);
                    // Alpha 0x00 makes it fully transparent while it still takes touches.
                    this.touchOverlay.setBackgroundColor(0x00888888);
                    if (this.text_any()) {
                        this.touchOverlay.setVisibility(View.VISIBLE);
                    } else {
                        this.touchOverlay.setVisibility(View.INVISIBLE);
                    }
                    this.touchOverlay.setOnTouchListener(new OverlayTouchListener(this));
                    DisplayMetrics metric = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metric);
                    // Sized to the display's pixel size when the overlay is first made; it is not
                    // resized later.
                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(metric.widthPixels, metric.heightPixels);
                    lParams.leftMargin = 0;
                    lParams.topMargin = 0;
                    this.touchOverlay.setLayoutParams(lParams);
                    mFrameLayout.addView(this.touchOverlay);
                }
            }catch(Exception ep){
                Log.e("GameActivity","error " + ep.getMessage());
            }
            mFrameLayout.addView(editText);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    final void removeEditTextInUIThread(int id) {
        try {
            // The id leaves the active set and its default is reset even if no view with that id
            // exists.
            this.text_remove(id);
            this.setDefaultText(id, "");
            View v = mFrameLayout.findViewById(id);
            if(v != null) {
                // The focus listener is detached before the view leaves the layout.
                v.setOnFocusChangeListener(null);
                mFrameLayout.removeView(v);
            }
            if(this.touchOverlay != null){
                if(this.text_any())
                    this.touchOverlay.setVisibility(View.VISIBLE);
                else
                    this.touchOverlay.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    final void setEditTextActiveInUIThread(Bundle b) {
        try
        {
            int id   = b.getInt("id");
            int w  = b.getInt("w" );
            int h  = b.getInt("h" );
            int x  = b.getInt("x" );
            int y  = b.getInt("y" );
            boolean active = b.getBoolean("show");
            b.getBoolean("isPassword");
            Log.i("GAME", "[devuser] game setEditTextActiveInUIThread" + active);
            final EditText editText = mFrameLayout.findViewById( id);
            if (editText != null)
            {
                editText.setSelection(editText.getText().length());
                // The cast holds for boxes made by createEditTextInUIThread, which sets
                // RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams)editText.getLayoutParams();
                lp.width = w;
                lp.height = h;
                lp.leftMargin = x;
                lp.topMargin = y;
                // Changing the params object in place does not relayout the view by itself, so
                // requestLayout is needed.
                editText.requestLayout();

                int inputtype = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER;
                editText.setInputType(inputtype);

                int vis = active ? View.VISIBLE : View.INVISIBLE;
                editText.setVisibility(vis);

                // For example, show=true makes the box VISIBLE and adds its id, while show=false
                // removes it; the overlay then stays visible only while some id remains.
                if(editText.getVisibility() == View.VISIBLE)
                    this.text_add(id);
                else
                    this.text_remove(id);
                if(this.touchOverlay != null){
                    if(active || this.text_any())
                        this.touchOverlay.setVisibility(View.VISIBLE);
                    else
                        this.touchOverlay.setVisibility(View.INVISIBLE);
                }

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (active)
                {
                    // Focus comes first so the forced soft input attaches to this box; hiding uses
                    // the box's window token.
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
                else
                {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

    final void setEditTextLimitInUIThread(int id,int maxLimit){
        Log.i("GAME", "[devuser] game setEditTextLimitInUIThread");
        try
        {
            EditText editText = mFrameLayout.findViewById( id);
            if (editText != null)
            {
                // setFilters replaces every existing filter with a single length cap of maxLimit
                // characters.
                editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(maxLimit)});
                // The current text becomes the default, so a cancel restores the text as it stood
                // when the limit was set.
                this.setDefaultText(id,editText.getText().toString());
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    final void setEditTextMsgInUIThread(Bundle b) {
        try
        {
            int id   = b.getInt("id");
            String msg = b.getString("msg");

            EditText editText = mFrameLayout.findViewById( id);
            if (editText != null)
            {
                editText.setText(msg);
                // The default is read back from the box after setText, so a later cancel reverts
                // to the last text the native side set.
                this.setDefaultText(id,editText.getText().toString());
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    long logoStartTime = 0;

    public void ShowLogo() {
        // Setting the flag here too means a direct call also stops onResume from showing the logo
        // again; the thread gets LOGO_TIME + 10 = 2010 ms.
        logoShown = true;
        quickActivity.instance().getChannelLogoTime();
        LogoThread logoThread = new LogoThread(this, LOGO_TIME + 10L);
        logoThread.start();
    }

    /**
     * For example, with logoStartTime 500 ms in the past it returns 1500; after 2000 ms or more it
     * returns 0; while logoStartTime is still 0 it returns the full 2000.
     */
    public long getLogoRemainTime() {
        long logoRemainTime = 0;
        quickActivity.instance().getChannelLogoTime();
        if (logoStartTime > 0) {
            long usedTime = System.currentTimeMillis() - logoStartTime;
            if (usedTime < LOGO_TIME) {
                logoRemainTime = LOGO_TIME - usedTime;
            }
        } else {
            logoRemainTime = LOGO_TIME;
        }
        return logoRemainTime;
    }

}
