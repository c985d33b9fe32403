/*
 * Routes navigation requests to activities and services through a path table that is filled
 * reflectively at startup. init hands work to AppContext that looks up configuration classes with
 * suffixes 0 to 9, calls their init and getAllIntentInfo methods, merges the returned
 * path-to-IntentInfo tables into one static map, then sets a flag and signals a condition. Callers
 * describe a request with Builder and wrap it with build. navigation takes the shared lock and
 * waits on that condition until loading has finished. It then resolves the path, runs the route's
 * interceptors, turns the builder into an Intent and starts it.
 */
package com.dalribex.sdk.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.bean.IntentInfo;
import com.dalribex.sdk.route.interceptors.IInterceptor;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class RouteManager<T extends Context>{
    private T master;
    /**
     * Static path-to-IntentInfo map shared by every RouteManager. Only init adds to it. If two
     * configuration classes register the same path, the later class's entry replaces the earlier
     * one through putAll.
     */
    private static Hashtable<String, IntentInfo> intentinfos=new Hashtable<>();
    /**
     * Cache of one interceptor instance per class, shared by all navigations. It is only read and
     * written inside navigation while the lock is held.
     */
    private static Hashtable<Class, IInterceptor> interHashTable=new Hashtable<>();
    private Builder routInfoBuilder;
    /**
     * The lock, the flag and the condition together block navigation until init's loading work has
     * finished. The condition is bound to this lock, so await and signalAll must run while it is
     * held.
     */
    private static ReentrantLock lock=new ReentrantLock();
    private static AtomicBoolean isInitial=new AtomicBoolean(false);
    private static Condition _continue=lock.newCondition();

    /**
     * Values for setOpenType. navigation starts an activity for 0 and a service for 1. Any other
     * value sends nothing.
     */
    public static class OpenType {
        public static final int Activity=0;
        public static final int Service=1;
    }
    /**
     * Mutable request description. Each with* method returns the same Builder so calls can be
     * chained. The typed tables are Hashtables, so a null key or value, as in withString("k",
     * null), throws NullPointerException at put.
     */
    public static class Builder {
        private String path;
        private Hashtable<String,String> stringparms=new Hashtable<String,String>();
        private Hashtable<String,Boolean> booleanparms=new Hashtable<String,Boolean>();
        private Hashtable<String,Double> doubleparms=new Hashtable<String,Double>();
        private Hashtable<String,Float> floatparms=new Hashtable<String,Float>();
        private Hashtable<String,Long> longparms=new Hashtable<String,Long>();
        private Hashtable<String,Integer> integerparms=new Hashtable<String,Integer>();
        private Hashtable<String,Serializable> serparms=new Hashtable<String,Serializable>();
        private Hashtable<String,Parcelable> parceparms=new Hashtable<String,Parcelable>();
        private Hashtable<String,byte[]> bytesparms=new Hashtable<String,byte[]>();
        /**
         * Sentinel -0x64 (-100) means "no flags requested". navigation only calls setFlags when
         * the value differs from it.
         */
        private int flag=-0x64;
        private int reqCode=0;
        /**
         * An empty package or class name means "not set". navigation then takes that part from the
         * path's IntentInfo instead.
         */
        private String packageName="";
        private String classFullName="";
        private int enterAnim;
        private int exitAnim;
        private Uri url;
        private String action;
        private boolean isOpenCustomAnim=false;
        private int opentype=OpenType.Activity;
        /**
         * Set only by withReturn. It makes navigation use startActivityForResult, which is only
         * chosen when the open type is Activity.
         */
        boolean isHaveReturnVal=false;

        public boolean isHaveReturnVal() {
            return isHaveReturnVal;
        }

        public static Builder create() {
            return new Builder();
        }
         public boolean isOpenCustomAnim(){
             return isOpenCustomAnim;
         }
        public int getFlag() {
            return flag;
        }
        public String getPkgName(){
            return packageName;
        }
        public Uri getUri(){
            return url;
        }
        public Builder uri(Uri uri){
            this.url=uri;
            return this;
        }
        public String getAction(){
            return action;
        }

        public Builder withAction(String action) {
            this.action=action;
            return this;
        }


        /**
         * Stores the animations for navigation. They are applied only when the open type is
         * Activity and the wrapped context is an Activity.
         */
        public Builder overridePendingTransition(int enterAnim, int exitAnim) {
            isOpenCustomAnim=true;
            this.enterAnim=enterAnim;
            this.exitAnim=exitAnim;
            return this;
        }

        public int getEnterAnim() {
            return enterAnim;
        }

        public int getExitAnim() {
            return exitAnim;
        }

        public Builder setOpenType(int openType){
            this.opentype=openType;
            return this;
        }
        public int getOpenType() {
            return opentype;
        }
        public String getClsFullName(){
            return classFullName;
        }


        public Builder withClsName(String fullClsName){
            this.classFullName=fullClsName;
            return this;
        }
        public Builder withPkgName(String pkgName){
            this.packageName=pkgName;
            return this;
        }

        public int getReqCode() {
            return reqCode;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder withParcelable(String key, Parcelable parm) {
            this.parceparms.put(key, parm);
            return this;
        }

        public Builder withFlag(int flag) {
            this.flag = flag;
            return this;
        }

        /**
         * The typed getters return the live tables, not copies, so changes made through them reach
         * addDataToIntent.
         */
        public Hashtable<String, Parcelable> getParcelableParms() {
            return this.parceparms;
        }

        public Builder withBytes(String key, byte[] parm) {
            this.bytesparms.put(key, parm);
            return this;
        }

        public Hashtable<String, byte[]> getBytesParms() {
            return this.bytesparms;
        }

        public Builder withSerizable(String key, Serializable parm) {
            this.serparms.put(key, parm);
            return this;
        }

        public Hashtable<String, Serializable> getSerizableParms() {
            return this.serparms;
        }

        public Builder withString(String key, String parm) {
            this.stringparms.put(key, parm);
            return this;
        }

        public Hashtable<String, String> getStringParms() {
            return this.stringparms;
        }

        /**
         * Requires an Activity parent in build, because navigation casts the context to Activity
         * to call startActivityForResult.
         */
        public Builder withReturn(int reqCode) {
            this.isHaveReturnVal=true;
            this.reqCode = reqCode;
            return this;
        }

        public Builder withInt(String key, int parm) {
            this.integerparms.put(key, parm);
            return this;
        }


        public Hashtable<String, Integer> getIntParms() {
            return this.integerparms;
        }

        public Builder withLong(String key, long parm) {
            this.longparms.put(key, parm);
            return this;
        }

        public Hashtable<String, Long> getLongParms() {
            return this.longparms;
        }

        public Builder withFloat(String key, float parm) {
            this.floatparms.put(key, parm);
            return this;
        }

        public Hashtable<String, Float> getFloatParms() {
            return this.floatparms;
        }

        public Builder withDouble(String key, double parm) {
            this.doubleparms.put(key, parm);
            return this;
        }

        public Hashtable<String, Double> getDoubleParms() {
            return this.doubleparms;
        }

        public Builder withBoolean(String key, boolean parm) {
            this.booleanparms.put(key, parm);
            return this;
        }

        public Hashtable<String, Boolean> getBooleanParms() {
            return this.booleanparms;
        }

        public String getPath() {
            return this.path;
        }

        /**
         * checkParms runs first. A parent that is neither an Activity nor a Context, null
         * included, fails both instanceof tests and throws RuntimeException. navigation later
         * checks the stored context's runtime type to choose between Activity-only and Context
         * behaviour.
         */
        public RouteManager build(Object parent) {
            checkParms(parent,this);
            RouteManager ret=null;
            if (parent instanceof Activity) ret =new RouteManager((Activity) parent,this);
            else if (parent instanceof Context)ret=new RouteManager((Context)parent,this);
            else throw new RuntimeException("the var ctx parent must be is Activity or Context");
            return ret;
        }

    }

    /**
     * Finishes activities whose name matches the class registered for the path. An unknown path
     * does nothing. The map is read without waiting for init, so before loading completes every
     * path counts as unknown.
     */
    public static void finishActivityByRoutePath(String path) {
        IntentInfo intentInfo = intentinfos.get(path);
        if (intentInfo != null) {
            ActivityManager.finishByActivityName(intentInfo.fullClsName);
        }
    }

    public RouteManager(T cxt, Builder builder){
        master=cxt;
        routInfoBuilder =builder;
    }


    /**
     * Must be called for navigation to ever return, since navigation waits until this work sets
     * isInitial. Each loaded class is handled on its own: a checked reflective failure logs a
     * stack trace and moves on to the next suffix.
     */
    public static void init(){
        AppContext.getInstance().execRunnableOnThread(new Runnable() {
            @Override
            public void run() {
                    lock.lock();
                    LogUtil.i("l_ock","static lock");
                    try {
                        // load the route configuration classes RouteConfirguation_0..9 that are present
                        for (int i = 0; i < 10; i++) {
                            Method getInsMethod = null;
                            Method methodInit = null;
                            Object obj=null;
                            Class aClass = null;
                            try {
                                aClass = Class.forName("com.dalribex.bjyx.route.RouteConfirguation_"+i);
                            } catch (ClassNotFoundException ignored) {
                                continue;
                            }
                            try {
                                getInsMethod = aClass.getDeclaredMethod("getInstance");
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                // getInstance is invoked with a null receiver, so it must be
                                // static.
                                obj =getInsMethod.invoke(null);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                continue;
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                continue;
                            }
                            Class<?> clazz = obj.getClass();
                            try {
                                methodInit = clazz.getDeclaredMethod("init", Context.class);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                // The configuration is initialised with the application instance.
                                // If this call fails, the loop still goes on to read its intent
                                // table.
                                methodInit.invoke(obj, BaseApplication.getApplicationInstance());
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            Method methodGetIntentInfo = null;
                            Hashtable<String, IntentInfo> allIntentInfo = null;
                            try {
                                methodGetIntentInfo = clazz.getDeclaredMethod("getAllIntentInfo");
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                // If this call fails, allIntentInfo stays null, and the size check
                                // below skips the merge.
                                allIntentInfo = (Hashtable<String, IntentInfo>) methodGetIntentInfo.invoke(obj);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            if(allIntentInfo!=null&&allIntentInfo.size()>0){
                                intentinfos.putAll(allIntentInfo);
                            }
                        }
                        isInitial.set(true);
                        _continue.signalAll();
                        LogUtil.i("l_ock","static signalAll");
                    }finally {
                        // The finally block marks loading done and wakes waiters even when an
                        // unchecked exception escapes the loop. Without it, waiting navigation
                        // calls would block forever. They proceed with whatever tables were merged
                        // before the failure.
                        isInitial.set(true);
                        _continue.signalAll();
                        lock.unlock();
                        LogUtil.i("l_ock","static unlock");
                    }
            }
        });
    }

    /**
     * Returns true to block the navigation. It walks the route's interceptor classes in order and
     * stops at the first one that cannot be created or whose intercept returns true. For example,
     * with [A, B], where A returns false and B returns true, the call returns true after B.
     */
    private boolean filter(IntentInfo iinfo) {
        List<Class<? extends IInterceptor>> interceptors = iinfo.interceptors;
        for (Class<? extends IInterceptor> cls:interceptors) {
            IInterceptor<IntentInfo> obj =findOrCreateInterceptor(cls);
           if (obj == null || obj.intercept(iinfo))return true;
        }
        return false;
   }

    /**
     * newInstance needs an accessible no-argument constructor. A failed creation is not cached, so
     * it is tried again on the next navigation, and filter treats the null as a block.
     */
    private IInterceptor findOrCreateInterceptor(Class cls) {
        IInterceptor obj=null;
        if(interHashTable.containsKey(cls)){
             obj = interHashTable.get(cls);
        }else {
            try {
                obj=  (IInterceptor) cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (obj != null) interHashTable.put(cls,obj);
        }
        return obj;
    }

    /**
     * The lock is held for the whole method, including the start call, so navigation calls from
     * different threads run one at a time.
     */
    public void navigation() {
        LogUtil.i("l_ock","navigation before waite");
        lock.lock();
        try {
            LogUtil.i("l_ock","navigation before waite");
            // Looping on the flag, not waiting once, guards against spurious wakeups. await
            // releases the lock so init's work can take it and signal.
            while (!isInitial.get()) {
                _continue.await();
            }
            LogUtil.i("l_ock","navigation after waite");
            IntentInfo iinfo = null;
            // A null path means no table entry and no interceptors. A known path runs its
            // interceptors first, and if any blocks, nothing is started.
            if(routInfoBuilder.getPath()!=null)
                iinfo= intentinfos.get(routInfoBuilder.getPath());
            //if this moudle don't understand the business request
            if(iinfo!=null&&filter(iinfo))return;
            Intent i=new Intent();
            // setFlags replaces all flags, so it must come before addFlags. Otherwise
            // FLAG_ACTIVITY_NEW_TASK for non-Activity contexts would be wiped out.
            if(routInfoBuilder.flag!=-0x64) i.setFlags(routInfoBuilder.flag);
            // 推送等非 Activity 的 context 打开页面要新建任务
            if(!(master instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A URI takes priority: the intent gets action and data only, and the table's package
            // and class are ignored, although interceptors have already run.
            if(routInfoBuilder.getUri()!=null)
            {
                i.setAction(routInfoBuilder.getAction());
                i.setData(routInfoBuilder.getUri());
            }else {
                // Without a table entry, both names must come from the builder or the request is
                // dropped silently. Each name is chosen on its own: for a path registered as (p,
                // c) with withClsName("x"), the component becomes (p, x).
                if (iinfo == null && (routInfoBuilder.getPkgName().equals("") || routInfoBuilder.getClsFullName().equals(""))) return;
                i.setClassName(routInfoBuilder.getPkgName().equals("")?iinfo.pkgName:routInfoBuilder.getPkgName(),
                        routInfoBuilder.getClsFullName().equals("")?iinfo.fullClsName:routInfoBuilder.getClsFullName() );
            }
            addDataToIntent(i, routInfoBuilder);
            // The return-value branch is checked first. A Service request with withReturn still
            // goes to startService, and an unknown open type starts nothing.
            if(routInfoBuilder.opentype == OpenType.Activity && routInfoBuilder.isHaveReturnVal()){
                ((Activity) master).startActivityForResult(i, routInfoBuilder.getReqCode());
                LogUtil.i("l_ock","routInfoBuilder.getReqCode()"+routInfoBuilder.getReqCode());
            }else if(routInfoBuilder.opentype == OpenType.Service){
                master.startService(i);
            }else  if (routInfoBuilder.opentype == OpenType.Activity){
                master.startActivity(i);
            }
            if (routInfoBuilder.isOpenCustomAnim && routInfoBuilder.opentype == OpenType.Activity && master instanceof Activity){
                ((Activity) master).overridePendingTransition(routInfoBuilder.getEnterAnim(),routInfoBuilder.getExitAnim());
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting abandons this navigation without starting anything, and
            // the finally block still releases the lock.
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Copies each typed table through the matching putExtra overload. If one key appears in
     * several tables, the table copied later wins, and byte arrays are copied last. Order within a
     * table follows Hashtable iteration, not insertion.
     */
    private void addDataToIntent(Intent i, Builder routInfoBuilder) {
        Iterator<Map.Entry<String,String>> ssets = routInfoBuilder.getStringParms().entrySet().iterator();
        for(;ssets.hasNext();){
            Map.Entry<String, String> next = ssets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Boolean>> bsets = routInfoBuilder.getBooleanParms().entrySet().iterator();
        for(;bsets.hasNext();){
            Map.Entry<String, Boolean> next = bsets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Double>> dsets = routInfoBuilder.getDoubleParms().entrySet().iterator();
        for(;dsets.hasNext();){
            Map.Entry<String, Double> next = dsets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Float>> fsets = routInfoBuilder.getFloatParms().entrySet().iterator();
        for(;fsets.hasNext();){
            Map.Entry<String, Float> next = fsets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Long>> lsets = routInfoBuilder.getLongParms().entrySet().iterator();
        for(;lsets.hasNext();){
            Map.Entry<String, Long> next = lsets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Integer>> intseths = routInfoBuilder.getIntParms().entrySet().iterator();
        for(;intseths.hasNext();){
            Map.Entry<String, Integer> next = intseths.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Serializable>> serseths = routInfoBuilder.getSerizableParms().entrySet().iterator();
        for(;serseths.hasNext();){
            Map.Entry<String, Serializable> next = serseths.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,Parcelable>> parcelsets = routInfoBuilder.getParcelableParms().entrySet().iterator();
        for(;parcelsets.hasNext();){
            Map.Entry<String, Parcelable> next = parcelsets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
        Iterator<Map.Entry<String,byte[]>> bytesets = routInfoBuilder.getBytesParms().entrySet().iterator();
        for(;bytesets.hasNext();){
            Map.Entry<String, byte[]> next = bytesets.next();
            i.putExtra(next.getKey(),next.getValue());
        }
    }

    private static void checkParms(Object parent,Builder builder) {

    }
}
