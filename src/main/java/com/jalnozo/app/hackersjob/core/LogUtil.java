/*
 * A static logging facade whose tag-taking methods have empty bodies, so every call writes
 * nothing, whichever overload is used. The short forms supply this class's name as the tag, and
 * the collection forms call d once per element.
 */
package com.jalnozo.app.hackersjob.core;

import java.util.ArrayList;
import java.util.Collection;

public class LogUtil {
    private static final String TAG = LogUtil.class.getName();
    /**
     * A compile-time false; code that copies or tests it, such as CoreWebActivity.isDebug, skips
     * its logging branches.
     */
    public static final boolean DEBUG = false;

    public static void w(String msg) {
    	w(TAG, msg);
    }
    
    public static void e(String msg) {
    	e(TAG, msg, null);
    }
    
    public static void e(String msg, Throwable tr) {
    	e(TAG, msg, tr);
    }
    
    public static void d(String msg) {
    	d(TAG, msg);
    }
    
    /**
     * A Collection argument picks this overload over the Iterable one, because Collection is the
     * more specific type.
     */
    public static void d(Collection<?> collection ) {
        for(Object obj : collection){
        	d(obj.toString());
        }
    }
    
    public static void d( Iterable<?> objs) {
        for(Object obj : objs){
        	d(obj.toString());
        }
    }
    
    public static void i(String msg) {
    	i(TAG, msg);
    }
    
	public static void w(String tag, String msg) {
	}
	
	public static void e(String tag, String msg, Throwable tr) {
	}
	
	public static void e(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}
	
	public static void i(String tag, String msg) {
	}
	
    /**
     * Prints a fixed header to standard output, bypassing the empty log methods; the list is not
     * read.
     */
    public static void DebugingTest(ArrayList jobs){
        System.out.println("============ Debugging Parse Data =============");
    }
}
